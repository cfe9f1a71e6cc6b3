/*
 * String helpers: a camelCase to underline converter and an MD5 hex digest, which FileUtil uses to
 * name picture files.
 */
package net.duohuo.core.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StrUtil {

    /**
     * camelCase to underline form: "linkPic" gives "link_pic".
     */
    public static String camel2Underline(String name) {
        // Only a lower-case letter or digit followed by a capital is split, so "userID" gives
        // "user_id" and "URLPath" gives "urlpath".
        return name.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
    }

    public static String md5(String text) {
        try {
            // String.valueOf makes a null input hash as the text "null". The %02x format below
            // pads each byte to two lower-case hex digits, giving 32 characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
