/*
 * Drives ShowPost2Activity, the post editor, from start to finish against the server tables of
 * ServerTestBase. The tests open it for a circle, an existing post or a saved draft, fill it
 * through taps and faked activity results, and publish. The helpers share the fields a and c,
 * which editor() replaces on each call, so v(), t(), tap(), result() and answer() act on the
 * editor opened last. Tests check outcomes through the row the server stored, the latest toast or
 * dialog, and view visibility and alpha.
 */
package net.duohuo.magappx.circle.show;

import static android.content.DialogInterface.*;
import static android.view.View.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.style.ForegroundColorSpan;
import android.view.*;
import android.widget.*;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;

import net.duohuo.core.db.DhDB;
import net.duohuo.core.eventbus.EventBus;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.magapp.R;
import net.duohuo.magappx.*;
import net.duohuo.magappx.chat.util.OnClickUtil;
import net.duohuo.magappx.circle.model.DraftBean;
import net.duohuo.magappx.common.util.IntentUtils;
import net.duohuo.magappx.main.login.model.UserPreference;

public class ShowPostEditorTest extends ServerTestBase {

    /**
     * The editor opened last, together with c, its R.id.content text field.
     */
    ShowPost2Activity a;

    EditText c;

    /**
     * The server's first user always gets token "t1", while the client stores the given token; any
     * other argument, "" included, leaves the client's token different from the server's. The
     * preference is returned so callers can change more of its fields.
     */
    UserPreference signIn(String token) {
        server.table("users").getJSONObject(0).put("token", "t1");
        UserPreference user = Ioc.get(UserPreference.class);
        user.token = token;
        user.commit();
        return user;
    }

    /**
     * Extras are read as key and value pairs, so an odd number of arguments would index past the
     * array. Each call signs in as "t1" and opens a fresh editor.
     */
    void editor(String... extras) {
        signIn("t1");
        Intent intent = new Intent(Ioc.getApplicationContext(), ShowPost2Activity.class);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        a = open(ShowPost2Activity.class, intent);
        c = a.findViewById(R.id.content);
    }

    /**
     * Advances the main looper's clock by ms, which runs work posted with a delay, such as the
     * timed hiding and the draft save checked below.
     */
    void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    View v(int id) {
        return a.findViewById(id);
    }

    View v(int id, int i) {
        return ((ViewGroup) v(id)).getChildAt(i);
    }

    String t(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    void tap(View view) {
        view.performClick();
        settle();
    }

    // The guard's last click may be another test's.
    void publish() {
        OnClickUtil.isFastDoubleClick(0);
        tap(v(R.id.navi_action_text));
    }

    /**
     * Takes the next activity started for a result, checks its request code and answers it with
     * RESULT_OK. Calls must therefore follow the tap that started that screen, in the same order.
     */
    void result(int requestCode, Intent data) {
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, data);
        settle();
    }

    String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    JSONObject post(int i) {
        // A negative index picks the last row, so post(-1) is the newest stored post.
        return server.table("show_posts").getJSONObject(i < 0 ? server.table("show_posts").size() - 1 : i);
    }

    void answer(int button) {
        // Clicks the given button (for example BUTTON_POSITIVE) of the latest AlertDialog, then
        // settles.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        settle();
    }

    @Test
    public void newPostTakesItsCirclesConfigUnlessPostingIsClosed() {
        signIn("t1").openUserPost = false;
        // With openUserPost false, the activity finishes during onCreate and shows the
        // no-permission toast.
        assertTrue(Robolectric.buildActivity(ShowPost2Activity.class).create().get().isFinishing());
        assertEquals("你暂时没有发帖权限", toast());
        Ioc.get(UserPreference.class).openUserPost = true;
        editor("circle_id", "1", "circleTitle", "摄影圈");
        // Circle 1 gives its title, content hint, recommended topic and two type chips in sortBox.
        assertEquals("发布到 摄影圈 分享你拍到的好照片… 周末扫街 2", t(R.id.navi_title) + " " + c.getHint() + " " + t(R.id.topic_recommed) + " " + a.sortBox.getChildCount());
        for (int id : new int[]{R.id.sync_layout, R.id.niming, R.id.setting, R.id.gather, R.id.merchandise_layout, R.id.arrow, R.id.topic_recommed}) {
            assertEquals(VISIBLE, v(id).getVisibility());
        }
        assertEquals(GONE, v(R.id.show_toast).getVisibility());
        // After 3000 ms of looper time the recommended-topic view is hidden again.
        idle(3000);
        assertEquals(GONE, v(R.id.topic_recommed).getVisibility());
    }

