package net.duohuo.magappx.circle.show.postpanle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;

import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.magappx.API;
import net.duohuo.magappx.circle.show.AppContentPickActivity;

/**
 * Adds a link to the post: a pasted web address (type 1, titled by the address) or an app content chosen
 * in {@link AppContentPickActivity}, turned into its link by the server.
 */
public class AddLinkPanel extends PostPanel {

    public interface AddLinkCallback {
        void addLink(JSONObject jsonObject);

        void onCancle();
    }

    /** Starts the content picker; set by the editor, whose result callback calls {@link #onActivityResult}. */
    public static ActivityResultLauncher<Intent> activityResultLauncher;

    final AddLinkCallback callback;

    public AddLinkPanel(Context context, AddLinkCallback callback) {
        super(context, "添加链接", "粘贴网页链接");
        this.callback = callback;
        pickV.setVisibility(VISIBLE);
        pickV.setOnClickListener(v -> activityResultLauncher.launch(new Intent(context, AppContentPickActivity.class)));
        cancelV.setOnClickListener(v -> callback.onCancle());
        confirmV.setOnClickListener(v -> {
            String link = webAddress();
            if (link != null) {
                add(new JSONObject().fluentPut("title", link).fluentPut("link", link).fluentPut("cover", "").fluentPut("type", 1));
            }
        });
    }

    public void onActivityResult(ActivityResult result) {
        if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null) {
            return;
        }
        Net.url(API.Show.appContentTurnLink).param("type", result.getData().getStringExtra("type"))
                .param("content_id", result.getData().getStringExtra("content_id")).get(new Task<Result>() {
            @Override
            public void onResult(Result r) {
                if (r.success()) {
                    add(r.getData());
                }
            }
        });
    }

    void add(JSONObject link) {
        inputV.setText("");
        callback.addLink(link);
        callback.onCancle();
    }
}
