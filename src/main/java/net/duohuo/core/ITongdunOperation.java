package net.duohuo.core;

import android.content.Context;

/**
 * The fraud-check service of a device: a token sent with a post. Used only when the app has a partner key.
 */
public interface ITongdunOperation {
    String onEvent(Context context);
}
