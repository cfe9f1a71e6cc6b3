package net.duohuo.magappx;

/**
 * The server's urls.
 */
public class API {

    public static final String host = "https://app.service.example";

    public static class User {
        public static final String login = host + "/mag/user/v1/user/login";
    }

    public static class Circle {
        public static final String catCircleList = host + "/mag/circle/v1/circle/catCircleList";
        public static final String circleMembers = host + "/mag/circle/v1/circle/circleMembers";
    }
}
