/*
 * Builds a multi-choice list in code, seeds it with the attachment JSON handed in, and asks for
 * storage read permission. When the request is answered, it appends each Download-folder file that
 * is not already listed and checks the seeded rows. The OK button collects the checked rows in
 * list order and returns them as JSON text. The shared items array feeds both the adapter and the
 * result, so list row i is always items[i]. The list gets its adapter only in the permission
 * callback.
 */
package net.duohuo.magappx.attachment.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.duohuo.core.util.SafeJsonUtil;

/**
 * Chooses attachments among the current ones (extra {@code result}, checked) and the Download folder's
 * files; "确定" returns the checked ones as {@code result} (at most {@code max_count} of extra
 * {@code attachConfigJo}), new files as {path, name, size}.
 */
public class FileOperationActivity extends Activity {

    /**
     * The first entries are the incoming attachments and the listed files follow; positions match
     * list rows one to one.
     */
    final JSONArray items = new JSONArray();

    ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择附件");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // A height of 0 with weight 1 lets the list take all the space above the button.
        root.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(v -> done());
        root.addView(ok);
        setContentView(root);
        JSONArray current = JSON.parseArray(getIntent().getStringExtra("result"));
        // When parsing gives null, no row starts preselected.
        items.addAll(current == null ? new JSONArray() : current);
        // The list is filled in onRequestPermissionsResult, which runs whether the permission is
        // granted or denied.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
    }

    /** Lists the files that can be read, with or without the permission. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The number of incoming entries is taken before files are appended, so only those entries
        // are compared and checked later.
        int checked = items.size();
        // listFiles gives null when the folder can't be listed, and that is treated as no files.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        for (File file : files == null ? new File[0] : files) {
            boolean chosen = false;
            for (int i = 0; i < checked; i++) {
                // Only incoming entries are compared. Server entries have no path, so getString
                // gives null and equals is false. For example, with incoming entries [{aid},
                // {path:/d/a.pdf}], the file /d/a.pdf is not added twice.
                chosen |= file.getPath().equals(items.getJSONObject(i).getString("path"));
            }
            // Directories are never added.
            if (file.isFile() && !chosen) {
                JSONObject item = new JSONObject();
                item.put("path", file.getPath());
                item.put("name", file.getName());
                item.put("size", file.length());
                items.add(item);
            }
        }
        List<String> names = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            names.add(items.getJSONObject(i).getString("name"));
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        // Rows 0 to checked-1 are the incoming entries, so they start checked.
        for (int i = 0; i < checked; i++) {
            list.setItemChecked(i, true);
        }
    }

    void done() {
        JSONArray result = new JSONArray();
        for (int i = 0; i < items.size(); i++) {
            if (list.isItemChecked(i)) {
                // The original object is added, so an incoming entry keeps its aid and url.
                result.add(items.get(i));
            }
        }
        int max = SafeJsonUtil.getInteger(SafeJsonUtil.parseJSONObject(getIntent().getStringExtra("attachConfigJo")), "max_count");
        // A max_count of 0 or below sets no limit. With max 3 and 4 checked, the toast shows and
        // the screen stays open.
        if (max > 0 && result.size() > max) {
            Toast.makeText(this, "最多" + max + "个附件", Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("result", result.toJSONString()));
        finish();
    }
}
