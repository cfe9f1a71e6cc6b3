package net.duohuo.magappx;

/**
 * The server's urls.
 */
public class API {

    public static final String host = "https://app.service.example";

    public static class User {
        public static final String login = host + "/mag/user/v1/user/login";
    }
}
