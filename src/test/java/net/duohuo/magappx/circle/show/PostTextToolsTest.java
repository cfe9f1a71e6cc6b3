/*
 * Exercises the text helpers behind the post editor under Robolectric, against the test server
 * that ServerTestBase provides. The first test puts the mention and topic input filters on a plain
 * EditText and checks that typing "@" or "#" starts a picker, then drives each picker to its
 * result. The second test checks the TextFaceUtil helpers that wrap, count, tag and colour topics
 * and mentions. The third test checks that ActionSheet reports the tapped index and then closes.
 */
package net.duohuo.magappx.circle.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.duohuo.core.ioc.Ioc;
import net.duohuo.magappx.ServerTestBase;
import net.duohuo.magappx.common.activity.AtFansActivity;
import net.duohuo.magappx.common.dataview.model.Topic;
import net.duohuo.magappx.common.filter.EditInputFilter;
import net.duohuo.magappx.common.filter.TopicEditInputFilter;
import net.duohuo.magappx.common.util.IntentUtils;
import net.duohuo.magappx.common.util.TextFaceUtil;
import net.duohuo.magappx.common.view.ActionSheet;
import net.duohuo.magappx.main.login.model.UserPreference;

public class PostTextToolsTest extends ServerTestBase {

    @Test
    public void typedAtAndHashOpenThePickersWhosePickIsReturned() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText edit = new EditText(activity);
        // Both filters sit on the same EditText, so one field has to serve both the "@" and the
        // "#" pickers.
        edit.setFilters(new InputFilter[]{new EditInputFilter(activity, "1"), new TopicEditInputFilter(activity, "1", true)});
        Ioc.get(UserPreference.class).token = "t";
        edit.getText().append("a#b @x");
        // An append of several characters that already contains "#" and "@" starts no picker; only
        // the single-character appends below do.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        edit.getText().append("@");
        ShadowActivity.IntentForResult at = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(IntentUtils.code_select_name, at.requestCode);
        // The fan list the server returns has two entries, and tapping the one at index 1 must
        // hand back its name and id under the extras "atName" and "atUerId".
        AtFansActivity fans = open(AtFansActivity.class, at.intent);
        ListView fanList = (ListView) ((ViewGroup) fans.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, fanList.getCount());
        shadowOf(fanList).performItemClick(1);
        assertEquals(Activity.RESULT_OK, shadowOf(fans).getResultCode());
        assertEquals("小周", shadowOf(fans).getResultIntent().getStringExtra("atName"));
        assertEquals("22", shadowOf(fans).getResultIntent().getStringExtra("atUerId"));

        edit.getText().append("#");
        ShadowActivity.IntentForResult topic = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(4101, topic.requestCode);
        SearchTopicActivity topics = open(SearchTopicActivity.class, topic.intent);
        // The picker's views are found by position: child 0 of its root is the search box and
        // child 1 is the list, so reordering that layout breaks these casts.
        ViewGroup root = (ViewGroup) ((ViewGroup) topics.findViewById(android.R.id.content)).getChildAt(0);
        ListView topicList = (ListView) root.getChildAt(1);
        assertEquals(2, topicList.getCount());
        EditText search = (EditText) root.getChildAt(0);
        search.setText("夜");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // settle() lets the search complete before the count is read: the two listed topics narrow
        // to the one that matches the typed text.
        settle();
        assertEquals(1, topicList.getCount());
        shadowOf(topicList).performItemClick(0);
        Intent picked = shadowOf(topics).getResultIntent();
        assertEquals("夜景", picked.getStringExtra("name"));
        assertTrue(picked.getBooleanExtra("doDeal", false));
    }

    @Test
    public void topicsAndMentionsAreMarkedAndCounted() {
        // With an empty second argument, getSpanTopic wraps the inner text in hashes and keeps the
        // outer spaces, so " 夜景 " becomes " #夜景# ".
        assertEquals(" #夜景# ", TextFaceUtil.getSpanTopic(SpannableString.valueOf(" 夜景 "), "").toString());
        String text = "看 #夜景# 和 #周末扫街# @阿明 a@b.com";
        // Only hash-enclosed topics are counted, so the text gives 2; neither the mention nor the
        // "@" inside the mail address adds to it.
        assertEquals(2, TextFaceUtil.getMatchTopicCount(text));
        assertEquals("看 <a class=\"topic\">#夜景#</a> 和 <a class=\"topic\">#周末扫街#</a> <a class=\"user\">@阿明</a> a@b.com",
                TextFaceUtil.addALabel(text));
        Topic topic = new Topic();
        topic.setName("周末扫街");
        // parseFaceLink colours only topics named in the given list: with just "周末扫街" listed,
        // there is exactly one ForegroundColorSpan, and it starts at that topic's opening "#".
        SpannableString span = TextFaceUtil.parseFaceLink(text, Collections.singletonList(topic));
        ForegroundColorSpan[] spans = span.getSpans(0, span.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(text.indexOf("#周末"), span.getSpanStart(spans[0]));
    }

    @Test
    public void actionSheetReportsTheTappedIndexAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActionSheet sheet = new ActionSheet(activity);
        View first = new View(activity);
        first.setTag("0");
        first.setOnClickListener(sheet);
        // The hand-made view has tag "0" and the sheet as its click listener. setItems then adds
        // the given title as a further item, which is why the tapped view is child 1 of the first
        // view's parent and the listener receives 1.
        sheet.addItemView(first);
        sheet.setItems("添加音频文件", true);
        List<Integer> taps = new ArrayList<>();
        sheet.setOnActionClickListener(taps::add);
        sheet.show(activity);
        ((ViewGroup) first.getParent()).getChildAt(1).performClick();
        assertEquals(Collections.singletonList(1), taps);
        assertFalse(sheet.isShowing());
    }
}
