package stubserver;

import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in server: uploads of pictures, videos, voices and attachments (the bytes kept in the table
 * {@code uploads} under an aid, with the kind and the sent name) and the files served back at the
 * answered url.
 */
class UploadEndpoints {

    static final String FILES = "/files";

    static void register(StubServer server) {
        for (String kind : new String[]{"pic", "video", "voice", "attach"}) {
            server.on("/mag/core/v1/upload/" + kind, request -> {
                byte[] file = request.files.get("file");
                if (request.user == null) {
                    return StubServer.fail("401", "请先登录");
                }
                if (file == null || file.length == 0) {
                    return StubServer.fail("400", "没有文件");
                }
                JSONObject upload = new JSONObject();
                upload.put("aid", server.nextId());
                upload.put("url", "https://app.service.example" + FILES + "?aid=" + upload.getString("aid"));
                upload.put("kind", kind);
                upload.put("name", request.param("name"));
                upload.put("size", file.length);
                upload.put("user_id", request.user.getString("user_id"));
                JSONObject data = (JSONObject) upload.clone();
                data.remove("user_id");
                upload.put("bytes", file);
                server.table("uploads").add(upload);
                return StubServer.ok(data);
            });
        }
        server.on(FILES, request -> {
            JSONObject upload = StubServer.find(server.table("uploads"), "aid", request.param("aid"));
            return upload == null ? StubServer.fail("404", "文件不存在") : upload.get("bytes");
        });
    }
}
