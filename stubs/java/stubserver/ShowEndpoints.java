package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.StubServer.find;

/**
 * Stand-in server for the post editor: a circle's posting config (table show_circles), its topics, the
 * user's fans, custom faces (pictures in show_files), and posts: add (signed in, a required type given,
 * paid from show_wallets when the circle charges), the editable detail and editing (the author
 * only). Topics and mentions arrive as {@code <a class="topic">#name#</a>} / {@code <a class="user">@name</a>};
 * content is kept plain, its topics listed apart.
 */
class ShowEndpoints {

    static final String PATH = "/mag/circle/v1/Show/";

    static final Pattern TOPIC = Pattern.compile("<a class=\"topic\">#([^#<]+)#</a>");

    static final String[] FIELDS = {"type_id", "can_copy", "can_down", "is_origin", "can_origin_pic", "goods_info", "vote_content",
            "voice", "location", "lng", "lat", "is_sync_home_page", "vest_id", "users", "collect_id"};

    static void register(StubServer server) {
        server.on(PATH + "circleTypeClass", request -> {
            JSONObject circle = find(server.table("show_circles"), "circle_id", request.param("circle_id"));
            if (circle == null) {
                return StubServer.fail("404", "圈子不存在");
            }
            JSONObject answer = StubServer.ok(circle.getJSONArray("types"));
            for (String key : new String[]{"publish_tips_text", "type_require", "pay_config", "user_publish_privacy"}) {
                answer.put(key, circle.get(key));
            }
            return answer;
        });
        server.on(PATH + "topicRecommend", request -> StubServer.ok(topics(server, request.param("circle_id"), null)));
        server.on(PATH + "topicSearch", request -> StubServer.ok(StubServer.page(topics(server, request.param("circle_id"), request.param("keyword")), request)));
        server.on(PATH + "emotionList", request -> StubServer.ok(server.table("show_emotions")));
        server.on(PATH + "file", request -> {
            JSONObject file = find(server.table("show_files"), "aid", request.param("aid"));
            return file == null ? StubServer.fail("404", "文件不存在") : file.getBytes("bytes");
        });
        server.on("/mag/user/v1/user/fansList", request -> {
            JSONArray fans = new JSONArray();
            for (Object fan : server.table("show_fans")) {
                if (((JSONObject) fan).getString("owner_id").equals(request.param("user_id"))) {
                    fans.add(fan);
                }
            }
            return StubServer.ok(StubServer.page(fans, request));
        });
        server.on("/mag/circle/v3/Show/contentAdd", request -> {
            JSONObject circle = find(server.table("show_circles"), "circle_id", request.param("circle_id"));
            if (request.user == null || circle == null) {
                return request.user == null ? StubServer.fail("10001", "请先登录") : StubServer.fail("404", "圈子不存在");
            }
            String userId = request.user.getString("user_id");
            JSONObject pay = circle.getJSONObject("pay_config");
            JSONObject wallet = find(server.table("show_wallets"), "user_id", userId);
            int cost = pay.getIntValue("is_open_pay") == 1 ? pay.getIntValue("pay_num") : 0;
            if ("1".equals(circle.getString("type_require")) && !circle.getJSONArray("types").isEmpty() && request.param("type_id").isEmpty()) {
                return StubServer.fail("1004", "请选择主题分类");
            }
            if (cost > 0 && (wallet == null || wallet.getIntValue("gold") < cost)) {
                return StubServer.fail("1002", "余额不足，发帖需要" + cost + pay.getString("unit"));
            }
            JSONObject post = new JSONObject(true);
            post.put("content_id", server.nextId());
            post.put("user_id", userId);
            post.put("circle_id", circle.getString("circle_id"));
            post.put("circle_name", circle.getString("name"));
            post.put("create_time", System.currentTimeMillis() / 1000);
            write(server, post, request);
            if (cost > 0) {
                wallet.put("gold", wallet.getIntValue("gold") - cost);
            }
            server.table("show_posts").add(post);
            return answer(post);
        });
        server.on(PATH + "editContentDetail", request -> {
            JSONObject post = own(server, request);
            return post == null ? StubServer.fail("403", "只能编辑自己的内容") : StubServer.ok(post);
        });
        server.on(PATH + "editContent", request -> {
            JSONObject post = own(server, request);
            if (post == null) {
                return StubServer.fail("403", "只能编辑自己的内容");
            }
            write(server, post, request);
            return answer(post);
        });
    }

