/*
 * Adds one extra row kind to a paging adapter. Once loading has finished with no rows, the count
 * becomes 1 and that row renders a centered empty-list message; otherwise every call passes
 * through to the parent.
 */
package net.duohuo.magappx.common.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import net.duohuo.core.adapter.DataPageAdapter;
import net.duohuo.core.dataview.DataView;
import net.duohuo.core.util.IUtil;
import net.duohuo.magapp.R;

/**
 * A {@link DataPageAdapter} that shows one empty-state row when a load gave no rows.
 */
public class IncludeEmptyAdapter extends DataPageAdapter {

    public IncludeEmptyAdapter(Context context, String url, Class<?> rowClass, Class<? extends DataView> dataViewClass) {
        super(context, url, rowClass, dataViewClass);
    }

    boolean showsEmpty() {
        // isLoaded keeps the message from showing while the first page is still loading.
        return isLoaded() && super.getCount() == 0;
    }

    @Override
    public int getCount() {
        return showsEmpty() ? 1 : super.getCount();
    }

    @Override
    public int getViewTypeCount() {
        // Adds one type for the empty row, whose index is the parent's type count: with one parent
        // type, rows use 0 and the empty row uses 1.
        return super.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return showsEmpty() ? super.getViewTypeCount() : super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!showsEmpty()) {
            return super.getView(position, convertView, parent);
        }
        // Built fresh each time rather than reusing convertView, since the message is only ever a
        // single row.
        TextView empty = new TextView(context);
        empty.setId(R.id.empty);
        empty.setText(R.string.empty_list);
        empty.setGravity(Gravity.CENTER);
        empty.setTextColor(ContextCompat.getColor(context, R.color.grey_light));
        // 200 dp is converted to pixels for the row's height.
        empty.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, IUtil.dip2px(context, 200)));
        return empty;
    }
}
