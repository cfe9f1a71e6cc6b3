/*
 * A vertical container that scrolls its own content between 0 and range(), the top of the observer
 * view or the indicator. The part above therefore scrolls away, and the indicator then stays at
 * the top while the pager fills the height below it. It takes touches from children only for clear
 * vertical drags. A downward release of more than 80 dp at scroll 0 starts a refresh, which shows
 * the header and calls the listener; onTopBack ends it.
 */
package net.duohuo.magappx.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.duohuo.core.util.IUtil;
import net.duohuo.magapp.R;

/**
 * A vertical layout: the top part (the children above the observer view) scrolls away, then the
 * indicator sticks and the pager fills the rest. Pulling down at the top shows a header and asks the
 * listener to refresh.
 */
public class RefreshScollStickyNavLayout extends LinearLayout {

    public interface RefreshListener {
        void onRefresh();
    }

    final TextView headerV;
    View observerV, indicatorV, pagerV;
    RefreshListener listener;
    /**
     * refreshing keeps a pull from starting another refresh until onTopBack clears it.
     */
    boolean hasNavi = true, refreshing;
    int pagerMinHeight;
    long systemTime;
    float downX, downY, lastY;

    public RefreshScollStickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerV = new TextView(context);
        headerV.setId(R.id.refresh_header);
        headerV.setGravity(Gravity.CENTER);
        headerV.setVisibility(GONE);
        addView(headerV, new LayoutParams(LayoutParams.MATCH_PARENT, IUtil.dip2px(context, 40)));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        indicatorV = findViewById(R.id.id_stickynavlayout_indicator);
        pagerV = findViewById(R.id.id_stickynavlayout_viewpager);
    }

    public void setOnRefreshListener(RefreshListener listener) {
        this.listener = listener;
    }

    /** Whether the indicator shows; without it the pager takes its room too. */
    public void hasNavi(boolean hasNavi) {
        this.hasNavi = hasNavi;
        requestLayout();
    }

    /** The least height of the pager. */
    public void initViewPagerHeight(int px) {
        pagerMinHeight = px;
    }

    /** The view where the top part ends. */
    public void setObserverView(View view) {
        observerV = view;
    }

    /** When the current page was shown, told in the header while refreshing. */
    public void setSystemTime(long time) {
        systemTime = time;
    }

    public void autoRefresh() {
        refreshing = true;
        scrollTo(0, 0);
        headerV.setText("正在刷新 · " + new SimpleDateFormat("HH:mm").format(new Date(systemTime)));
        headerV.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /** Ends the refresh: the header shows the text for a moment. */
    public void onTopBack(boolean done, String text) {
        refreshing = false;
        headerV.setText(text);
        // The delayed check rereads refreshing, so a refresh begun within the 800 ms keeps the
        // header visible.
        postDelayed(() -> headerV.setVisibility(refreshing ? VISIBLE : GONE), 800);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (pagerV != null) {
            // In a second pass the pager fills the layout's height minus the indicator when shown,
            // but no less than pagerMinHeight, and everything is measured again. For example, 1800
            // px tall with a 120 px indicator and minimum 0 gives a pager of 1680.
            pagerV.getLayoutParams().height = Math.max(pagerMinHeight, getMeasuredHeight() - (hasNavi ? indicatorV.getMeasuredHeight() : 0));
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    int range() {
        View end = observerV != null ? observerV : indicatorV;
        // The scroll limit is the end view's top, less the header height while the header shows,
        // and never negative: observer top 600 with a visible 120 px header gives 480.
        return Math.max(0, end.getTop() - (headerV.getVisibility() == VISIBLE ? headerV.getHeight() : 0));
    }

    /**
     * Searches depth-first for the view or any child overlapping its visible horizontal span that
     * can still scroll up; children lying outside that span are skipped.
     */
    static boolean canScrollUp(View view) {
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                if (child.getRight() > view.getScrollX() && child.getLeft() < view.getScrollX() + view.getWidth() && canScrollUp(child)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = lastY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            // Intercepts only past the touch slop and when mostly vertical: upward drags while the
            // top part can still scroll, downward ones once the pager content is at its top.
            return Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop() && Math.abs(dy) > Math.abs(ev.getX() - downX)
                    && (dy < 0 ? getScrollY() < range() : !canScrollUp(pagerV));
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = y;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Moves by the finger's change since the last event, clamped to 0..range(); lastY is
            // updated after every event.
            scrollTo(0, Math.max(0, Math.min(range(), getScrollY() - (int) (y - lastY))));
        } else if (ev.getAction() == MotionEvent.ACTION_UP && getScrollY() == 0 && !refreshing && y - downY > IUtil.dip2px(getContext(), 80)) {
            autoRefresh();
        }
        lastY = y;
        return true;
    }
}
