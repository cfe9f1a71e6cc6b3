package net.duohuo.core.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * A server answer: {@code {"success":..,"code":..,"msg":..,"data":..}} with any further top-level keys.
 * {@code data} is either an object ({@link #getData()}) or a list ({@link #getList()}).
 */
public class Result {

    String plain;

    public JSONObject jo;

    public Result(String plain) {
        this.plain = plain;
        JSONObject parsed = null;
        try {
            parsed = JSON.parseObject(plain);
        } catch (Exception e) {
        }
        jo = parsed == null ? new JSONObject() : parsed;
    }

    public boolean success() {
        return jo.getBooleanValue("success");
    }

    public String code() {
        return jo.getString("code");
    }

    public String msg() {
        return jo.getString("msg");
    }

    public JSONObject json() {
        return jo;
    }

    public String plain() {
        return plain;
    }

    /**
     * The data object, or null when data is missing or a list.
     */
    public JSONObject getData() {
        Object data = jo.get("data");
        return data instanceof JSONObject ? (JSONObject) data : null;
    }

    /**
     * The data list (data itself, or its "list"); empty when there is none.
     */
    public JSONArray getList() {
        Object data = jo.get("data");
        if (data instanceof JSONObject) {
            data = ((JSONObject) data).get("list");
        }
        return data instanceof JSONArray ? (JSONArray) data : new JSONArray();
    }
}
