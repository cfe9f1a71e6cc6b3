/*
 * Every getter goes through the private get(). It first tries the whole path as a literal key,
 * then walks the path segment by segment, parsing JSON held in strings along the way. The typed
 * getters convert the value from its text, so the string "12" and the number 12 read alike. A
 * missing step makes get() return null, and the getter then returns its type's empty value.
 */
package net.duohuo.core.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads JSON without throwing. A key is a plain key or a dotted path through objects and array indexes
 * ({@code voice_config.open_voice}, {@code tags_txt_arr.0}). Missing values read as "", 0 or false, and a
 * missing object or array as an empty one.
 */
public class SafeJsonUtil {

    private static Object get(Object json, String path) {
        if (json == null || path == null) {
            return null;
        }
        // A literal key wins over the dotted walk, so a key that itself contains a dot, such as
        // "a.b", is found before the path is split.
        if (json instanceof JSONObject && ((JSONObject) json).containsKey(path)) {
            return ((JSONObject) json).get(path);
        }
        Object value = json;
        for (String key : path.split("\\.")) {
            // A string that starts with [ or { after trimming is parsed before the next step. An
            // object sent as JSON text, such as {"cfg":"{\"open\":1}"}, can therefore be walked
            // with "cfg.open".
            if (value instanceof String && ((String) value).trim().matches("(?s)^[\\[{].*")) {
                value = JSON.parse((String) value);
            }
            if (value instanceof JSONObject) {
                value = ((JSONObject) value).get(key);
            } else if (value instanceof JSONArray && key.matches("\\d+") && Integer.parseInt(key) < ((JSONArray) value).size()) {
                value = ((JSONArray) value).get(Integer.parseInt(key));
            } else {
                return null;
            }
        }
        return value;
    }

    public static String getString(JSONObject json, String path) {
        Object value = get(json, path);
        // Numbers and booleans become their toString() text, which the numeric getters parse back.
        return value == null ? "" : value.toString();
    }

    public static int getInteger(JSONObject json, String path) {
        return getInteger(getString(json, path));
    }

    public static int getInteger(String value) {
        try {
            // Parsing as a double accepts decimals and truncates toward zero: "3.9" gives 3 and
            // "-2.5" gives -2. Empty or non-numeric text gives 0, and "1e10" saturates to
            // 2147483647.
            return (int) Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getLong(JSONObject json, String path) {
        try {
            // The exact long parse comes first, so values beyond a double's 53-bit precision keep
            // every digit. Only text such as "12.7" falls back to the double path, which truncates
            // it to 12.
            return Long.parseLong(getString(json, path).trim());
        } catch (NumberFormatException e) {
            return (long) getDouble(json, path);
        }
    }

    public static double getDouble(JSONObject json, String path) {
        try {
            return Double.parseDouble(getString(json, path).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean getBoolean(JSONObject json, String path) {
        String value = getString(json, path);
        // Only a value above zero after integer truncation counts as true: "1" and "2.0" are true,
        // while "0", "0.5", "-1" and "" are false.
        return "true".equalsIgnoreCase(value) || getInteger(value) > 0;
    }

    public static JSONObject getJSONObject(JSONObject json, String path) {
        Object value = get(json, path);
        // A string that holds object text is parsed; text that is not an object ends up as an
        // empty object.
        if (value instanceof String) {
            value = parseJSONObject((String) value);
        }
        return value instanceof JSONObject ? (JSONObject) value : new JSONObject();
    }

    public static JSONArray getJSONArray(JSONObject json, String path) {
        Object value = get(json, path);
        if (value instanceof String) {
            try {
                value = JSON.parseArray((String) value);
            } catch (Exception e) {
                value = null;
            }
        }
        return value instanceof JSONArray ? (JSONArray) value : new JSONArray();
    }

    public static JSONObject getJSONObjectFromArray(JSONArray array, int index) {
        // The index goes through the same path walk, so an index out of range, or an element that
        // is not an object, gives an empty object.
        Object value = get(array, String.valueOf(index));
        return value instanceof JSONObject ? (JSONObject) value : new JSONObject();
    }

    /**
     * The object of a JSON text, or null when the text is empty or not an object.
     */
    public static JSONObject parseJSONObject(String text) {
        try {
            return TextUtils.isEmpty(text) ? null : JSON.parseObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The bean of a JSON text or object, or null when there is none.
     */
    public static <T> T parseBean(Object json, Class<T> type) {
        try {
            if (json instanceof JSONObject) {
                return ((JSONObject) json).toJavaObject(type);
            }
            // Any other value is parsed from its toString() text; blank text or a parse error
            // gives null.
            return json == null || TextUtils.isEmpty(json.toString()) ? null : JSON.parseObject(json.toString(), type);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> List<T> parseList(JSONArray array, Class<T> type) {
        List<T> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                // The list keeps the array's order and holds one entry for each element.
                list.add(array.getObject(i, type));
            }
        }
        return list;
    }
}
