package net.duohuo.magappx.circle;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import net.duohuo.magappx.circle.show.ShowPost2Activity;

/**
 * Opens the post editor of a kind of forum, carrying a post over as predata.
 */
public class PostHelper {

    public enum ForumType {
        Show
    }

    final Activity activity;

    final ForumType forumType;

    JSONObject predata;

    public PostHelper(Activity activity, ForumType forumType) {
        this.activity = activity;
        this.forumType = forumType;
    }

    public PostHelper setPredata(JSONObject predata) {
        this.predata = predata;
        return this;
    }

    /**
     * Closes this editor and opens the editor of another circle with the post and its draft ids.
     */
    public void toChangeForum(String fid, String circleId, String title, long draftId, long draftMessageId, boolean isFromDraftBox) {
        Intent intent = new Intent(activity, ShowPost2Activity.class);
        intent.putExtra("circle_id", circleId);
        intent.putExtra("circleTitle", title);
        intent.putExtra("predata", predata == null ? "" : predata.toJSONString());
        intent.putExtra("draftid", draftId);
        intent.putExtra("draftMessageid", draftMessageId);
        intent.putExtra("isFromDraftBox", isFromDraftBox);
        activity.startActivity(intent);
        activity.finish();
    }
}
