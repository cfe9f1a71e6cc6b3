/*
 * Shows a full-width popup at the bottom of the activity with a seconds counter and one button
 * that starts, then finishes, an AAC voice recording into the cache directory. Whether recorder is
 * null is the only state that tells the button which of the two actions to run: record sets it and
 * release clears it. While recording, tick posts itself on the main-thread handler until the limit
 * is reached. finish then releases the recorder, dismisses the popup and reports to the callback
 * only if stop succeeded. Call setData before recording starts, because tick and finish read
 * maxSeconds.
 */
package net.duohuo.magappx.common.view.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.io.File;

import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;

/**
 * Records a voice with the microphone: "开始录音" starts, "完成" or the limit ({@code max_time} seconds
 * of the voice config, else 60) ends it and reports seconds and file; dismissing drops the recording.
 */
public class RecordPopWindow extends PopupWindow {

    final Activity activity;

    final TextView timeV;

    final TextView buttonV;

    /**
     * Runs tick on the UI thread, so it can update the counter text directly.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Recording limit in seconds; setData replaces it and falls back to 60 when the config has no
     * positive max_time.
     */
    int maxSeconds = 60;

    /**
     * Non-null only while a recording is in progress; the button and the dismiss listener both
     * branch on this.
     */
    MediaRecorder recorder;

    File file;

    /**
     * elapsedRealtime at the moment recording started, the base for the counter and the reported
     * length.
     */
    long start;

    AudioFinishRecorderCallBack callBack;

    public interface AudioFinishRecorderCallBack {
        /**
         * time is the recorded length in seconds, which may be fractional and is capped at
         * maxSeconds; filePath is the m4a file in the cache directory.
         */
        void onFinish(float time, String filePath);
    }

    public RecordPopWindow(Activity activity) {
        // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT layout values, so the popup spans the
        // width and wraps its height.
        super(-1, -2);
        this.activity = activity;
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(0, 40, 0, 40);
        timeV = new TextView(activity);
        timeV.setText("0\"");
        buttonV = new TextView(activity);
        buttonV.setText("开始录音");
        buttonV.setTextColor(Color.WHITE);
        buttonV.setBackgroundResource(R.color.link);
        buttonV.setPadding(60, 30, 60, 30);
        buttonV.setOnClickListener(v -> {
            if (recorder == null) {
                record();
            } else {
                finish();
            }
        });
        box.addView(timeV);
        box.addView(buttonV);
        setContentView(box);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
        // Dismissing while recording releases the recorder without calling back, so that recording
        // is never reported.
        setOnDismissListener(() -> {
            if (recorder != null) {
                release();
            }
        });
    }

    public void setData(JSONObject voiceConfigJo) {
        int max = SafeJsonUtil.getInteger(voiceConfigJo, "max_time");
        maxSeconds = max > 0 ? max : 60;
    }

    public void setFinishRecorderCallBack(AudioFinishRecorderCallBack callBack) {
        this.callBack = callBack;
    }

    public void show() {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    void record() {
        // The millisecond timestamp gives each recording its own file name.
        file = new File(activity.getCacheDir(), "voice" + System.currentTimeMillis() + ".m4a");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getPath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            release();
            return;
        }
        // elapsedRealtime is monotonic, so changes to the wall clock do not distort the counter.
        start = SystemClock.elapsedRealtime();
        buttonV.setText("完成");
        tick();
    }

    void tick() {
        long ms = SystemClock.elapsedRealtime() - start;
        timeV.setText(ms / 1000 + "\"");
        if (ms >= maxSeconds * 1000L) {
            finish();
        } else {
            // Shortens the last wait so the limit is hit exactly: with maxSeconds 60 and ms 59500,
            // the next tick comes after min(1000, 500) = 500 ms.
            handler.postDelayed(this::tick, Math.min(1000, maxSeconds * 1000L - ms));
        }
    }

    void finish() {
        // Caps timer overshoot at the limit, so 60.3 s with a limit of 60 is reported as 60.
        float seconds = Math.min(maxSeconds, (SystemClock.elapsedRealtime() - start) / 1000f);
        // Release must run before dismiss: the dismiss listener then sees a null recorder and does
        // not try to stop it a second time.
        boolean recorded = release();
        dismiss();
        if (recorded && callBack != null) {
            callBack.onFinish(seconds, file.getPath());
        }
    }

    boolean release() {
        // Drops the pending tick so it cannot call finish after the recorder is gone.
        handler.removeCallbacksAndMessages(null);
        boolean recorded = true;
        try {
            // stop throws a RuntimeException when no valid audio was captured, for example right
            // after start; that recording counts as failed and is not reported.
            recorder.stop();
        } catch (RuntimeException e) {
            recorded = false;
        }
        recorder.release();
        recorder = null;
        return recorded;
    }
}
