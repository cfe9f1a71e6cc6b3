package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in server: departments (subscription accounts) with the signed-in user's follows, filtered and
 * paged; groups of them by type for the recommend tab; following and unfollowing.
 */
class SubscriptionEndpoints {

    static final String PATH = "/mag/subscription/v1/department/";

    static void register(StubServer server) {
        server.on(PATH + "departmentList", request -> {
            JSONArray rows = new JSONArray();
            String keyword = request.param("keyword");
            for (Object row : server.table("departments")) {
                JSONObject department = department(server, (JSONObject) row, request);
                if (match(request, "id", department, "id") && match(request, "typeId", department, "type_id")
                        && match(request, "groupId", department, "group_id") && match(request, "is_care", department, "is_care")
                        && (department.getString("name") + "\n" + department.getString("des")).contains(keyword)) {
                    rows.add(department);
                }
            }
            return StubServer.ok(StubServer.page(rows, request));
        });
        server.on(PATH + "recommendList", request -> {
            Map<String, JSONObject> groups = new LinkedHashMap<>();
            for (Object row : server.table("departments")) {
                JSONObject department = department(server, (JSONObject) row, request);
                JSONObject group = groups.computeIfAbsent(department.getString("type_id") + "/" + department.getString("group_id"), key -> {
                    JSONObject made = new JSONObject(true);
                    for (String name : new String[]{"type_id", "type_name", "group_id"}) {
                        made.put(name, department.get(name));
                    }
                    made.put("department_data", new JSONArray());
                    return made;
                });
                if (group.getJSONArray("department_data").size() < 5) {
                    group.getJSONArray("department_data").add(department);
                }
            }
            return StubServer.ok(StubServer.page(new JSONArray(new ArrayList<>(groups.values())), request));
        });
        server.on(PATH + "setCare", request -> {
            if (request.user == null) {
                return StubServer.fail("1002", "请先登录");
            }
            String id = request.param("department_id");
            String status = request.param("care_status");
            if (!status.equals("1") && !status.equals("-1")) {
                return StubServer.fail("400", "care_status 应为 1 或 -1");
            }
            for (Object row : server.table("departments")) {
                if (id.equals(((JSONObject) row).getString("id"))) {
                    JSONArray cares = server.table("department_cares");
                    cares.removeIf(care -> isCare((JSONObject) care, request.user, id));
                    if (status.equals("1")) {
                        JSONObject care = new JSONObject(true);
                        care.put("user_id", request.user.getString("user_id"));
                        care.put("department_id", id);
                        cares.add(care);
                    }
                    JSONObject data = new JSONObject();
                    data.put("is_care", Integer.parseInt(status));
                    return StubServer.ok(data);
                }
            }
            return StubServer.fail("404", "订阅号不存在");
        });
    }

    /** A copy of the department row with is_care (1 or -1) for the signed-in user. */
    static JSONObject department(StubServer server, JSONObject row, StubServer.Request request) {
        JSONObject department = new JSONObject(new LinkedHashMap<>(row));
        int care = -1;
        for (Object cared : server.table("department_cares")) {
            if (isCare((JSONObject) cared, request.user, row.getString("id"))) {
                care = 1;
            }
        }
        department.put("is_care", care);
        return department;
    }

    static boolean isCare(JSONObject care, JSONObject user, String departmentId) {
        return user != null && user.getString("user_id").equals(care.getString("user_id")) && departmentId.equals(care.getString("department_id"));
    }

    static boolean match(StubServer.Request request, String param, JSONObject row, String field) {
        return request.param(param).isEmpty() || request.param(param).equals(row.getString(field));
    }
}
