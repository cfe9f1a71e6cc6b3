/*
 * Adapts a ListView over a list of CommunityDbBean rows. Each row view is a
 * SubscriptionNotifyDataView, found again through the root view's tag when the view is recycled.
 */
package net.duohuo.magappx.subscription.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import net.duohuo.magappx.chat.bean.CommunityDbBean;
import net.duohuo.magappx.subscription.dataview.SubscriptionNotifyDataView;

/**
 * Stored department messages, each shown by a {@link SubscriptionNotifyDataView}.
 */
public class SubscriptionNotifyAdapter extends BaseAdapter {

    final Context context;

    final List<CommunityDbBean> rows;

    public SubscriptionNotifyAdapter(Context context, List<CommunityDbBean> rows) {
        this.context = context;
        this.rows = rows;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view carries its data view in its tag, so no new one is built.
        SubscriptionNotifyDataView dataView = convertView == null ? new SubscriptionNotifyDataView(context) : (SubscriptionNotifyDataView) convertView.getTag();
        // Set on every call so that a freshly built view can be recycled the same way.
        dataView.getRootView().setTag(dataView);
        dataView.setPosition(position);
        dataView.setAdapter(this);
        // Each bind sets position, adapter and row afresh, so a recycled view shows the new row
        // and nothing from the old one.
        dataView.setData(rows.get(position));
        return dataView.getRootView();
    }
}
