package net.duohuo.magappx.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import net.duohuo.core.adapter.DataPageAdapter;
import net.duohuo.core.util.IUtil;

/**
 * A list over a {@link DataPageAdapter}: pulling down from the top reloads it (while refreshing is
 * on), reaching the end asks for the next page.
 */
public class MagListView extends ListView {

    boolean refreshAble = true;

    DataPageAdapter dataPageAdapter;

    float pullStartY = -1;

    public MagListView(Context context) {
        super(context);
    }

    public MagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void isRefreshAble(boolean refreshAble) {
        this.refreshAble = refreshAble;
    }

    /**
     * Reloads the list from its first page.
     */
    public void autoRefresh() {
        if (dataPageAdapter != null) {
            dataPageAdapter.refresh();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        dataPageAdapter = adapter instanceof DataPageAdapter ? (DataPageAdapter) adapter : null;
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (dataPageAdapter != null && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    dataPageAdapter.next();
                }
            }
        });
    }

    /** Watches the pull here: a tappable row takes the down before the list's own onTouchEvent sees it. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            boolean atTop = getChildCount() == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0);
            pullStartY = refreshAble && atTop ? event.getY() : -1;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (pullStartY >= 0 && event.getY() - pullStartY > IUtil.dip2px(getContext(), 80)) {
                autoRefresh();
            }
            pullStartY = -1;
        }
        return super.dispatchTouchEvent(event);
    }
}
