package net.duohuo.magappx.video;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.SurfaceView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONArray;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's video recorder screens {@code videoRecord} and {@code seniorShortVideo} (a
 * camera SDK not served here): records a clip (15 s at most) with Camera and MediaRecorder or, without
 * a camera, lists the device's videos to pick one. Returns mediatype 2 and {@code result}: [the path].
 */
public class VideoRecordActivity extends Activity {

    static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_VIDEO : Manifest.permission.READ_EXTERNAL_STORAGE};

    SurfaceView surface;

    Camera camera;

    MediaRecorder recorder;

    File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (Camera.getNumberOfCameras() > 0 && ContextCompat.checkSelfPermission(this, PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED) {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            surface = new SurfaceView(this);
            root.addView(surface, new LinearLayout.LayoutParams(-1, 0, 1));
            Button button = new Button(this);
            button.setText("录制");
            button.setOnClickListener(v -> {
                if (recorder != null) {
                    stop();
                } else {
                    button.setText(start() ? "停止" : "录制");
                }
            });
            root.addView(button);
            setContentView(root);
            return;
        }
        List<String> paths = new ArrayList<>();
        try (Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA}, null, null, MediaStore.Video.Media.DATE_ADDED + " desc")) {
            while (cursor != null && cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, paths));
        list.setOnItemClickListener((parent, view, position, id) -> done(paths.get(position)));
        setContentView(list);
    }

    boolean start() {
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(surface.getHolder());
            camera.startPreview();
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_LOW));
            file = new File(getCacheDir(), "video" + System.currentTimeMillis() + ".mp4");
            recorder.setOutputFile(file.getPath());
            recorder.setPreviewDisplay(surface.getHolder().getSurface());
            recorder.setMaxDuration(15000);
            recorder.setOnInfoListener((mr, what, extra) -> {
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                    stop();
                }
            });
            recorder.prepare();
            recorder.start();
            return true;
        } catch (Exception e) {
            release();
            return false;
        }
    }

    void stop() {
        try {
            recorder.stop();
            done(file.getPath());
        } catch (RuntimeException e) {
            // nothing recorded
        }
        release();
    }

    void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    void done(String path) {
        JSONArray result = new JSONArray();
        result.add(path);
        setResult(RESULT_OK, new Intent().putExtra("mediatype", 2).putExtra("result", result.toJSONString()));
        finish();
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }
}
