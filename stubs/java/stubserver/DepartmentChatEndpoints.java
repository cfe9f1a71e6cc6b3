package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in server: a department's details, the user's messages to a department, the pull of the
 * department messages not yet delivered to the user (each delivered once).
 */
class DepartmentChatEndpoints {

    static void register(StubServer server) {
        server.on("/mag/operative/v1/department/departmentDetail", request -> {
            JSONObject department = StubServer.find(server.table("departments"), "id", request.param("department_id"));
            if (department == null) {
                return StubServer.fail("404", "订阅号不存在");
            }
            JSONObject data = (JSONObject) department.clone();
            boolean care = false;
            for (Object row : server.table("department_cares")) {
                JSONObject c = (JSONObject) row;
                care |= request.user != null && c.getString("user_id").equals(request.user.getString("user_id"))
                        && c.getString("department_id").equals(department.getString("id"));
            }
            data.put("is_care", care ? 1 : 0);
            return StubServer.ok(data);
        });
        server.on("/mag/operative/v1/department/userAddContent", request -> {
            if (request.user == null) {
                return StubServer.fail("401", "请先登录");
            }
            if (StubServer.find(server.table("departments"), "id", request.param("department_id")) == null || request.param("message").isEmpty()) {
                return StubServer.fail("400", "参数错误");
            }
            JSONObject content = new JSONObject();
            content.put("id", server.nextId());
            content.put("user_id", request.user.getString("user_id"));
            content.put("department_id", request.param("department_id"));
            content.put("is_pic", StubServer.parseInt(request.param("is_pic"), 0));
            content.put("message", request.param("message"));
            content.put("create_time", System.currentTimeMillis() / 1000);
            if (content.getIntValue("is_pic") == 1) {
                JSONObject upload = StubServer.find(server.table("uploads"), "aid", request.param("message"));
                if (upload == null) {
                    return StubServer.fail("404", "图片不存在");
                }
                content.put("url", upload.getString("url"));
            }
            server.table("department_user_contents").add(content);
            JSONObject data = new JSONObject();
            data.put("id", content.get("id"));
            data.put("create_time", content.get("create_time"));
            data.put("url", content.get("url"));
            return StubServer.ok(data);
        });
        server.on("/mag/operative/v1/assistant/pullAssistantMsg", request -> {
            if (request.user == null) {
                return StubServer.fail("401", "请先登录");
            }
            JSONArray list = new JSONArray();
            for (Object row : server.table("department_messages")) {
                JSONObject msg = (JSONObject) row;
                if (!msg.getBooleanValue("delivered") && msg.getString("user_id").equals(request.user.getString("user_id"))) {
                    msg.put("delivered", true);
                    JSONObject department = StubServer.find(server.table("departments"), "id", msg.getString("department_id"));
                    JSONObject item = (JSONObject) msg.clone();
                    item.remove("delivered");
                    item.put("name", department.getString("name"));
                    item.put("pic_url", department.getString("pic_url"));
                    item.put("assistant_id", department.getString("id"));
                    item.put("assistant_head", department.getString("pic_url"));
                    list.add(item);
                }
            }
            return StubServer.ok(list);
        });
    }
}
