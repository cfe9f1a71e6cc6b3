/*
 * Switches a view between VISIBLE and GONE, so a hidden view frees its space; only showing with
 * animate on adds a 200 ms fade from transparent to opaque first.
 */
package net.duohuo.magappx.common.util;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Shows or hides a view, with a short fade when asked.
 */
public class SwitchAnimationUtil {

    public static void switchView(Activity activity, boolean show, View view, boolean animate) {
        if (animate && show) {
            Animation fade = new AlphaAnimation(0, 1);
            fade.setDuration(200);
            view.startAnimation(fade);
        }
        view.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
