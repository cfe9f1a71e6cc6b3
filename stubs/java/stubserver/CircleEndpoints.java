package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in server: the circle home (top blocks and category tabs), the circles of a category, joining
 * and leaving a circle (kept per signed-in user) and a circle's members.
 */
class CircleEndpoints {

    static void register(StubServer server) {
        server.on("/mag/circle/v1/circle/circleRecommend", request -> {
            JSONArray tops = new JSONArray();
            if (!server.table("circle_slides").isEmpty()) {
                JSONObject slide = new JSONObject();
                slide.put("bg_open", server.store.getBooleanValue("circle_slide_bg_open"));
                slide.put("slides", server.table("circle_slides"));
                tops.add(block("slide", slide));
            }
            for (Object row : server.table("circles")) {
                if (((JSONObject) row).getBooleanValue("recommend")) {
                    tops.add(block("circle_info", info(server, (JSONObject) row, request.user)));
                }
            }
            JSONObject answer = StubServer.ok(null);
            answer.put("tops", tops);
            answer.put("cats_config", server.table("circle_cats"));
            return answer;
        });
        server.on("/mag/circle/v1/circle/catCircleList", request -> {
            if (StubServer.find(server.table("circle_cats"), "cat_id", request.param("cat_id")) == null) {
                return StubServer.fail("404", "分类不存在");
            }
            return StubServer.ok(StubServer.page(StubServer.filter(server.table("circles"), "cat_id", request.param("cat_id")), request));
        });
        server.on("/mag/circle/v1/show/circleAttention", request -> join(server, request, true));
        server.on("/mag/circle/v1/show/circleCancleAttention", request -> join(server, request, false));
        server.on("/mag/circle/v1/circle/circleMembers", request -> {
            JSONArray rows = StubServer.filter(server.table("circle_members"), "circle_id", request.param("circle_id"));
            rows.sort((a, b) -> Boolean.compare(!isModerator(a), !isModerator(b)));
            return StubServer.ok(StubServer.page(rows, request));
        });
    }

    static JSONObject block(String type, Object data) {
        JSONObject block = new JSONObject();
        block.put("type", type);
        block.put("data", data);
        return block;
    }


    static boolean isModerator(Object member) {
        return "moderator".equals(((JSONObject) member).getString("role"));
    }

    static JSONObject member(StubServer server, String circleId, JSONObject user) {
        return user == null ? null : StubServer.find(StubServer.filter(server.table("circle_members"), "circle_id", circleId), "user_id", user.getString("user_id"));
    }

    static JSONObject info(StubServer server, JSONObject circle, JSONObject user) {
        JSONObject info = new JSONObject();
        for (String key : new String[]{"id", "fid", "name", "des"}) {
            info.put(key, circle.getString(key));
        }
        info.put("simple_des", circle.getString("simpledes"));
        info.put("isjoined", member(server, circle.getString("id"), user) != null);
        JSONObject active = new JSONObject();
        active.put("circle_id", circle.getString("id"));
        active.put("fid", circle.getString("fid"));
        JSONArray moderators = new JSONArray();
        JSONArray fans = new JSONArray();
        for (Object member : StubServer.filter(server.table("circle_members"), "circle_id", circle.getString("id"))) {
            (isModerator(member) ? moderators : fans).add(member);
        }
        active.put("moderators", moderators);
        active.put("fans_list", fans);
        info.put("circle_active_list", active);
        return info;
    }

    static Object join(StubServer server, StubServer.Request request, boolean join) {
        if (request.user == null) {
            return StubServer.fail("10001", "请先登录");
        }
        String circleId = request.param("circle_id");
        if (StubServer.find(server.table("circles"), "id", circleId) == null) {
            return StubServer.fail("404", "圈子不存在");
        }
        JSONObject mine = member(server, circleId, request.user);
        if (join == (mine != null)) {
            return StubServer.fail("1", join ? "已加入该圈子" : "未加入该圈子");
        }
        if (join) {
            mine = new JSONObject();
            mine.put("circle_id", circleId);
            mine.put("user_id", request.user.getString("user_id"));
            mine.put("name", request.user.getString("name"));
            mine.put("head", request.user.getString("head"));
            mine.put("role", "fan");
            server.table("circle_members").add(mine);
        } else {
            server.table("circle_members").remove(mine);
        }
        return StubServer.ok(null);
    }
}
