package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Comparator;

/**
 * Stand-in server for the post editor's extras: app contents and the link card of one, web pages to
 * reprint (HTML at /article?id=), the user's vests, goods, places near a position, a map service's
 * reverse geocoding (/geocoder), the user's collections, all circles (also by category) and long articles.
 */
class ExtrasEndpoints {

    static void register(StubServer server) {
        server.on("/mag/circle/v1/show/appContentList", request -> StubServer.ok(StubServer.page(server.table("app_contents"), request)));
        server.on("/mag/circle/v1/show/appContentTurnLink", request -> {
            JSONObject content = StubServer.find(StubServer.filter(server.table("app_contents"), "type", request.param("type")), "content_id", request.param("content_id"));
            return content == null ? StubServer.fail("404", "内容不存在") : StubServer.ok(content);
        });
        server.on("/article", request -> {
            JSONObject page = StubServer.find(server.table("web_pages"), "id", request.param("id"));
            if (page == null) {
                return null;
            }
            String title = page.getString("title");
            StringBuilder html = new StringBuilder("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>");
            for (Object paragraph : page.getJSONArray("paragraphs")) {
                html.append("<p>").append(paragraph).append("</p>");
            }
            for (Object pic : page.getJSONArray("pics")) {
                html.append("<img src=\"").append(pic).append("\">");
            }
            return html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
        });
        server.on("/mag/circle/v1/show/vestList", request -> mine(server, request, "vests"));
        server.on("/mag/circle/v1/show/goodsList", request -> {
            JSONArray rows = StubServer.filter(server.table("goods"), "source", "1".equals(request.param("xigua")) ? "xigua" : "shop");
            return StubServer.ok(StubServer.page("1".equals(request.param("recommend")) ? StubServer.filter(rows, "recommend", "true") : rows, request));
        });
        server.on("/mag/common/v1/location/nearbyPlace", request ->
                StubServer.ok(nearby(server, Double.parseDouble(request.param("lng")), Double.parseDouble(request.param("lat")))));
        server.on("/geocoder", request -> {
            JSONObject post = JSON.parseObject(request.param("postStr"));
            JSONArray near = nearby(server, post.getDoubleValue("lon"), post.getDoubleValue("lat"));
            JSONObject answer = JSON.parseObject("{'msg':'no result','result':{'addressComponent':{}}}");
            if (!near.isEmpty()) {
                answer.put("msg", "ok");
                answer.getJSONObject("result").getJSONObject("addressComponent").put("poi", near.getJSONObject(0).getString("address"));
            }
            return answer;
        });
        server.on("/mag/collection/v1/collection/userList", request -> mine(server, request, "collections"));
        server.on("/mag/collection/v1/collection/create", request -> {
            if (request.user == null) {
                return StubServer.fail("10001", "请先登录");
            }
            if (request.param("collectionTitle").trim().isEmpty()) {
                return StubServer.fail("1", "请输入合集名称");
            }
            return StubServer.ok(add(server, request, "collections", "collectionTitle").fluentPut("status", "1"));
        });
        server.on("/mag/circle/v1/circle/allCircle", request -> StubServer.ok(server.table("circles")));
        server.on("/mag/circle/v1/circle/groupTree", request -> {
            JSONArray cats = new JSONArray();
            for (Object row : server.table("circle_cats")) {
                JSONObject cat = (JSONObject) ((JSONObject) row).clone();
                cats.add(cat.fluentPut("circles", StubServer.filter(server.table("circles"), "cat_id", cat.getString("cat_id"))));
            }
            return StubServer.ok(cats);
        });
        server.on("/mag/circle/v1/show/longContentAdd", request -> {
            if (request.user == null) {
                return StubServer.fail("10001", "请先登录");
            }
            if (StubServer.find(server.table("circles"), "id", request.param("circle_id")) == null) {
                return StubServer.fail("404", "圈子不存在");
            }
            if (request.param("title").trim().isEmpty() || request.param("content").trim().isEmpty()) {
                return StubServer.fail("1", "请填写标题和正文");
            }
            return StubServer.ok(add(server, request, "long_contents", "circle_id", "title", "content", "pics"));
        });
    }

    /** The rows of the table that belong to the signed-in user. */
    static Object mine(StubServer server, StubServer.Request request, String table) {
        return request.user == null ? StubServer.fail("10001", "请先登录") : StubServer.ok(StubServer.filter(server.table(table), "user_id", request.user.getString("user_id")));
    }

    /** Adds a row of the signed-in user with the params of keys to the table. */
    static JSONObject add(StubServer server, StubServer.Request request, String table, String... keys) {
        JSONObject row = new JSONObject().fluentPut("id", server.nextId()).fluentPut("user_id", request.user.getString("user_id"));
        for (String key : keys) {
            row.put(key, request.param(key).trim());
        }
        server.table(table).add(row);
        return row;
    }

    /** Places within 5 km of the position, nearest first. */
    static JSONArray nearby(StubServer server, double lng, double lat) {
        JSONArray rows = new JSONArray();
        for (Object row : server.table("places")) {
            if (distance(row, lng, lat) <= 5000) {
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparingDouble(row -> distance(row, lng, lat)));
        return rows;
    }

    static double distance(Object row, double lng, double lat) {
        JSONObject place = (JSONObject) row;
        double x = Math.toRadians(place.getDoubleValue("lng") - lng) * Math.cos(Math.toRadians(lat));
        double y = Math.toRadians(place.getDoubleValue("lat") - lat);
        return Math.sqrt(x * x + y * y) * 6371000;
    }
}
