/*
 * Static helpers for pixel sizes and the soft keyboard. init() caches an activity's display
 * metrics, and getDisplayWidth() falls back to the application's metrics until init() has run.
 */
package net.duohuo.core.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import net.duohuo.core.ioc.Ioc;

/**
 * Screen sizes and the soft keyboard.
 */
public class IUtil {

    static DisplayMetrics metrics;

    public static void init(Activity activity) {
        metrics = activity.getResources().getDisplayMetrics();
    }

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before truncation rounds positive values to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5, which is 28 px.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getDisplayWidth() {
        return (metrics != null ? metrics : Ioc.getApplicationContext().getResources().getDisplayMetrics()).widthPixels;
    }

    public static void hideSoftInput(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftInput(View view) {
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void delayShowSoftInput(View view) {
        // Defers showSoftInput by 300 ms through the view's own message queue, so it runs on the
        // main thread.
        view.postDelayed(() -> showSoftInput(view), 300);
    }
}
