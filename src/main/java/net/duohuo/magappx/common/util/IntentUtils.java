/*
 * Request codes for startActivityForResult, 4201 to 4207. They differ from the 4098, 4101 and 4168
 * used directly elsewhere, so their results are not confused.
 */
package net.duohuo.magappx.common.util;

/**
 * Request codes of screens started for a result.
 */
public class IntentUtils {

    public static final int code_select_name = 4201;

    public static final int code_select_name_click = 4202;

    public static final int code_showposr_goods_code = 4203;

    public static final int code_image_zoom = 4204;

    public static final int code_video_delete = 4205;

    public static final int code_content_auth_setting = 4206;

    public static final int code_collection_create = 4207;
}
