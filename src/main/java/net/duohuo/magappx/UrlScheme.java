/*
 * Maps link names to screens through two registries that the static block fills once. Fragments
 * are keyed by their FragmentSchemeName annotation, and activities by explicit names. getIntent()
 * picks the target for a url; for a fragment it forwards the whole url to FragmentDisplayActivity,
 * and getFragment() turns such a url back into a fragment instance. toUrl() builds the intent and
 * starts it.
 */
package net.duohuo.magappx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import net.duohuo.core.annotation.FragmentSchemeName;
import net.duohuo.magappx.chat.CommunityInfoActivity;
import net.duohuo.magappx.circle.circle.CircleGroupTreeFragment;
import net.duohuo.magappx.circle.forum.ThreadMemberFragment;
import net.duohuo.magappx.circle.show.SearchTopicActivity;
import net.duohuo.magappx.common.activity.AtFansActivity;
import net.duohuo.magappx.info.AllSubjectListFragment;
import net.duohuo.magappx.info.DiyListFragment;
import net.duohuo.magappx.main.FragmentDisplayActivity;
import net.duohuo.magappx.main.login.LoginActivity;
import net.duohuo.magappx.subscription.fragment.DepartmentTreeFragment;
import net.duohuo.magappx.video.VideoRecordActivity;

/**
 * Opens links: {@code appcode://<name>?<query>} opens what is registered under the name (a
 * {@link FragmentSchemeName} fragment inside {@link FragmentDisplayActivity}, or an activity), the
 * query as its arguments or extras; http(s) links go to the system's viewer.
 */
public class UrlScheme {

    public static final String appcode = "appcode";

    /**
     * Keyed by the host part of an appcode url. A name found in both maps opens the fragment,
     * because getIntent checks this map first.
     */
    static final Map<String, Class<? extends Fragment>> fragments = new HashMap<>();

    static final Map<String, Class<? extends Activity>> activities = new HashMap<>();

    static {
        fragment(DiyListFragment.class);
        fragment(AllSubjectListFragment.class);
        fragment(ThreadMemberFragment.class);
        activities.put("login", LoginActivity.class);
        activities.put("communityInfo", CommunityInfoActivity.class);
        fragment(DepartmentTreeFragment.class);
        activities.put("videoRecord", VideoRecordActivity.class);
        // Two names can lead to one activity: videoRecord and seniorShortVideo both open
        // VideoRecordActivity.
        activities.put("seniorShortVideo", VideoRecordActivity.class);
        fragment(CircleGroupTreeFragment.class);
        activities.put("atFans", AtFansActivity.class);
        activities.put("search_topic", SearchTopicActivity.class);
    }

    static void fragment(Class<? extends Fragment> type) {
        // Each registered class must carry FragmentSchemeName, otherwise getAnnotation returns
        // null and the static initializer throws. A duplicate name replaces the earlier class.
        fragments.put(type.getAnnotation(FragmentSchemeName.class).value(), type);
    }

    public static void toUrl(Context context, String url) {
        Intent intent = getIntent(context, url);
        if (intent == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            // A non-activity context, such as the application, has no task to start into, so
            // Android requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The intent that opens the url, or null when nothing is registered for it.
     */
    public static Intent getIntent(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            // Web links leave the app: the system picks a browser or another handler for
            // ACTION_VIEW.
            return new Intent(Intent.ACTION_VIEW, uri);
        }
        if (!appcode.equals(uri.getScheme())) {
            return null;
        }
        if (fragments.containsKey(uri.getHost())) {
            // The query is not copied into extras here; the whole url travels as the "url" extra,
            // and getFragment() reads the arguments back from it.
            return new Intent(context, FragmentDisplayActivity.class).putExtra("url", url);
        }
        Class<? extends Activity> activity = activities.get(uri.getHost());
        if (activity == null) {
            return null;
        }
        Intent intent = new Intent(context, activity);
        for (String name : uri.getQueryParameterNames()) {
            intent.putExtra(name, uri.getQueryParameter(name));
        }
        return intent;
    }

    /**
     * The fragment registered for the url's name, with the query as its arguments ("true" and "false"
     * as booleans), or null.
     */
    public static Fragment getFragment(String url) {
        // Unlike getIntent, this does not check the scheme; any url whose host matches a
        // registered fragment name is accepted.
        Uri uri = Uri.parse(url);
        Class<? extends Fragment> type = fragments.get(uri.getHost());
        if (type == null) {
            return null;
        }
        Bundle arguments = new Bundle();
        for (String name : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(name);
            if ("true".equals(value) || "false".equals(value)) {
                arguments.putBoolean(name, Boolean.parseBoolean(value));
            } else {
                arguments.putString(name, value);
            }
        }
        try {
            // newInstance needs a public no-argument constructor; any failure to create the
            // fragment is rethrown unchecked.
            Fragment fragment = type.newInstance();
            fragment.setArguments(arguments);
            return fragment;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
