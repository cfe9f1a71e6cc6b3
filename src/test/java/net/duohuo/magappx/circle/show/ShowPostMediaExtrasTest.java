/*
 * Checks how ShowPost2Activity handles media and extras: pictures, recorded video, voice, files,
 * votes, links, reprints, goods, place, collections, permissions, forced location, switching
 * circle and long articles. Each test opens the editor with edit() and feeds the screens it starts
 * with faked results through answer(). It then calls publish(), which returns the newest row of
 * the server's "show_posts" table. kind() looks up an aid in the "uploads" table to show what kind
 * of file was sent. Tools are found by their integer tag, the TYPE_ constants, and a tool counts
 * as greyed when its alpha is below 1.
 */
package net.duohuo.magappx.circle.show;

import static net.duohuo.magappx.circle.show.ShowPost2Activity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import net.duohuo.core.ioc.Ioc;
import net.duohuo.magapp.R;
import net.duohuo.magappx.API;
import net.duohuo.magappx.ServerTestBase;
import net.duohuo.magappx.attachment.activity.FileOperationActivity;
import net.duohuo.magappx.chat.util.OnClickUtil;
import net.duohuo.magappx.circle.show.model.ContentAuthConfig;
import net.duohuo.magappx.main.login.model.UserPreference;

public class ShowPostMediaExtrasTest extends ServerTestBase {

    /**
     * The Robolectric application, used to build intents and to reach system services and
     * permissions.
     */
    final Application app = RuntimeEnvironment.getApplication();

    ShowPost2Activity a;

    /**
     * The server's first user always has token "t1", so any other argument leaves the client's
     * token different from the server's.
     */
    void signIn(String token) {
        server.table("users").getJSONObject(0).put("token", "t1");
        UserPreference user = Ioc.get(UserPreference.class);
        user.token = token;
        user.commit();
    }

    void edit(String circle, String contentId) {
        signIn("t1");
        a = open(ShowPost2Activity.class, new Intent(app, ShowPost2Activity.class)
                .putExtra("circle_id", circle).putExtra("circleTitle", "摄影圈").putExtra("contentId", contentId));
        // A new post gets the text "晚霞" so that it has content; an edit keeps the stored post's
        // own text.
        if (contentId == null) {
            a.contentV.setText("晚霞");
        }
    }

    View tool(int type) {
        // Matches on the view's integer tag; get() throws when no tool has that type.
        return a.toolList.stream().filter(v -> (int) v.getTag() == type).findFirst().get();
    }

    boolean greyed(int type) {
        return tool(type).getAlpha() < 1;
    }

    View v(int id) {
        return a.findViewById(id);
    }

    void click(View v) {
        v.performClick();
        settle();
    }

