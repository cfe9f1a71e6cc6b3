/*
 * setData clears the bar and adds one equal-width entry per config item. Each entry's click either
 * opens a new CustomMenuPopupWindow with the item's sub array or opens the item's link. The static
 * entry factory styles both the bar entries and the popup rows, so a style change there applies to
 * both.
 */
package net.duohuo.magappx.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.util.IUtil;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.API;
import net.duohuo.magappx.UrlScheme;

/**
 * A department's menu bar: one entry per item of {@code menu_config}; an item with {@code sub} items
 * lists them in a {@link CustomMenuPopupWindow}, any other opens its {@code link}.
 */
public class CustomMenuView extends LinearLayout {

    public CustomMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(JSONArray menuConfig) {
        // Clearing first lets setData be called again without doubling entries.
        removeAllViews();
        for (int i = 0; i < menuConfig.size(); i++) {
            JSONObject item = SafeJsonUtil.getJSONObjectFromArray(menuConfig, i);
            JSONArray sub = SafeJsonUtil.getJSONArray(item, "sub");
            TextView entry = entry(getContext(), SafeJsonUtil.getString(item, "name"));
            entry.setOnClickListener(v -> {
                // A new popup is built on each tap, anchored to the tapped entry.
                if (sub.size() > 0) {
                    new CustomMenuPopupWindow(getContext(), sub).show(v);
                } else {
                    UrlScheme.toUrl(getContext(), API.fixUrl(SafeJsonUtil.getString(item, "link")));
                }
            });
            // Width 0 with weight 1 splits the bar evenly: three items each get a third.
            addView(entry, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    static TextView entry(Context context, String name) {
        TextView entry = new TextView(context);
        entry.setText(name);
        entry.setGravity(Gravity.CENTER);
        entry.setTextColor(context.getResources().getColor(R.color.grey_dark));
        // Each entry is at least 44dp tall.
        entry.setMinHeight(IUtil.dip2px(context, 44));
        return entry;
    }
}
