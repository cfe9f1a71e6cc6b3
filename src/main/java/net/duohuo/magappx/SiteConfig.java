package net.duohuo.magappx;

import android.content.Context;

import net.duohuo.core.preference.Preference;

/**
 * The site's switches and texts, kept as preferences; the field initializers are the defaults.
 */
public class SiteConfig extends Preference {

    public String global_is_open_topic = "1";

    public String choose_topic_max = "3";

    public String post_user_post_txt = "你暂时没有发帖权限";

    public String global_is_open_senior_shoot = "0";

    public String change_post_is_go_tree = "0";

    public String post_vote_icon = API.host + "/files/vote_icon.png";

    public SiteConfig(Context context) {
        super(context);
        load();
    }
}
