package net.duohuo.magappx.common.util;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;

import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.util.IUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.common.dataview.model.Topic;

/**
 * Text with faces: a face is written {@code [name]} and shown as its picture. A topic is written
 * {@code #name#} and a mention {@code @name}; as sent to the server each is wrapped in an anchor,
 * {@code <a class="topic">#name#</a>} and {@code <a class="user">@name</a>}.
 */
public class TextFaceUtil {

    public static final String[] faceNames = {"微笑", "大笑", "害羞", "流泪", "生气", "惊讶", "点赞", "爱心"};

    public static final int[] faceIcons = {R.drawable.face_1, R.drawable.face_2, R.drawable.face_3, R.drawable.face_4,
            R.drawable.face_5, R.drawable.face_6, R.drawable.face_7, R.drawable.face_8};

    static final Pattern FACE = Pattern.compile("\\[([^\\[\\]]+)\\]");

    static final Pattern TOPIC = Pattern.compile("#([^#\\s]+)#");

    static final Pattern AT = Pattern.compile("(?<![^\\s])@[^@\\s<#]+");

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

    /** Faces as pictures, topics as coloured spans. */
    public static SpannableString parseFaceLink(String text) {
        SpannableString span = parseTopicLink(text);
        setFaces(span);
        return span;
    }

    /** Faces as pictures, the listed topics as coloured spans. */
    public static SpannableString parseFaceLink(String text, List<Topic> topics) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        setFaces(span);
        Matcher topic = TOPIC.matcher(span);
        while (topic.find()) {
            for (Topic t : topics) {
                if (topic.group(1).equals(t.getName())) {
                    color(span, topic.start(), topic.end(), "");
                    break;
                }
            }
        }
        return span;
    }

    public static SpannableString parseTopicLink(String text) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        Matcher topic = TOPIC.matcher(span);
        while (topic.find()) {
            color(span, topic.start(), topic.end(), "");
        }
        return span;
    }

    /** The topic name (spaces around kept) as {@code #name#}, coloured (a link when link is given). */
    public static SpannableString getSpanTopic(SpannableString text, String link) {
        String t = text.toString();
        String name = t.trim();
        int start = t.indexOf(name);
        if (!name.startsWith("#")) {
            t = t.substring(0, start) + "#" + name + "#" + t.substring(start + name.length());
            name = "#" + name + "#";
        }
        SpannableString span = new SpannableString(t);
        color(span, start, start + name.length(), link);
        return span;
    }

    /** The mention {@code @name} (spaces around kept), coloured (a link when link is given). */
    public static SpannableString getSpanAt(SpannableString text, String link) {
        String t = text.toString();
        int start = t.indexOf(t.trim());
        SpannableString span = new SpannableString(t);
        color(span, start, start + t.trim().length(), link);
        return span;
    }

    /** The text as sent: each topic and mention wrapped in its anchor. */
    public static String addALabel(String text) {
        String labelled = TOPIC.matcher(text == null ? "" : text).replaceAll("<a class=\"topic\">$0</a>");
        return AT.matcher(labelled).replaceAll("<a class=\"user\">$0</a>");
    }

    public static int getMatchTopicCount(String text) {
        int count = 0;
        Matcher topic = TOPIC.matcher(text == null ? "" : text);
        while (topic.find()) {
            count++;
        }
        return count;
    }

    static void color(SpannableString span, int start, int end, String link) {
        Object what = TextUtils.isEmpty(link) ? new ForegroundColorSpan(ContextCompat.getColor(Ioc.getApplicationContext(), R.color.link)) : new URLSpan(link);
        span.setSpan(what, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
