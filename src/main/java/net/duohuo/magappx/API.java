package net.duohuo.magappx;

/**
 * The server's urls.
 */
public class API {

    public static final String host = "https://app.service.example";

    public static class User {
        public static final String login = host + "/mag/user/v1/user/login";
    }

    public static class Subscription {
        public static final String departmentList = host + "/mag/subscription/v1/department/departmentList";
        public static final String setCare = host + "/mag/subscription/v1/department/setCare";
        public static final String recommendList = host + "/mag/subscription/v1/department/recommendList";
    }
}
