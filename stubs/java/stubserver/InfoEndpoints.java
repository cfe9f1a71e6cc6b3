package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in server: the info lists (subjects by group, the blocks of a server-built page).
 */
class InfoEndpoints {

    static void register(StubServer server) {
        server.on("/mag/info/v1/info/subjectList", request -> {
            JSONArray rows = new JSONArray();
            for (Object row : server.table("subjects")) {
                String groupId = request.param("groupId");
                if (groupId.isEmpty() || groupId.equals(((JSONObject) row).getString("group_id"))) {
                    rows.add(row);
                }
            }
            return StubServer.ok(StubServer.page(rows, request));
        });
        server.on("/mag/config/v1/cnmpDiy/listData", request -> {
            for (Object page : server.table("diy_pages")) {
                JSONObject diy = (JSONObject) page;
                if (request.param("id").equals(diy.getString("id")) && request.param("source").equals(diy.getString("source"))) {
                    return StubServer.ok(StubServer.page(diy.getJSONArray("blocks"), request));
                }
            }
            return StubServer.fail("404", "页面不存在");
        });
    }
}