    /**
     * Lists the tags of imageTools first, then those of the eight slots of the two toolLayouts: i
     * / 4 picks the layout and i % 4 the child, so i = 5 reads child 1 of the second layout. It
     * ends with the visibility of "more" and img6. A null tag marks an empty slot.
     */
    String tools() {
        String tags = "";
        for (View tool : a.imageTools) {
            tags += tool.getTag() + " ";
        }
        for (int i = 0; i < 8; i++) {
            tags += a.toolLayouts[i / 4].getChildAt(i % 4).getTag() + " ";
        }
        return tags + v(R.id.more).getVisibility() + " " + v(R.id.img6).getVisibility();
    }

    @Test
    public void toolsFillTheRightSlotsThenTheMoreBox() {
        editor("circle_id", "1");
        // Circle 1 puts tools 1 to 5 in the six-slot row and six more tools in the more box, so
        // "more" is visible and img6 is gone.
        assertEquals("1 2 3 4 5 null 6 7 8 9 11 12 null null " + VISIBLE + " " + GONE, tools());
        tap(v(R.id.more));
        idle(210);
        assertEquals(VISIBLE, v(R.id.morebox).getVisibility());
        editor("circle_id", "2");
        // Circle 2 fills the row with five tools and leaves the more box empty, so "more" is gone
        // and img6 shows.
        assertEquals("null 1 2 3 5 6 null null null null null null null null " + GONE + " " + VISIBLE, tools());
        server.table("show_circles").getJSONObject(1).getJSONObject("user_publish_privacy").put("open_link", 1);
        editor("circle_id", "2");
        // Once the server sets open_link for circle 2, tool 8 joins the more box, and "more" shows
        // again.
        assertEquals("1 2 3 5 6 null 8 null null null null null null null " + VISIBLE + " " + GONE, tools());
    }

    @Test
    public void contentGreysTheToolsOfItsArrayUntilRemoved() {
        editor("circle_id", "1");
        View pic = v(R.id.img1);
        View link = v(R.id.child_one, 2);
        tap(v(R.id.child_one, 0));
        // The vote comes back under request code 4151. After it and the goods are added, img1 is
        // greyed and has lost its click listener.
        result(4151, new Intent().putExtra("VOTE_CREAT_CONENT", "{}"));
        tap(v(R.id.merchandise_layout));
        result(IntentUtils.code_showposr_goods_code, new Intent().putExtra("goodsJo", "{\"title\":\"相机\"}"));
        assertFalse(pic.getAlpha() == 1 || pic.hasOnClickListeners());
        tap(v(R.id.vote_delete));
        // Deleting the vote restores img1, while the link tool stays at 0.5 alpha until close_box
        // is tapped.
        assertTrue(pic.getAlpha() == 1 && pic.hasOnClickListeners());
        assertEquals(0.5f, link.getAlpha(), 0);
        tap(v(R.id.close_box));
        assertTrue(link.getAlpha() == 1 && link.hasOnClickListeners());
    }

    @Test
    public void refusedWithoutContentTypeOrFinishedUploads() throws Exception {
        editor("circle_id", "1");
        publish();
        // Publishing is refused in this order: no content, then no type chip chosen, then a
        // picture still uploading.
        assertEquals("请添加内容或图片!", toast());
        c.setText("晚霞");
        publish();
        assertEquals("请选择主题分类", toast());
        tap(v(R.id.sort_box, 0));
        File photo = new File(a.getCacheDir(), "p.png");
        Files.write(photo.toPath(), new byte[1]);
        a.onActivityResult(4098, Activity.RESULT_OK, new Intent().putExtra("result", "[\"" + photo + "\"]"));
        publish();
        assertEquals("图片上传中…请稍后", toast());
        // Polls with real sleeps and settle() for about 3 seconds at most, until the picture
        // upload reports done.
        for (int i = 0; i < 300 && !a.picUploadLayoutV.isUploadOk(); i++) {
            Thread.sleep(10);
            settle();
        }
        publish();
        // The stored post carries the text, type_id 1 from the first chip and one picture.
        assertEquals("晚霞 1 1", post(-1).getString("content") + " " + post(-1).get("type_id") + " " + post(-1).getJSONArray("pics_arr").size());
    }

