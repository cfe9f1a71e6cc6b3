package net.duohuo.magappx.main.login.model;

import android.content.Context;

import net.duohuo.core.net.Net;
import net.duohuo.core.preference.Preference;

/**
 * The signed-in user; an empty token means signed out. The token goes with every request.
 */
public class UserPreference extends Preference {

    public String token = "";

    public int userId;

    public String name = "";

    public String head = "";

    public boolean openUserPost = true;

    public UserPreference(Context context) {
        super(context);
        load();
        Net.commonParams.put("user_token", token);
    }

    public int getUserId() {
        return userId;
    }

    @Override
    public void commit() {
        super.commit();
        Net.commonParams.put("user_token", token);
    }
}
