package net.duohuo.magappx.common.filter;

import android.app.Activity;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import net.duohuo.core.build.UrlSchemeProxy;

/**
 * Typing "#" (topics open, circle known) opens the circle's topics (result 4101, with doDeal so the
 * "#" that stays in the text is removed when the topic is inserted).
 */
public class TopicEditInputFilter implements InputFilter {

    final Activity activity;

    final String circleId;

    final boolean isOpenTopic;

    public TopicEditInputFilter(Activity activity, String circleId, boolean isOpenTopic) {
        this.activity = activity;
        this.circleId = circleId;
        this.isOpenTopic = isOpenTopic;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (isOpenTopic && !TextUtils.isEmpty(circleId) && "#".contentEquals(source.subSequence(start, end))) {
            UrlSchemeProxy.search_topic(activity).circle_id(circleId).doDeal("true").goForResult(4101);
        }
        return null;
    }
}
