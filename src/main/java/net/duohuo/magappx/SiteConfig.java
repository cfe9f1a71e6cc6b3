package net.duohuo.magappx;

import android.content.Context;

import net.duohuo.core.preference.Preference;

/**
 * The site's switches and texts, kept as preferences; the field initializers are the defaults.
 */
public class SiteConfig extends Preference {

    public SiteConfig(Context context) {
        super(context);
        load();
    }
}
