/*
 * Shows a search box over the topic names of one circle and returns the tapped name. load sends
 * the keyword with the circle id and, when the answer arrives, replaces the adapter's contents
 * with each row's name. onCreate calls it once with an empty keyword, and the box calls it again
 * on each editor action. The tapped name is read from the same adapter, so the returned value
 * always matches the row shown.
 */
package net.duohuo.magappx.circle.show;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.magappx.API;

/**
 * Scheme {@code search_topic}: the topics of the circle (extra {@code circle_id}), searched by the box;
 * a tap returns the topic's {@code name}, and {@code doDeal} as it was given.
 */
public class SearchTopicActivity extends Activity {

    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText search = new EditText(this);
        search.setHint("搜索话题");
        search.setSingleLine();
        search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // load always returns true, so every editor action from the box counts as handled.
        search.setOnEditorActionListener((v, actionId, event) -> load(v.getText().toString()));
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("name", adapter.getItem(position))
                    .putExtra("doDeal", "true".equals(getIntent().getStringExtra("doDeal"))));
            finish();
        });
        root.addView(search);
        root.addView(list);
        setContentView(root);
        load("");
    }

    boolean load(String keyword) {
        Net.url(API.Show.topicSearch).param("circle_id", getIntent().getStringExtra("circle_id")).param("keyword", keyword)
                .showProgress(false).get(new Task<Result>() {
            @Override
            public void onResult(Result r) {
                // The list is cleared first, so each answer replaces the earlier results instead
                // of adding to them.
                adapter.clear();
                for (int i = 0; i < r.getList().size(); i++) {
                    adapter.add(r.getList().getJSONObject(i).getString("name"));
                }
            }
        });
        return true;
    }
}
