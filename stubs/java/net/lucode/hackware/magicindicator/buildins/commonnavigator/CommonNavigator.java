// Stand-in for the MagicIndicator library, written for this project (not the real library).
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout {

    private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;
    private static final int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;

    /** Selected text size in px; each title is made at least as wide as its text at this size. */
    public float mSelectedSize;

    private final LinearLayout titleContainer;
    private final List<Rect> positions = new ArrayList<>();
    private HorizontalScrollView scrollView;
    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    private boolean adjustMode;
    private float scrollPivotX = 0.5f;
    private int selected;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;
    private int lastPosition;
    private float lastOffset;

    public CommonNavigator(Context context) {
        super(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    /**
     * Calling this again while attached rebuilds every title. The adapter here has no data-set
     * observer, so a changed count only shows after another setAdapter, unlike the library, which
     * rebuilds on notifyDataSetChanged.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        if (getParent() != null) {
            build();
        }
    }

    public LinearLayout getTitleContainer() {
        return titleContainer;
    }

    public void onAttachToMagicIndicator() {
        if (adapter != null) {
            build();
        }
    }

    private void build() {
        removeAllViews();
        positions.clear();
        if (titleContainer.getParent() != null) {
            ((ViewGroup) titleContainer.getParent()).removeView(titleContainer);
        }
        titleContainer.removeAllViews();
        FrameLayout content = new FrameLayout(getContext());
        if (adjustMode) {
            scrollView = null;
            addView(content, MATCH, MATCH);
        } else {
            scrollView = new HorizontalScrollView(getContext());
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.addView(content, new FrameLayout.LayoutParams(WRAP, MATCH));
            addView(scrollView, MATCH, MATCH);
        }
        indicator = adapter.getIndicator(getContext());
        content.addView((View) indicator, MATCH, MATCH);
        content.addView(titleContainer, adjustMode ? MATCH : WRAP, MATCH);
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View title = (View) adapter.getTitleView(getContext(), i);
            // The library's CommonNavigator has no counterpart for widening each text title to its
            // width at mSelectedSize, which keeps a selected title from growing.
            if (mSelectedSize > 0 && title instanceof TextView) {
                TextView text = (TextView) title;
                Paint paint = new Paint(text.getPaint());
                paint.setTextSize(mSelectedSize);
                text.setMinWidth((int) Math.ceil(paint.measureText(text.getText().toString()))
                        + text.getPaddingLeft() + text.getPaddingRight());
            }
            titleContainer.addView(title, adjustMode
                    ? new LinearLayout.LayoutParams(0, MATCH, 1f) : new LinearLayout.LayoutParams(WRAP, MATCH));
        }
        selected = Math.max(0, Math.min(selected, count - 1));
        onPageSelected(selected);
        onPageScrolled(selected, 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (indicator == null) {
            return;
        }
        positions.clear();
        int x = titleContainer.getLeft();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View title = titleContainer.getChildAt(i);
            positions.add(new Rect(x + title.getLeft(), title.getTop(), x + title.getRight(), title.getBottom()));
        }
        indicator.onPositionDataProvide(positions);
        onPageScrolled(lastPosition, lastOffset);
    }

    /**
     * Takes no pixel offset, unlike the library's onPageScrolled(position, positionOffset,
     * positionOffsetPixels).
     */
    public void onPageScrolled(int position, float offset) {
        lastPosition = position;
        lastOffset = offset;
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            float fraction = i == position ? 1 - offset : i == position + 1 ? offset : 0;
            ((IPagerTitleView) titleContainer.getChildAt(i)).onTransition(fraction);
        }
        if (position < 0 || position >= positions.size()) {
            return;
        }
        indicator.onPageScrolled(position, offset);
        if (scrollView != null) {
            Rect from = positions.get(position);
            Rect to = positions.get(Math.min(position + 1, positions.size() - 1));
            float center = from.centerX() + (to.centerX() - from.centerX()) * offset;
            scrollView.scrollTo((int) (center - getWidth() * scrollPivotX), 0);
        }
    }

    public void onPageSelected(int position) {
        selected = position;
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            IPagerTitleView title = (IPagerTitleView) titleContainer.getChildAt(i);
            if (i == position) {
                title.onSelected();
            } else {
                title.onDeselected();
            }
        }
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            onPageScrolled(position, 0);
        }
    }

    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }
}