    @Test
    public void publishFiresTheFeedAndOpensTheLinkAfterSharing() {
        editor("circle_id", "1");
        List<String> events = new ArrayList<>();
        Ioc.get(EventBus.class).registerListener("show_post", events::add);
        c.setText("晚霞很美");
        tap(v(R.id.sort_box, 1));
        tap(v(R.id.location));
        result(4100, new Intent().putExtra("type", 1).putExtra("address", "西湖").putExtra("lng", 120.5));
        // A client token that does not match the server's makes publish show no toast and, because
        // post(-1) is read only after signing back in, store nothing checked here.
        signIn("");
        publish();
        assertNull(toast());
        signIn("t1");
        publish();
        JSONObject post = post(-1);
        assertEquals("晚霞很美 2 西湖 120.5", post.get("content") + " " + post.get("type_id") + " " + post.get("location") + " " + post.get("lng"));
        // The "show_post" event fires once, for the one successful publish.
        assertEquals("[show_post]", events.toString());
        // Going back after publishing opens the stored post's page by its content_id and finishes
        // the editor.
        a.onBackPressed();
        settle();
        assertEquals("https://app.service.example/show/" + post.get("content_id"), shadowOf(a).getNextStartedActivity().getDataString());
        assertTrue(a.isFinishing());
    }

