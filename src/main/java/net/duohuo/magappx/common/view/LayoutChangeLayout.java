package net.duohuo.magappx.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The container of an input bar and its panels.
 */
public class LayoutChangeLayout extends LinearLayout {

    public LayoutChangeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
