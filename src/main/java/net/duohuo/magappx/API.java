package net.duohuo.magappx;

/**
 * The server's urls.
 */
public class API {

    public static final String host = "https://app.service.example";

    public static class User {
        public static final String login = host + "/mag/user/v1/user/login";
        public static final String fansList = host + "/mag/user/v1/user/fansList";
    }

    public static class Subscription {
        public static final String departmentList = host + "/mag/subscription/v1/department/departmentList";
        public static final String setCare = host + "/mag/subscription/v1/department/setCare";
        public static final String recommendList = host + "/mag/subscription/v1/department/recommendList";
        public static final String departmentDetail = host + "/mag/operative/v1/department/departmentDetail";
        public static final String userAddContent = host + "/mag/operative/v1/department/userAddContent";
        public static final String pullAssistantMsg = host + "/mag/operative/v1/assistant/pullAssistantMsg";
    }

    public static class Show {
        public static final String circleTypeClass = host + "/mag/circle/v1/Show/circleTypeClass";
        public static final String editContentDetail = host + "/mag/circle/v1/Show/editContentDetail";
        public static final String editContent = host + "/mag/circle/v1/Show/editContent";
        public static final String topicSearch = host + "/mag/circle/v1/Show/topicSearch";
        public static final String emotionList = host + "/mag/circle/v1/Show/emotionList";
    }

    public static class Upload {
        public static final String pic = host + "/mag/core/v1/upload/pic";
    }

    /**
     * An absolute url (with a scheme) or an empty one as it is; a relative one on {@link #host}.
     */
    public static String fixUrl(String url) {
        if (url == null || url.isEmpty() || url.matches("^[a-zA-Z][a-zA-Z0-9+.-]*://.*")) {
            return url;
        }
        return host + (url.startsWith("/") ? "" : "/") + url;
    }
}
