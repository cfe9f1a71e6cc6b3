package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

/**
 * Stand-in server: signing in (a new token for the user of that phone and password).
 */
class UserEndpoints {

    static void register(StubServer server) {
        server.on("/mag/user/v1/user/login", request -> {
            for (Object row : server.table("users")) {
                JSONObject user = (JSONObject) row;
                if (request.param("phone").equals(user.getString("phone")) && request.param("password").equals(user.getString("password"))) {
                    user.put("token", UUID.randomUUID().toString());
                    JSONObject data = new JSONObject();
                    data.put("token", user.getString("token"));
                    data.put("user_id", user.getString("user_id"));
                    data.put("name", user.getString("name"));
                    data.put("head", user.getString("head"));
                    return StubServer.ok(data);
                }
            }
            return StubServer.fail("1001", "手机号或密码错误");
        });
    }
}
