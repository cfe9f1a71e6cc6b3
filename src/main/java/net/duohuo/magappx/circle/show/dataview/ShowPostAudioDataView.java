/*
 * Shows and manages the single voice attached in the post editor. bindView hides the view for null
 * data. Otherwise it shows the length and the cover and starts upload, which sends the local voice
 * file and local cover only while their server values are missing, and counts pending requests in
 * sending. isUploadOk retries when nothing is pending, then reports whether the voice has an aid
 * and any local cover has a url. getPostParams then gives the fields to publish. Playback uses one
 * MediaPlayer, which stop releases on every bind.
 */
package net.duohuo.magappx.circle.show.dataview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;

import net.duohuo.core.dataview.DataView;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.net.Net;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.circle.show.ShowPost2Activity;
import net.duohuo.magappx.API;
import net.duohuo.magappx.common.comp.picpick.PicPickAlbumActivity;
import net.duohuo.magappx.common.service.file.FileUploader;
import net.duohuo.magappx.common.util.FileUploaderUtil;

/**
 * The voice of a post: {@code time} (seconds) and a {@code filePath} (uploaded here) or the server's
 * {@code aid}/{@code url}; a cover (a tap picks one, result 4162). Plays, pauses, deletes (null data).
 * A failed upload is sent again when {@link #isUploadOk} is asked.
 */
public class ShowPostAudioDataView extends DataView<JSONObject> {

    final FrescoImageView coverV;

    final TextView playV;

    final TextView timeV;

    MediaPlayer player;

    /**
     * The number of uploads started and not yet answered. Each start adds one, and each callback
     * takes one away, whether the upload worked or failed.
     */
    int sending;

    public ShowPostAudioDataView(Context context, View view) {
        super(context, view);
        coverV = view.findViewById(R.id.audio_cover);
        playV = view.findViewById(R.id.audio_play);
        timeV = view.findViewById(R.id.audio_time);
        playV.setOnClickListener(this::onPlayClick);
        // Delete binds null, which hides the view, stops playback and lifts the tool restriction.
        view.findViewById(R.id.audio_delete).setOnClickListener(v -> setData(null));
        coverV.setOnClickListener(v -> ((Activity) context).startActivityForResult(new Intent(context, PicPickAlbumActivity.class), 4162));
    }

    @Override
    public void bindView(JSONObject data) {
        // Playback stops first, so a replaced or removed voice never keeps playing.
        stop();
        getRootView().setVisibility(data == null ? View.GONE : View.VISIBLE);
        restrict(data != null);
        if (data == null) {
            return;
        }
        timeV.setText(SafeJsonUtil.getInteger(data, "time") + "\"");
        String coverPath = data.getString("coverPath");
        coverV.loadView(coverPath != null ? "file://" + coverPath : data.getString("cover"), R.color.image_def);
        upload();
    }

    /** Greys the editor's tools that a voice excludes, or lifts that. */
    void restrict(boolean on) {
        if (context instanceof ShowPost2Activity) {
            ((ShowPost2Activity) context).setUnexitTool(on, ShowPost2Activity.TYPE_MIC_UNEXIT_COLUMN);
        }
    }

    void upload() {
        JSONObject voice = getData();
        FileUploader uploader = FileUploaderUtil.getFileUploader("", null);
        // Only a voice with no aid yet and a local filePath is sent. A voice that came from the
        // server already has its aid and is left alone.
        if (TextUtils.isEmpty(voice.getString("aid")) && voice.getString("filePath") != null) {
            sending++;
            uploader.upload(API.Upload.voice, new File(voice.getString("filePath")), null, data -> {
                sending--;
                // A null answer leaves aid empty, so the next isUploadOk sends the file again.
                if (data != null) {
                    voice.put("aid", data.getString("aid"));
                    voice.put("url", data.getString("url"));
                }
            });
        }
        if (TextUtils.isEmpty(voice.getString("cover")) && voice.getString("coverPath") != null) {
            sending++;
            uploader.upload(API.Upload.pic, new File(voice.getString("coverPath")), null, data -> {
                sending--;
                if (data != null) {
                    voice.put("cover", data.getString("url"));
                }
            });
        }
    }

    public boolean hasAudio() {
        return getData() != null;
    }

    public boolean isUploadOk() {
        // The retry runs only when nothing is pending, so a request still in flight is not
        // repeated. Example: after a failed voice upload, sending is 0 and aid is empty, so this
        // call resends and returns false. A later call, after success, returns true.
        if (sending == 0) {
            upload();
        }
        // A voice with no local cover needs no cover url. A voice with coverPath is ready only
        // once cover holds the uploaded url.
        return sending == 0 && !TextUtils.isEmpty(getData().getString("aid"))
                && (getData().getString("coverPath") == null || !TextUtils.isEmpty(getData().getString("cover")));
    }

    /** {@code voice} of publishing: aid, url, time, cover (a url). */
    public JSONObject getPostParams() {
        JSONObject params = new JSONObject();
        for (String key : new String[]{"aid", "url", "time", "cover"}) {
            // getData must not be null here, which hasAudio can check first. A key that is missing
            // is put as null.
            params.put(key, getData().get(key));
        }
        return params;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /** Plays the voice (the local file, else the url), or pauses it while playing. */
    public void onPlayClick(View view) {
        if (isPlaying()) {
            player.pause();
            playV.setText("播放");
            return;
        }
        // The player is created once and kept across pauses, so a paused voice resumes with start
        // instead of preparing again.
        if (player == null) {
            String path = getData().getString("filePath");
            player = new MediaPlayer();
            // prepareAsync returns at once, and playback begins in onPrepared when the source is
            // ready.
            player.setOnPreparedListener(MediaPlayer::start);
            player.setOnCompletionListener(mp -> playV.setText("播放"));
            try {
                // The local filePath comes first, so a voice chosen on the device plays before its
                // upload finishes.
                player.setDataSource(path != null ? path : Net.serverUrl(getData().getString("url")));
                player.prepareAsync();
            } catch (Exception e) {
                // If setting the source or preparing throws, the player is released and the label
                // goes back to 播放.
                stop();
                return;
            }
        } else {
            player.start();
        }
        playV.setText("暂停");
    }

    void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
        playV.setText("播放");
    }

    /** A cover (4162, or {@code IntentUtils.code_image_zoom}): extra {@code result}, its path first. */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // This is skipped when the voice was deleted. The first path in the JSON array extra
        // result becomes coverPath. Removing cover makes upload send the new file on the rebind
        // that notifyChange causes.
        if (getData() != null) {
            getData().put("coverPath", JSON.parseArray(intent.getStringExtra("result")).getString(0));
            getData().remove("cover");
            notifyChange();
        }
    }
}
