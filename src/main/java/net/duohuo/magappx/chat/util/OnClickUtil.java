package net.duohuo.magappx.chat.util;

import android.os.SystemClock;

public class OnClickUtil {

    static long lastClick;

    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(500);
    }

    /**
     * True when the previous click was less than the interval ago.
     */
    public static boolean isFastDoubleClick(long interval) {
        long now = SystemClock.uptimeMillis();
        boolean fast = lastClick > 0 && now > lastClick && now - lastClick < interval;
        lastClick = now;
        return fast;
    }
}