    @Test
    public void paidCircleAsksFirstAndShowsTheServersRefusal() {
        editor("circle_id", "2");
        // Circle 2 shows its 5-coin posting fee as soon as it opens.
        assertEquals("该圈子发帖需要付费5金币", t(R.id.show_toast));
        c.setText("午饭");
        publish();
        assertEquals("当前发布圈子需要支付5金币，确认发布？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        answer(BUTTON_POSITIVE);
        // The first confirmed publish is refused with the server's insufficient-balance message.
        assertEquals("余额不足，发帖需要5金币", toast());
        server.table("show_wallets").getJSONObject(0).put("gold", 8);
        publish();
        answer(BUTTON_POSITIVE);
        // After the wallet is raised to 8 coins, the post is stored and the balance drops to 3,
        // since 8 − 5 = 3.
        assertEquals("午饭 3", post(-1).get("content") + " " + server.table("show_wallets").getJSONObject(0).get("gold"));
    }

    @Test
    public void editFillsThePostAndSavesThroughEditContent() {
        // Row 0 gets a vote and a linked article, so that opening contentId 801 fills every
        // section.
        post(0).fluentPut("vote_content", "{\"title\":\"去哪拍\"}").put("rel_article_info", "{\"title\":\"技巧\"}");
        editor("contentId", "801");
        assertEquals("发布到 摄影圈 [投票]去哪拍 技巧 人民公园", t(R.id.navi_title) + " " + t(R.id.vote_content) + " " + t(R.id.linktitle) + " " + t(R.id.locplace));
        assertEquals("第一次 #周末扫街# 收获满满 @阿明 ", c.getText().toString());
        // Exactly one coloured span exists in the loaded text, and its first picture exists as a
        // local file.
        assertEquals(1, c.getText().getSpans(0, 99, ForegroundColorSpan.class).length);
        assertTrue(new File(a.picUploadLayoutV.getPics().get(0).url).exists());
        tap(v(R.id.votelayout));
        assertEquals("暂不支持编辑", toast());
        a.onBackPressed();
        // A positive answer to the back-press dialog keeps the editor open; the negative answer
        // below finishes it.
        answer(BUTTON_POSITIVE);
        assertFalse(a.isFinishing());
        c.setText("第二次");
        publish();
        // The edit rewrites row 0 in place and keeps the existing picture's aid 9001 and the
        // stored place.
        assertEquals("第二次 9001 人民公园", post(0).get("content") + " " + post(0).getJSONArray("pics_arr").getJSONObject(0).get("aid") + " " + post(0).get("location"));
        editor("contentId", "801");
        a.onBackPressed();
        answer(BUTTON_NEGATIVE);
        assertTrue(a.isFinishing());
    }

    @Test
    public void mentionsAndTopicsAreInsertedAtTheCursorLimitedAndSent() {
        editor("circle_id", "1");
        c.setText("早安");
        c.setSelection(2);
        tap(v(R.id.img2));
        // The mention picked through img2 goes in at the cursor after "早安", and each mention ends
        // with a space.
        result(IntentUtils.code_select_name_click, new Intent().putExtra("atName", "阿明").putExtra("atUerId", "21"));
        c.getText().append("@");
        result(IntentUtils.code_select_name, new Intent().putExtra("atName", "小周").putExtra("atUerId", "22"));
        c.getText().append("#");
        result(4101, new Intent().putExtra("name", "夜景").putExtra("doDeal", true));
        // The typed "@" and "#" each become part of their picked item, and the topic is wrapped as
        // " #夜景# ", which gives the double space. Both mentions and the topic get a span, three in
        // all.
        assertEquals("早安@阿明 @小周  #夜景# ", c.getText().toString());
        assertEquals(3, c.getText().getSpans(0, 99, ForegroundColorSpan.class).length);
        Ioc.get(SiteConfig.class).choose_topic_max = "1";
        tap(v(R.id.img3));
        // With choose_topic_max "1" and one topic already in the text, img3 only shows the limit
        // toast and starts no picker.
        assertEquals("最多选择1个话题", toast());
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        tap(v(R.id.sort_box, 0));
        publish();
        // users holds each mention's id followed by a comma, giving "21,22,"; topic holds the
        // picked topic's name.
        assertEquals("21,22, 夜景", post(-1).get("users") + " " + post(-1).getJSONArray("topic").getJSONObject(0).get("name"));
        c.setText("早安");
        c.setSelection(1);
        c.getText().insert(1, "@");
        result(IntentUtils.code_select_name, new Intent().putExtra("atName", "小周").putExtra("atUerId", "22"));
        // An "@" typed in the middle of the text puts the mention there: inserting at 1 in "早安"
        // gives "早@小周 安".
        assertEquals("早@小周 安", c.getText().toString());
    }

    @Test
    public void facesAreWrittenAndCustomFacesBecomePictures() {
        editor("circle_id", "1");
        tap(((ViewGroup) v(R.id.facelayout, 0)).getChildAt(0));
        // A face on the first face page is written as its bracketed text.
        assertEquals("[微笑]", c.getText().toString());
        tap(((ViewGroup) v(R.id.facelayout, 1)).getChildAt(0));
        // A face on the second page is added as a picture instead, which greys img4 to 0.5.
        assertEquals(1, a.picUploadLayoutV.getPics().size());
        assertEquals(0.5f, v(R.id.img4).getAlpha(), 0);
    }

    @Test
    public void draftKeepsTextPlaceVestAndReopensFromPredataWithoutTheGoodsRestriction() {
        editor("circle_id", "3", "circleTitle", "二手", "predata", "{\"richContent\":[{\"content\":\"九成新\",\"pic\":[]}],"
                + "\"location\":{\"address\":\"西湖\"},\"goods\":{\"title\":\"相机\"},\"vest\":{\"vest_id\":\"5\",\"name\":\"马甲\"}}");
        // The predata JSON fills the text, the place, the goods title and the vest name.
        assertEquals("九成新 西湖 相机 马甲", c.getText() + " " + t(R.id.locplace) + " " + t(R.id.goods_title) + " " + t(R.id.user_name));
        // After 30 seconds of looper time exactly one draft is in DhDB.
        idle(30000);
        DhDB db = Ioc.get(DhDB.class);
        assertEquals(1, db.queryList(DraftBean.class, null).size());
        c.setText("八成新");
        a.onBackPressed();
        answer(BUTTON_NEGATIVE);
        assertTrue(a.isFinishing());
        List<DraftBean> drafts = db.queryList(DraftBean.class, null);
        // Leaving with the negative answer updates that draft rather than adding a second one,
        // since its text is the newer "八成新" below.
        assertEquals(1, drafts.size());
        server.table("show_circles").getJSONObject(2).getJSONObject("user_publish_privacy").put("open_link", 1);
        editor("circle_id", drafts.get(0).circle_id, "circleTitle", drafts.get(0).title, "predata", drafts.get(0).predata);
        assertEquals("发布到 二手 八成新 西湖 马甲", t(R.id.navi_title) + " " + c.getText() + " " + t(R.id.locplace) + " " + t(R.id.user_name));
        tap(((ViewGroup) v(R.id.facelayout, 1)).getChildAt(0));
        // Reopened from the draft, with open_link set for circle 3, tool 8 in imageTools[5] keeps
        // full alpha even after a face picture is added.
        assertEquals("8 1.0", a.imageTools[5].getTag() + " " + a.imageTools[5].getAlpha());
    }
}
