package net.duohuo.magappx.common.util;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;

import androidx.core.content.ContextCompat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.util.IUtil;
import net.duohuo.magapp.R;

/**
 * Text with faces: a face is written {@code [name]} and shown as its picture.
 */
public class TextFaceUtil {

    public static final String[] faceNames = {"微笑", "大笑", "害羞", "流泪", "生气", "惊讶", "点赞", "爱心"};

    public static final int[] faceIcons = {R.drawable.face_1, R.drawable.face_2, R.drawable.face_3, R.drawable.face_4,
            R.drawable.face_5, R.drawable.face_6, R.drawable.face_7, R.drawable.face_8};

    static final Pattern FACE = Pattern.compile("\\[([^\\[\\]]+)\\]");

    static final Pattern LINK = Pattern.compile("https?://[\\w\\-.~:/?#@!$&'()*+,;=%]+");

    /**
     * The picture of the face name, or 0 when there is no such face.
     */
    public static int getFaceIcon(String name) {
        for (int i = 0; i < faceNames.length; i++) {
            if (faceNames[i].equals(name)) {
                return faceIcons[i];
            }
        }
        return 0;
    }

    /**
     * A chat message: faces as pictures, web addresses as links.
     */
    public static SpannableString chatParseFaceLink(String text) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        setFaces(span);
        Matcher link = LINK.matcher(span);
        while (link.find()) {
            span.setSpan(new URLSpan(link.group()), link.start(), link.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    static void setFaces(SpannableString span) {
        Matcher face = FACE.matcher(span);
        int size = IUtil.dip2px(Ioc.getApplicationContext(), 20);
        while (face.find()) {
            int icon = getFaceIcon(face.group(1));
            if (icon != 0) {
                Drawable drawable = ContextCompat.getDrawable(Ioc.getApplicationContext(), icon);
                drawable.setBounds(0, 0, size, size);
                span.setSpan(new ImageSpan(drawable), face.start(), face.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
