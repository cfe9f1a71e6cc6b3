package net.duohuo.magappx.common.util;

import android.content.Context;

import net.duohuo.core.preference.Preference;

/**
 * The app's own remembered choices on this device.
 */
public class AppPreference extends Preference {

    public boolean has_show_not_sync_user_home;

    public AppPreference(Context context) {
        super(context);
        load();
    }
}
