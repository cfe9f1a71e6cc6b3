/*
 * Builds a vertical list of rows from the sub array, each styled by CustomMenuView.entry, on a
 * white background. A tap dismisses the popup and opens the item's link through API.fixUrl and
 * UrlScheme. show sizes the popup to the anchoring entry and places it bottom-aligned at that
 * entry's top edge.
 */
package net.duohuo.magappx.chat.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.API;
import net.duohuo.magappx.UrlScheme;

/**
 * The sub items of a menu entry, shown above it; a tap opens the item's link.
 */
public class CustomMenuPopupWindow extends PopupWindow {

    public CustomMenuPopupWindow(Context context, JSONArray sub) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < sub.size(); i++) {
            // Each item is captured per iteration, so every row's listener opens its own link.
            JSONObject item = SafeJsonUtil.getJSONObjectFromArray(sub, i);
            TextView entry = CustomMenuView.entry(context, SafeJsonUtil.getString(item, "name"));
            entry.setOnClickListener(v -> {
                // The popup closes before the link is opened.
                dismiss();
                UrlScheme.toUrl(context, API.fixUrl(SafeJsonUtil.getString(item, "link")));
            });
            list.addView(entry);
        }
        setContentView(list);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.white)));
        // Outside touch and focus let a tap elsewhere, or back, close the popup.
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /** Shows the list just above the entry, as wide as it. */
    public void show(View entry) {
        setWidth(entry.getWidth());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        int[] location = new int[2];
        entry.getLocationInWindow(location);
        // With Gravity.BOTTOM, y is the distance up from the window's bottom. For a root height of
        // 1920 and an entry top at 1800, y is 120, so the popup's bottom meets the entry's top.
        showAtLocation(entry, Gravity.BOTTOM | Gravity.LEFT, location[0], entry.getRootView().getHeight() - location[1]);
    }
}
