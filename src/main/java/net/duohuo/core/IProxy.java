package net.duohuo.core;

import android.content.Context;

/**
 * Injector written beside a class as {@code <Class>$$Proxy}: fills the host's services and intent extras,
 * and binds or releases its events.
 */
public interface IProxy<T> {

    void inject(Context context, T host);

    void injectEvent(T host);

    void unInjectEvent(T host);
}
