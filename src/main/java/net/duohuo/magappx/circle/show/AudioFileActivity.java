/*
 * Lists the device's audio files, newest first, and returns the tapped one to the caller. onCreate
 * only shows an empty list and asks for the read permission. onRequestPermissionsResult runs load
 * once the permission is granted, and load queries MediaStore, fills three parallel lists and
 * installs the adapter and the click handler. If the permission is refused, the list stays empty.
 */
package net.duohuo.magappx.circle.show;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.core.util.SafeJsonUtil;

/**
 * The device's audio files; a tap returns the file ({@code filePath}) and its length in seconds
 * ({@code time}), unless it is longer than {@code max_time} of extra {@code voiceConfigJo}.
 */
public class AudioFileActivity extends Activity {

    /**
     * From API 33 the media-specific audio permission takes the place of the general storage read
     * permission.
     */
    static final String PERMISSION = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE;

    ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("音频文件");
        list = new ListView(this);
        setContentView(list);
        ActivityCompat.requestPermissions(this, new String[]{PERMISSION}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            load();
        }
    }

    /**
     * paths, times and names are filled in the same loop, so one index points to the same file in
     * all three lists and in the list view.
     */
    void load() {
        List<String> paths = new ArrayList<>();
        List<Integer> times = new ArrayList<>();
        List<String> names = new ArrayList<>();
        try (Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DURATION}, null, null, MediaStore.Audio.Media.DATE_ADDED + " desc")) {
            while (cursor != null && cursor.moveToNext()) {
                paths.add(cursor.getString(0));
                // MediaStore gives the duration in milliseconds, and this rounds it to the nearest
                // second: 2499 ms gives 2, and 2500 ms gives 3.
                times.add(Math.round(cursor.getLong(2) / 1000f));
                // The row label is the name, two spaces, the seconds and a quote mark, e.g.
                // song.mp3  3".
                names.add(cursor.getString(1) + "  " + times.get(times.size() - 1) + "\"");
            }
        }
        // Only a positive limit is enforced on tap. With max_time 60, a 61-second file shows a
        // toast and the screen stays open.
        int max = SafeJsonUtil.getInteger((JSONObject) getIntent().getSerializableExtra("voiceConfigJo"), "max_time");
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (max > 0 && times.get(position) > max) {
                Toast.makeText(this, "音频不能超过" + max + "秒", Toast.LENGTH_SHORT).show();
                return;
            }
            // The cast makes putExtra store an int rather than pick the Serializable overload for
            // the Integer, so the caller can read it with getIntExtra.
            setResult(RESULT_OK, new Intent().putExtra("time", (int) times.get(position)).putExtra("filePath", paths.get(position)));
            finish();
        });
    }
}
