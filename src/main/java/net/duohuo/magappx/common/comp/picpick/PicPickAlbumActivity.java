/*
 * Shows every image in shared storage in a three-column grid once read access is granted. onCreate
 * checks the permission and either loads at once or asks for it. The answer comes back in
 * onRequestPermissionsResult, which loads only when access is granted. load queries the media
 * store for file paths, newest first, and sets an adapter that draws square thumbnails.
 */
package net.duohuo.magappx.common.comp.picpick;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.util.IUtil;
import net.duohuo.magapp.R;

/**
 * The device's pictures, newest first; a tap returns the picture: extra {@code result}, a JSON array
 * of its path. Picks one picture (extra {@code single}, the only mode asked for).
 */
public class PicPickAlbumActivity extends Activity {

    /**
     * From API level 33 picture access uses READ_MEDIA_IMAGES; earlier levels use the storage read
     * permission.
     */
    static final String PERMISSION = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;

    GridView grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("相册");
        grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            JSONArray result = new JSONArray();
            // The grid's adapter holds paths, so the tapped item is the file path itself.
            result.add(parent.getItemAtPosition(position));
            setResult(RESULT_OK, new Intent().putExtra("result", result.toJSONString()));
            finish();
        });
        setContentView(grid);
        if (ContextCompat.checkSelfPermission(this, PERMISSION) == PackageManager.PERMISSION_GRANTED) {
            load();
        } else {
            // If the user refuses, the grid stays empty; the request code is not checked on
            // return.
            ActivityCompat.requestPermissions(this, new String[]{PERMISSION}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            load();
        }
    }

    void load() {
        List<String> paths = new ArrayList<>();
        // Only the file path column is read, and try-with-resources closes the cursor even if
        // reading fails.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " desc")) {
            // A null cursor gives an empty list.
            while (cursor != null && cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        }
        // Three equal squares across: a 1080-pixel-wide screen gives 360-pixel cells.
        int size = IUtil.getDisplayWidth() / 3;
        grid.setAdapter(new ArrayAdapter<String>(this, 0, paths) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells are reused, and each one gets the size again along with its new
                // picture.
                FrescoImageView image = convertView == null ? new FrescoImageView(getContext()) : (FrescoImageView) convertView;
                image.setLayoutParams(new AbsListView.LayoutParams(size, size));
                // Paths are plain file paths, so the file scheme is added for the image loader;
                // R.color.image_def is passed along with it.
                image.loadView("file://" + getItem(position), R.color.image_def);
                return image;
            }
        });
    }
}