    /** Taps the view (then the action sheet's item), answers the screen started with the data. */
    Intent answer(View v, int item, Intent data) {
        click(v);
        // A negative item means the tap opens the screen directly. Otherwise the sheet item is
        // found by its string tag, so item 1 clicks the view tagged "1".
        if (item >= 0) {
            ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("" + item).performClick();
        }
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, data);
        settle();
        return started;
    }

    String file(String name) throws Exception {
        File file = new File(a.getCacheDir(), name);
        // Writes the file's own name as its bytes, so each file is non-empty and different from
        // the others.
        Files.write(file.toPath(), name.getBytes());
        return file.getPath();
    }

    Intent result(Object... items) {
        // Serialises the items as one JSON array under "result": strings become path entries and
        // JSONObjects become objects.
        return new Intent().putExtra("result", JSON.toJSONString(items));
    }

    /** Publishes (type chip first) and gives the last stored post. */
    JSONObject publish() {
        OnClickUtil.isFastDoubleClick(0);
        // The one-second looper step runs delayed work before the tap. The returned row is the
        // last stored one whatever happens, so a refused publish returns the previous post.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(a.sortBox.getChildAt(0));
        click(v(R.id.navi_action_text));
        return server.table("show_posts").getJSONObject(server.table("show_posts").size() - 1);
    }

    /** The kind of the stored upload of the aid. */
    String kind(String aid) {
        // Compares the aid by equals with the given String, so a row whose aid is stored as
        // another type is not found, and get() throws.
        return server.table("uploads").stream().map(r -> (JSONObject) r).filter(r -> r.get("aid").equals(aid)).findFirst().get().getString("kind");
    }

    void waitPics(int n) throws Exception {
        // Stops after about 3 seconds even if fewer than n pictures arrived; the assertions that
        // follow are what fail.
        for (int i = 0; i < 300 && a.picUploadLayoutV.getPics().size() < n; i++) {
            Thread.sleep(10);
            settle();
        }
    }

    @Test
    public void picturesAreUploadedAndSentOnceTheUploadsFinishAlsoAfterADeletedVideo() throws Exception {
        edit("1", null);
        signIn("none");
        // The pictures are picked while the client's token differs from the server's.
        answer(tool(TYPE_PIC), 1, result(file("a.jpg"), file("b.jpg")));
        waitPics(2);
        assertTrue(greyed(TYPE_VOTE) && greyed(TYPE_MIC));
        signIn("t1");
        publish();
        // After signing back in, the first publish is refused with the picture-uploading toast.
        assertEquals("图片上传中…请稍后", ShadowToast.getTextOfLatestToast());
        answer(tool(TYPE_PIC), 0, result(file("v.mp4")).putExtra("mediatype", 2));
        // Opening the video's preview and answering with null data removes the video, leaving the
        // two pictures to be sent.
        answer(v(R.id.video_layout), -1, null);
        assertEquals(2, publish().getJSONArray("pics_arr").size());
    }

    @Test
    public void recordedVideoIsUploadedSentDeletedInThePreviewAndKeptOrReplacedInAnEdit() throws Exception {
        edit("1", null);
        signIn("none");
        answer(tool(TYPE_PIC), 0, result(file("v.mp4")).putExtra("mediatype", 2));
        // A video greys the vote tool and hides the picture strip.
        assertTrue(greyed(TYPE_VOTE) && a.picUploadLayoutV.getVisibility() == View.GONE);
        signIn("t1");
        publish();
        assertEquals("视频正在上传中…请稍后", ShadowToast.getTextOfLatestToast());
        JSONObject post = publish();
        // video_url ends in "=aid"; for example "file?aid=9001" gives "9001" after the split. Its
        // upload is of kind "video", while the first pics_arr entry is the cover, of kind "pic".
        assertEquals("video pic", kind(post.getString("video_url").split("=")[1]) + " " + kind(post.getJSONArray("pics_arr").getJSONObject(0).getString("aid")));

        Intent preview = answer(v(R.id.video_layout), -1, null);
        // The preview is started with isDelete "1" and the video's local path.
        assertEquals("1" + a.getCacheDir() + "/v.mp4", preview.getStringExtra("isDelete") + preview.getStringExtra("url"));
        assertFalse(greyed(TYPE_VOTE) || a.videoLayoutV.getVisibility() != View.GONE);

        String videoUrl = post.getString("video_url");
        edit("1", post.getString("content_id"));
        // Publishing an edit without touching the video keeps the same video_url.
        assertEquals(videoUrl, publish().getString("video_url"));
        edit("1", post.getString("content_id"));
        answer(v(R.id.video_layout), -1, null);
        answer(tool(TYPE_PIC), 0, result(file("w.mp4")).putExtra("mediatype", 2));
        publish();
        // Only the second publish's row is read, and it carries a new video_url for the
        // replacement file.
        String changed = publish().getString("video_url");
        assertNotEquals(videoUrl, changed);
        assertEquals("video", kind(changed.split("=")[1]));
    }

    @Test
    public void voiceFileIsUploadedAndSentGreyingToolsUntilDeleted() throws Exception {
        edit("1", null);
        Intent started = answer(tool(TYPE_MIC), 1, new Intent().putExtra("time", 7).putExtra("filePath", file("v.m4a")));
        // Item 1 of the voice sheet starts AudioFileActivity, whose result gives the length and
        // the file path.
        assertEquals(AudioFileActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(greyed(TYPE_PIC) && greyed(TYPE_LINK));
        JSONObject voice = JSON.parseObject(publish().getString("voice"));
        // The aid's upload kind is "voice" and the time is 7, read together as "voice7".
        assertEquals("voice7", kind(voice.getString("aid")) + voice.get("time"));
        click(v(R.id.audio_delete));
        assertFalse(greyed(TYPE_PIC) || greyed(TYPE_LINK));
    }

    @Test
    public void attachmentsAreUploadedAndSentAsAttachInfos() throws Exception {
        edit("1", null);
        Intent picker = answer(tool(TYPE_ATTACHMENT), -1, result(new JSONObject().fluentPut("path", file("a.pdf")).fluentPut("name", "a.pdf")));
        // An attachment greys the link and reprint tools but not the vote tool.
        assertTrue(greyed(TYPE_LINK) && greyed(TYPE_REPRINT) && !greyed(TYPE_VOTE));
        JSONObject attach = publish().getJSONArray("attachs").getJSONObject(0);
        assertEquals("attach a.pdf", kind(attach.getString("aid")) + " " + attach.get("name"));

        // The picker that the tool started stops at the circle's limit (5) with six checked.
        Object[] six = new Object[6];
        for (int i = 0; i < six.length; i++) {
            six[i] = new JSONObject().fluentPut("path", file(i + ".pdf")).fluentPut("name", i + ".pdf");
        }
        // The six files are added to the very intent the editor started, so the picker keeps the
        // extras the editor gave it.
        FileOperationActivity files = Robolectric.buildActivity(FileOperationActivity.class, picker.putExtras(result(six))).setup().get();
        // Empty permission arrays are passed straight to onRequestPermissionsResult; nothing is
        // granted.
        files.onRequestPermissionsResult(1, new String[0], new int[0]);
        ViewGroup root = (ViewGroup) ((ViewGroup) files.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(1).performClick();
        assertEquals("最多5个附件", ShadowToast.getTextOfLatestToast());
        assertFalse(files.isFinishing());
    }

    @Test
    public void voteIsShownSentLiftedOnDeleteAndFixedInAnEdit() {
        edit("1", null);
        // expire_time '-1' shows as no deadline, and is_anonymous 1 shows the anonymous label in
        // the tip.
        answer(tool(TYPE_VOTE), -1, new Intent().putExtra("VOTE_CREAT_CONENT", "{title:'周末去哪',expire_time:'-1',is_anonymous:1}"));
        assertEquals("[投票]周末去哪 匿名投票  截止时间 无", a.voteContentV.getText() + " " + a.votetipV.getText());
        assertTrue(greyed(TYPE_PIC) && greyed(TYPE_VOTE));
        JSONObject post = publish();
        assertEquals("周末去哪", JSON.parseObject(post.getString("vote_content")).getString("title"));
        click(v(R.id.vote_delete));
        assertFalse(greyed(TYPE_PIC) || greyed(TYPE_VOTE));

        edit("", post.getString("content_id"));
        // When an existing post is edited, its vote cannot be deleted, and tapping it starts no
        // screen.
        assertEquals(View.INVISIBLE, v(R.id.vote_delete).getVisibility());
        click(v(R.id.votelayout));
        assertEquals("暂不支持编辑", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }

    @Test
    public void linkFromAppContentIsSentAndAnonymousPostingSendsTheVest() {
        edit("1", null);
        click(tool(TYPE_LINK));
        // The link popup's pick button starts the content picker, answered here with thread 31.
        answer(a.popupContainerV.findViewById(R.id.pick), -1, new Intent().putExtra("type", "thread").putExtra("content_id", "31"));
        assertEquals(View.VISIBLE, a.linkLayout.getVisibility());
        assertTrue(greyed(TYPE_MIC) && greyed(TYPE_ATTACHMENT));

        v(R.id.titlelayout).performLongClick();
        settle();
        // A long press on the title opens the vest list, and item 1 sets the shown author name.
        shadowOf((ListView) a.popupContainerV.findViewById(R.id.listview)).performItemClick(1);
        assertEquals("热心市民", a.userNameV.getText().toString());
        JSONObject post = publish();
        // rel_article_info carries the title the server gives for thread 31, and vest_id is 901
        // for the chosen vest.
        assertEquals("老城区美食推荐 901", JSON.parseObject(post.getString("rel_article_info")).getString("title") + " " + post.get("vest_id"));
        click(v(R.id.linkdelete));
        assertFalse(greyed(TYPE_MIC) || greyed(TYPE_ATTACHMENT));
    }

    @Test
    public void reprintFillsTextAndPictures() throws Exception {
        // The server's page with id 2 has one paragraph and one picture, which the reprint tool
        // fetches.
        server.table("web_pages").add(JSON.parseObject("{id:'2',title:'湖边',paragraphs:['晴'],pics:['/mag/circle/v1/Show/file?aid=9001']}"));
        edit("1", null);
        click(tool(TYPE_REPRINT));
        a.popupContainerV.<android.widget.EditText>findViewById(R.id.input).setText("https://news.example.com/article?id=2");
        click(a.popupContainerV.findViewById(R.id.confirm));
        waitPics(1);
        // The title and the paragraph are joined by a blank line.
        assertEquals("湖边\n\n晴", a.contentV.getText().toString());
        assertEquals("pic", kind(publish().getJSONArray("pics_arr").getJSONObject(0).getString("aid")));
    }

    @Test
    public void goodsPlaceCollectionAndPermissionsAreSent() {
        edit("1", null);
        // The goods come straight from the server's first "goods" row.
        answer(v(R.id.merchandise_layout), -1, new Intent().putExtra("goodsJo", server.table("goods").getJSONObject(0).toJSONString()));
        answer(v(R.id.location), -1, new Intent().putExtra("type", 1).putExtra("address", "外滩").putExtra("lng", 121.49).putExtra("lat", 31.24));
        assertEquals("手工咖啡豆 500g 外滩", a.goodsTitlev.getText() + " " + a.locPlaceV.getText());
        click(v(R.id.gather));
        ((ListView) ((ViewGroup) ShadowDialog.getShownDialogs().get(0).findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 1, 1);
        ContentAuthConfig auth = new ContentAuthConfig();
        auth.setCanCopy(1);
        auth.setCanOriginPic(1);
        answer(v(R.id.setting), -1, new Intent().putExtra("content_auth_setting", auth));
        JSONObject post = publish();
        // The four permission flags are concatenated: can_copy 1, can_down 0, is_origin 0,
        // can_origin_pic 1 give "1001".
        assertEquals("61 外滩 121.49 71 1001", JSON.parseObject(post.getString("goods_info")).get("id") + " " + post.get("location") + " "
                + post.get("lng") + " " + post.get("collect_id") + " " + post.get("can_copy") + post.get("can_down") + post.get("is_origin") + post.get("can_origin_pic"));
    }

    @Test
    public void forcedLocationIsTheGeocodersPlace() {
        // With the permissions granted and a last GPS fix set, circle 3 fills the place with no
        // location picked, and it is sent.
        shadowOf(app).grantPermissions(PERMISSIONS);
        LocationManager manager = app.getSystemService(LocationManager.class);
        Location fix = new Location("gps");
        fix.setLongitude(121.474);
        fix.setLatitude(31.2305);
        shadowOf(manager).setProviderEnabled("gps", true);
        shadowOf(manager).setLastKnownLocation("gps", fix);
        edit("3", null);
        assertEquals("人民广场 人民广场", a.locPlaceV.getText() + " " + publish().getString("location"));
    }

    @Test
    public void switchingCircleAndLongArticleCarryThePostOver() throws Exception {
        edit("1", null);
        a.contentV.setText("湖边");
        a.picUploadLayoutV.addImage(new File(file("p.jpg")), null);
        // The long-post tool opens the poster-article page as a plain activity start.
        click(tool(TYPE_PC_POST));
        assertEquals(API.Show.pcPosterArticle, shadowOf(a).getNextStartedActivity().getDataString());
        answer(v(R.id.titlelayout), -1, new Intent().putExtra("circleId", "1"));
        // Choosing the circle already open keeps the editor.
        assertFalse(a.isFinishing());
        answer(v(R.id.titlelayout), -1, new Intent().putExtra("circleId", "4").putExtra("fid", "14").putExtra("title", "美食探店"));
        // Choosing another circle finishes this editor and starts a new one that keeps the title,
        // text and picture.
        assertTrue(a.isFinishing());
        ShowPost2Activity b = open(ShowPost2Activity.class, shadowOf(a).getNextStartedActivity());
        assertEquals("发布到 美食探店 湖边 1", b.getTitle() + " " + b.contentV.getText() + " " + b.picUploadLayoutV.getPics().size());

        edit("1", null);
        a.contentV.setText("长文开头");
        // The long-article tool starts LongContentPostAcitivity with the circle id and the current
        // text as the first richContent entry, then finishes.
        click(tool(TYPE_LONGCONTENT));
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(LongContentPostAcitivity.class.getName() + " 1 长文开头", started.getComponent().getClassName() + " " + started.getStringExtra("circleId")
                + " " + JSON.parseObject(started.getStringExtra("predata")).getJSONArray("richContent").getJSONObject(0).getString("content"));
        assertTrue(a.isFinishing());
    }
}
