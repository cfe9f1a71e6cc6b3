/*
 * Gives subclasses a ready list. onCreate sets the layout and an adapter, add and load append
 * rows, and a tap passes the row's JSON to the subclass's pick, which can end the screen through
 * finishWith.
 */
package net.duohuo.magappx.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.magapp.R;

/**
 * A screen listing rows (from the server or added) by a label; tapping a row calls {@link #pick}.
 */
public abstract class PickListActivity extends MagBaseActivity {

    /**
     * rows and adapter grow together only through add, so a list position indexes both.
     */
    protected final JSONArray rows = new JSONArray();

    protected ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_list);
        ListView listV = findViewById(R.id.listview);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listV.setAdapter(adapter);
        listV.setOnItemClickListener((parent, view, position, id) -> pick(rows.getJSONObject(position)));
    }

    protected void add(JSONObject row, String label) {
        rows.add(row);
        adapter.add(label);
    }

    /** Adds the rows of the answer, each labelled by its value of key. */
    protected void load(Net net, String key) {
        // The caller builds the request, address and params included; this only sends it with GET.
        // Rows are added without checking whether the answer succeeded.
        net.get(new Task<Result>() {
            @Override
            public void onResult(Result r) {
                for (Object row : r.getList()) {
                    // Each row must be a JSON object, and its label is its value for key.
                    add((JSONObject) row, ((JSONObject) row).getString(key));
                }
            }
        });
    }

    protected abstract void pick(JSONObject row);

    protected void finishWith(Intent data) {
        setResult(RESULT_OK, data);
        finish();
    }
}
