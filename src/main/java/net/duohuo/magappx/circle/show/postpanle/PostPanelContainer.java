package net.duohuo.magappx.circle.show.postpanle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The post editor's bottom sheet content: holds one panel at a time.
 */
public class PostPanelContainer extends FrameLayout {

    public PostPanelContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addPanel(View panel) {
        removeAllViews();
        addView(panel);
    }
}
