package net.duohuo.magappx.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.duohuo.magapp.R;

/**
 * The top bar of a home tab: the tab's title on the navigator colour; tapping it calls the callback.
 */
public class NavibarView extends FrameLayout {

    final TextView titleV;

    public NavibarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleV = new TextView(context);
        titleV.setId(R.id.navi_title);
        titleV.setTextSize(17);
        titleV.setTextColor(getResources().getColor(R.color.grey_dark));
        addView(titleV, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Shows the bar of the home tab at position, on the navigator colour.
     */
    public void setData(int position) {
        String[] titles = getResources().getStringArray(R.array.home_tab_titles);
        titleV.setText(position >= 0 && position < titles.length ? titles[position] : "");
        setBackgroundColor(Color.parseColor("#" + getResources().getString(R.string.navigator_bg)));
    }

    public void setScollerToTopCallback(ScollerTopCallback callback) {
        setOnClickListener(v -> callback.scollToTop());
    }
}
