/*
 * Holds what the post-publish share dialog needs: an ordered list of target labels, the shared
 * content, and a type with its value. A Builder fills one instance step by step.
 * SharePostPopWindow then turns each label into a button and compares it with COPY to choose
 * between the clipboard and the system share sheet.
 */
package net.duohuo.magappx.common.comp.share;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A share: its targets (labels), its content and the kind of content it is (type, typeValue).
 */
public class ShareConfig {

    public static final String SYSTEM = "分享到…";

    public static final String COPY = "复制链接";

    /** Every target but the in-app private message. */
    public static final String[] platsExcludeLetter = {SYSTEM, COPY};

    /**
     * Labels appear as buttons in this order. appendPlatItems adds to the end, so a repeated label
     * gives a repeated button.
     */
    public final List<String> plats = new ArrayList<>();

    public Share share;

    public int type;

    public String typeValue;

    public static Builder newBuilder(Activity activity) {
        return new Builder();
    }

    /**
     * Each Builder wraps a single config, and build returns that same instance, so setter calls
     * made after build still change it.
     */
    public static class Builder {

        final ShareConfig config = new ShareConfig();

        public Builder appendPlatItems(String[] plats) {
            config.plats.addAll(Arrays.asList(plats));
            return this;
        }

        public Builder setShare(Share share) {
            config.share = share;
            return this;
        }

        public Builder setType(int type) {
            config.type = type;
            return this;
        }

        public Builder setTypeValue(String typeValue) {
            config.typeValue = typeValue;
            return this;
        }

        public ShareConfig build() {
            return config;
        }
    }
}