    /** The circle's recommended topics (keyword null), or those whose name holds the keyword. */
    static JSONArray topics(StubServer server, String circleId, String keyword) {
        JSONArray topics = new JSONArray();
        for (Object row : server.table("show_topics")) {
            JSONObject topic = (JSONObject) row;
            if (topic.getString("circle_id").equals(circleId)
                    && (keyword == null ? topic.getIntValue("recommend") == 1 : topic.getString("name").contains(keyword))) {
                topics.add(topic);
            }
        }
        return topics;
    }

    static JSONObject own(StubServer server, StubServer.Request request) {
        JSONObject post = find(server.table("show_posts"), "content_id", request.param("content_id"));
        return post == null || request.user == null || !post.getString("user_id").equals(request.user.getString("user_id")) ? null : post;
    }

    /** An uploaded file, or a seeded one (show_files). */
    static JSONObject file(StubServer server, String aid) {
        JSONObject upload = find(server.table("uploads"), "aid", aid);
        return upload != null ? upload : find(server.table("show_files"), "aid", aid);
    }

    /** Writes the request's params into the post in the shape of the editable detail. */
    static void write(StubServer server, JSONObject post, StubServer.Request request) {
        for (String field : FIELDS) {
            if (request.params.containsKey(field)) {
                post.put(field, request.param(field));
            }
        }
        post.put("rel_article_info", request.param("rel_attach_info"));
        String content = request.param("content");
        JSONArray topics = new JSONArray();
        for (Matcher m = TOPIC.matcher(content); m.find(); ) {
            JSONObject topic = null;
            for (Object row : topics(server, post.getString("circle_id"), m.group(1))) {
                topic = m.group(1).equals(((JSONObject) row).getString("name")) ? (JSONObject) row : topic;
            }
            if (topic == null) {
                topic = new JSONObject().fluentPut("id", server.nextId()).fluentPut("circle_id", post.getString("circle_id")).fluentPut("name", m.group(1));
                server.table("show_topics").add(topic);
            }
            topics.add(new JSONObject(true).fluentPut("id", topic.getString("id")).fluentPut("name", m.group(1)));
        }
        post.put("topic", topics);
        post.put("content", content.replaceAll("<a class=\"(topic|user)\">(.*?)</a>", "$2"));
        JSONArray pics = new JSONArray();
        for (String aid : request.param("pics").split(",")) {
            JSONObject pic = file(server, aid);
            if (pic != null) {
                pics.add(new JSONObject(true).fluentPut("url", pic.getString("url")).fluentPut("aid", aid));
            }
        }
        post.put("pics_arr", pics);
        JSONObject video = file(server, request.param("video"));
        post.put("video_url", video == null ? "" : video.getString("url"));
        // The video's aid: the editor keeps it from the detail and sends it back as video on publish.
        post.put("video", video == null || pics.isEmpty() ? "" : request.param("video"));
        JSONArray attachs = JSON.parseArray(request.param("attach_infos").isEmpty() ? "[]" : request.param("attach_infos"));
        post.put("attachs", attachs);
        post.put("is_attach", attachs.isEmpty() ? 0 : 1);
        JSONObject collection = find(server.table("collections"), "id", request.param("collect_id"));
        post.put("collect", collection == null ? null : new JSONObject().fluentPut("id", collection.get("id"))
                .fluentPut("collectionTitle", collection.get("collectionTitle")).fluentPut("status", collection.get("status")));
    }

    /** Success with the post's link and its share data. */
    static JSONObject answer(JSONObject post) {
        String link = "https://app.service.example/show/" + post.getString("content_id");
        String content = post.getString("content").trim();
        JSONObject share = new JSONObject(true).fluentPut("title", post.getString("circle_name") + "：" + content.substring(0, Math.min(20, content.length())))
                .fluentPut("des", content).fluentPut("url", link).fluentPut("type_value", post.getString("content_id"))
                .fluentPut("pic", post.getJSONArray("pics_arr").isEmpty() ? "" : post.getJSONArray("pics_arr").getJSONObject(0).getString("url"));
        JSONObject answer = StubServer.ok(new JSONObject().fluentPut("content_id", post.getString("content_id")));
        answer.put("link", link);
        answer.put("sharedata", share);
        return answer;
    }
}
