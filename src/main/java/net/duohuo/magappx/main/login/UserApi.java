package net.duohuo.magappx.main.login;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.build.UrlSchemeProxy;
import net.duohuo.core.db.DhDB;
import net.duohuo.core.eventbus.EventBus;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magappx.API;
import net.duohuo.magappx.chat.bean.CommunityDbBean;
import net.duohuo.magappx.main.login.model.UserPreference;
import net.duohuo.magappx.subscription.bean.DepartmentSharedPreferences;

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

    /**
     * Pulls the signed-in user's department messages that the server has not delivered yet, keeps each
     * one not stored yet as an unread row in {@link DhDB} and its department's name and picture, then
     * hands the answer to the task.
     */
    public void obtainAssistantMsg(final Task<Result> task) {
        Net.url(API.Subscription.pullAssistantMsg).showProgress(false).showToast(false).get(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                DhDB db = Ioc.get(DhDB.class);
                JSONArray list = result.getList();
                for (int i = 0; i < list.size(); i++) {
                    JSONObject msg = SafeJsonUtil.getJSONObjectFromArray(list, i);
                    Ioc.get(DepartmentSharedPreferences.class).saveDepartment(msg);
                    if (db.queryFrist(CommunityDbBean.class, "item_id = ?", SafeJsonUtil.getString(msg, "id")) != null) {
                        continue;
                    }
                    CommunityDbBean bean = new CommunityDbBean();
                    bean.item_id = SafeJsonUtil.getString(msg, "id");
                    bean.department_id = SafeJsonUtil.getString(msg, "department_id");
                    bean.assistant_id = SafeJsonUtil.getString(msg, "assistant_id");
                    bean.assistant_head = SafeJsonUtil.getString(msg, "assistant_head");
                    bean.content = SafeJsonUtil.getString(msg, "content");
                    bean.is_json = SafeJsonUtil.getInteger(msg, "is_json");
                    bean.is_pic = SafeJsonUtil.getInteger(msg, "is_pic");
                    bean.pic = SafeJsonUtil.getString(msg, "pic");
                    bean.create_time = SafeJsonUtil.getLong(msg, "create_time");
                    db.save(bean);
                }
                task.onResult(result);
            }
        });
    }

    public interface LoginCallBack {
        void onLogin();
    }
}
