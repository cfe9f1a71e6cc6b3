package net.duohuo.core.build;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import net.duohuo.magappx.UrlScheme;

/**
 * Builders of the app's {@code appcode://} links by screen name: {@code UrlSchemeProxy.login(context).go()}.
 */
public class UrlSchemeProxy {

    /**
     * The self type T lets the shared param return the subclass, so setters chain, e.g.
     * communityInfo(ctx).assistantId("5").type("1").go().
     */
    public static class Proxy<T extends Proxy<T>> {

        final Context context;

        final Uri.Builder uri;

        Proxy(Context context, String name) {
            this.context = context;
            // The scheme comes from UrlScheme.appcode and the authority is the screen name given
            // by the subclass.
            this.uri = new Uri.Builder().scheme(UrlScheme.appcode).authority(name);
        }

        @SuppressWarnings("unchecked")
        T param(String name, String value) {
            // Uri.Builder encodes the value and appends it, so calling the same setter twice sends
            // the parameter twice instead of replacing it.
            uri.appendQueryParameter(name, value);
            return (T) this;
        }

        public void go() {
            UrlScheme.toUrl(context, uri.build().toString());
        }

        /**
         * The context must be an Activity, or the cast throws ClassCastException; the result comes
         * back to that activity's onActivityResult with requestCode.
         */
        public void goForResult(int requestCode) {
            ((Activity) context).startActivityForResult(UrlScheme.getIntent(context, uri.build().toString()), requestCode);
        }
    }

    public static class Login extends Proxy<Login> {
        Login(Context context) {
            super(context, "login");
        }
    }

    public static Login login(Context context) {
        return new Login(context);
    }

    public static class CommunityInfo extends Proxy<CommunityInfo> {
        CommunityInfo(Context context) {
            super(context, "communityInfo");
        }

        public CommunityInfo assistantId(String assistantId) {
            return param("assistantId", assistantId);
        }

        public CommunityInfo type(String type) {
            return param("type", type);
        }
    }

    public static CommunityInfo communityInfo(Context context) {
        return new CommunityInfo(context);
    }

    public static class ThreadMember extends Proxy<ThreadMember> {
        ThreadMember(Context context) {
            super(context, "threadMember");
        }

        public ThreadMember circle_id(String circleId) {
            return param("circle_id", circleId);
        }

        public ThreadMember fid(String fid) {
            return param("fid", fid);
        }
    }

    public static ThreadMember threadMember(Context context) {
        return new ThreadMember(context);
    }

    /** The video recorder screens, {@code videoRecord} and {@code seniorShortVideo}. */
    public static class VideoRecord extends Proxy<VideoRecord> {
        /**
         * Takes the name because two screens, videoRecord and seniorShortVideo, share the same
         * parameters.
         */
        VideoRecord(Context context, String name) {
            super(context, name);
        }

        public VideoRecord uploadType(String uploadType) {
            return param("uploadType", uploadType);
        }
    }

    public static VideoRecord videoRecord(Context context) {
        return new VideoRecord(context, "videoRecord");
    }

    public static VideoRecord seniorShortVideo(Context context) {
        return new VideoRecord(context, "seniorShortVideo");
    }

    public static class AtFans extends Proxy<AtFans> {
        AtFans(Context context) {
            super(context, "atFans");
        }

        public AtFans user_id(String userId) {
            return param("user_id", userId);
        }
    }

    public static AtFans atFans(Context context) {
        return new AtFans(context);
    }

    public static class SearchTopic extends Proxy<SearchTopic> {
        SearchTopic(Context context) {
            // This authority is written with an underscore, unlike the camel-case names of the
            // other screens.
            super(context, "search_topic");
        }

        public SearchTopic circle_id(String circleId) {
            return param("circle_id", circleId);
        }

        public SearchTopic doDeal(String doDeal) {
            return param("doDeal", doDeal);
        }
    }

    public static SearchTopic search_topic(Context context) {
        return new SearchTopic(context);
    }
}
