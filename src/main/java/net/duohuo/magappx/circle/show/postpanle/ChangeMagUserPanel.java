/*
 * Lists the identities the user can post as, in a PostPanel with its input and confirm button
 * hidden. Row 0, the user's own account, is added at once. The vest names are added when the vest
 * list request answers, and vests keeps them in the same order, so row n maps to vests.get(n - 1).
 * A tap or a cancel goes to the callback set by setOnClickCallback.
 */
package net.duohuo.magappx.circle.show.postpanle;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magappx.API;
import net.duohuo.magappx.circle.show.model.MagUserItem;

/**
 * Whom to post as: the user's own account (an empty vest id) or one of the user's vests from the server.
 */
public class ChangeMagUserPanel extends PostPanel {

    public interface OnClickCallback {
        void onClickCallback(String vest_user_id, String vest_name, String vest_head, MagUserItem item);

        void onCancle();
    }

    final List<MagUserItem> vests = new ArrayList<>();

    /**
     * Must be set before any tap or cancel, or those clicks throw a NullPointerException.
     */
    OnClickCallback callback;

    public ChangeMagUserPanel(Context context) {
        super(context, "选择发布身份", null);
        inputV.setVisibility(GONE);
        confirmV.setVisibility(GONE);
        listV.setVisibility(VISIBLE);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        adapter.add("使用本人账号");
        listV.setAdapter(adapter);
        listV.setOnItemClickListener((parent, view, position, id) -> {
            // Example: row 2 gives vests.get(1). Row 0 gives a null item with an empty id, name
            // and head.
            MagUserItem item = position == 0 ? null : vests.get(position - 1);
            callback.onClickCallback(item == null ? "" : item.getId(), item == null ? "" : item.getName(), item == null ? "" : item.getHead(), item);
        });
        cancelV.setOnClickListener(v -> callback.onCancle());
        Net.url(API.Show.vestList).get(new Task<Result>() {
            @Override
            public void onResult(Result r) {
                // The vests are added without clearing first. The list is requested only once, in
                // the constructor.
                vests.addAll(SafeJsonUtil.parseList(r.getList(), MagUserItem.class));
                for (MagUserItem vest : vests) {
                    adapter.add(vest.getName());
                }
            }
        });
    }

    public void setOnClickCallback(OnClickCallback callback) {
        this.callback = callback;
    }
}
