/*
 * Holds the server's endpoint urls as constants, grouped by module in nested classes. Every url
 * except the map geocoder is built on the single host constant. fixUrl() resolves relative paths
 * from server data against that same host.
 */
package net.duohuo.magappx;

/**
 * The server's urls.
 */
public class API {

    /**
     * Each module url below is concatenated from this value when the class initializes, so
     * changing it moves every endpoint except the geocoder together.
     */
    public static final String host = "https://app.service.example";

    public static class User {
        public static final String login = host + "/mag/user/v1/user/login";
        public static final String fansList = host + "/mag/user/v1/user/fansList";
    }

    public static class Circle {
        public static final String catCircleList = host + "/mag/circle/v1/circle/catCircleList";
        public static final String circleMembers = host + "/mag/circle/v1/circle/circleMembers";
        public static final String allCircle = host + "/mag/circle/v1/circle/allCircle";
        public static final String groupTree = host + "/mag/circle/v1/circle/groupTree";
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
        /**
         * Unlike its neighbours, this path has no /mag/<module>/v1 prefix.
         */
        public static final String pcPosterArticle = host + "/pc/postArticle";
        public static final String appContentTurnLink = host + "/mag/circle/v1/show/appContentTurnLink";
        public static final String appContentList = host + "/mag/circle/v1/show/appContentList";
        public static final String vestList = host + "/mag/circle/v1/show/vestList";
        public static final String goodsList = host + "/mag/circle/v1/show/goodsList";
        public static final String longContentAdd = host + "/mag/circle/v1/show/longContentAdd";
    }

    /**
     * The geocoder url is a String.format pattern in which each %% becomes a literal %, keeping
     * the percent-encoded braces. Formatting it with "'lon':120.1,'lat':30.2" gives
     * postStr=%7B'lon':120.1,'lat':30.2,'ver':1%7D.
     */
    public static class Common {
        /** A map service's reverse geocoding; %s is "'lon':..,'lat':..". */
        public static final String geocoder = "https://geocoder.map.example/geocoder?postStr=%%7B%s,'ver':1%%7D&type=geocode";
        public static final String nearbyPlace = host + "/mag/common/v1/location/nearbyPlace";
    }

    public static class Collection {
        public static final String userList = host + "/mag/collection/v1/collection/userList";
        public static final String create = host + "/mag/collection/v1/collection/create";
    }

    public static class Upload {
        public static final String pic = host + "/mag/core/v1/upload/pic";
        public static final String video = host + "/mag/core/v1/upload/video";
        public static final String voice = host + "/mag/core/v1/upload/voice";
        public static final String attach = host + "/mag/core/v1/upload/attach";
    }

    /**
     * An absolute url (with a scheme) or an empty one as it is; a relative one on {@link #host}.
     */
    public static String fixUrl(String url) {
        if (url == null || url.isEmpty() || url.matches("^[a-zA-Z][a-zA-Z0-9+.-]*://.*")) {
            return url;
        }
        // Exactly one slash joins host and path: "files/a.png" and "/files/a.png" both give host +
        // "/files/a.png".
        return host + (url.startsWith("/") ? "" : "/") + url;
    }
}
