/*
 * Picks one fan to mention. onCreate shows an empty list, asks the fans API for the given user's
 * fans and fills the list when the answer succeeds. A tap returns that fan's name and id and
 * closes the screen.
 */
package net.duohuo.magappx.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.magappx.API;

/**
 * Scheme {@code atFans}: the fans of the user (extra {@code user_id}); a tap returns the fan as
 * {@code atName} and {@code atUerId}.
 */
public class AtFansActivity extends Activity {

    /**
     * Filled in the same order as the adapter, so a tapped position indexes straight into it.
     */
    final JSONArray fans = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择要@的人");
        ListView list = new ListView(this);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            JSONObject fan = fans.getJSONObject(position);
            setResult(RESULT_OK, new Intent().putExtra("atName", fan.getString("name")).putExtra("atUerId", fan.getString("user_id")));
            finish();
        });
        setContentView(list);
        // The user id is passed through from the extra, and step is sent as 100 in one request; no
        // further pages are loaded.
        Net.url(API.User.fansList).param("user_id", getIntent().getStringExtra("user_id")).param("step", 100).get(new Task<Result>() {
            @Override
            public void onResult(Result r) {
                // On an unsuccessful answer the list stays empty.
                if (r.success()) {
                    for (Object fan : r.getList()) {
                        fans.add(fan);
                        adapter.add(((JSONObject) fan).getString("name"));
                    }
                }
            }
        });
    }
}
