package net.duohuo.magappx.main.login;

import android.app.Activity;
import android.text.TextUtils;

import net.duohuo.core.build.UrlSchemeProxy;
import net.duohuo.core.eventbus.EventBus;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.magappx.main.login.model.UserPreference;

/**
 * The user's session: whether someone is signed in, and work that needs a signed-in user.
 */
public class UserApi {

    final Activity activity;

    public UserApi(Activity activity) {
        this.activity = activity;
    }

    public static boolean checkLogin() {
        return !TextUtils.isEmpty(Ioc.get(UserPreference.class).token);
    }

    /**
     * Runs the callback at once when signed in; else opens the sign-in screen and runs it after the
     * user signs in.
     */
    public static void afterLogin(Activity activity, LoginCallBack callBack) {
        if (checkLogin()) {
            callBack.onLogin();
            return;
        }
        EventBus eventBus = Ioc.get(EventBus.class);
        eventBus.registerListener("login", new EventBus.OnEventListener() {
            @Override
            public void onEvent(String event) {
                eventBus.unregisterListener("login", this);
                callBack.onLogin();
            }
        });
        UrlSchemeProxy.login(activity).go();
    }

    public interface LoginCallBack {
        void onLogin();
    }
}
