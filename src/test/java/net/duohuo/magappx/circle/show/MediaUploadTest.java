/*
 * Checks the post editor's upload widgets against the server. Each widget takes picked files
 * through onActivityResult or setData, uploads them, and reports isUploadOk only once the answers
 * are in. Picked items are passed as a JSON array in extra "result", and files are small cache
 * files whose content is their own name. The server's "uploads" table records each upload and
 * gives the aids the widgets must return.
 */
package net.duohuo.magappx.circle.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import net.duohuo.core.ioc.Ioc;
import net.duohuo.magapp.R;
import net.duohuo.magappx.ServerTestBase;
import net.duohuo.magappx.circle.circle.dataview.ShowPostAttachMentLayout;
import net.duohuo.magappx.circle.show.dataview.ShowPostAudioDataView;
import net.duohuo.magappx.common.comp.picpick.PicUploadLayout;
import net.duohuo.magappx.common.view.VideoUploadView;
import net.duohuo.magappx.main.login.model.UserPreference;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaUploadTest extends ServerTestBase {

    /**
     * A plain activity serves as context for every widget and records the activities they start.
     */
    final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The server's first user always gets "t1", so any other token leaves the app with a token the
     * server rejects. The first test uses this to make uploads fail.
     */
    void signIn(String token) {
        server.table("users").getJSONObject(0).put("token", "t1");
        Ioc.get(UserPreference.class).token = token;
        Ioc.get(UserPreference.class).commit();
    }

    String file(String name) throws Exception {
        File file = new File(host.getCacheDir(), name);
        Files.write(file.toPath(), name.getBytes());
        return file.getPath();
    }

    Intent result(Object... items) {
        return new Intent().putExtra("result", JSON.toJSONString(items));
    }

    JSONObject attach(String name) throws Exception {
        return new JSONObject().fluentPut("path", file(name)).fluentPut("name", name);
    }

    JSONObject upload(int i) {
        return server.table("uploads").getJSONObject(i);
    }

    @Test
    public void picturesUploadEachKeepAidsRetryFailuresAndRestoreWithoutUpload() throws Exception {
        // Token "none" does not match, so both picture uploads are refused.
        signIn("none");
        PicUploadLayout pics = new PicUploadLayout(host, null);
        List<Integer> sizes = new java.util.ArrayList<>();
        pics.setOnChildrenCountChangeListener(sizes::add);
        pics.getPicFromPhoto();
        // 4098 is the request code the picker is started with, and the same code is handed back
        // below.
        assertEquals(4098, shadowOf(host).getNextStartedActivityForResult().requestCode);
        pics.onActivityResult(4098, Activity.RESULT_OK, result(file("a.jpg"), file("b.jpg")));
        // The pictures appear only after background work, so the test polls for up to about 3 s
        // until both are in.
        for (int i = 0; i < 300 && pics.getPics().size() < 2; i++) {
            Thread.sleep(10);
            settle();
        }
        assertFalse(pics.isUploadOk());
        settle();
        // Refused uploads leave no rows on the server.
        assertTrue(server.table("uploads").isEmpty());

        // After signing in, the first isUploadOk call is still false and retries the failed
        // uploads. Once these settle, both pictures count as uploaded.
        signIn("t1");
        assertFalse(pics.isUploadOk());
        settle();
        assertTrue(pics.isUploadOk());
        // The children-count listener fired with 2 and then 3.
        assertEquals(List.of(2, 3), sizes);
        String aids = pics.getPicAids();
        assertEquals(Set.of(upload(0).getString("aid"), upload(1).getString("aid")), Set.of(aids.split(",")));

        // A layout restored from the "pic" array of the rich content is complete at once, with the
        // same aids and no new upload rows.
        PicUploadLayout draft = new PicUploadLayout(host, null);
        draft.setValue(pics.getRichContentToJo("t").getJSONArray("pic"));
        assertTrue(draft.isUploadOk());
        assertEquals(aids, draft.getPicAids());
        assertEquals(2, server.table("uploads").size());
        // After each delete the first child is a picture again, so two clicks remove both and the
        // count goes to 2 and then 1.
        pics.getChildAt(0).findViewById(R.id.delete).performClick();
        pics.getChildAt(0).findViewById(R.id.delete).performClick();
        assertEquals(List.of(2, 3, 2, 1), sizes);
    }

    @Test
    public void voiceUploadsAndGivesPostParamsUntilDeleted() throws Exception {
        signIn("t1");
        View box = LayoutInflater.from(host).inflate(R.layout.show_post_audio, null);
        ShowPostAudioDataView voice = new ShowPostAudioDataView(host, box);
        // setData with a duration and a file path starts the upload. The post params then carry
        // that upload's aid and the same time.
        voice.setData(JSON.parseObject("{time:7}").fluentPut("filePath", file("v.m4a")));
        assertFalse(voice.isUploadOk());
        settle();
        assertTrue(voice.isUploadOk());
        assertEquals(upload(0).getString("aid"), voice.getPostParams().getString("aid"));
        assertEquals(7, voice.getPostParams().getIntValue("time"));

        // Deleting the audio clears it and hides the whole box.
        box.findViewById(R.id.audio_delete).performClick();
        assertFalse(voice.hasAudio());
        assertEquals(View.GONE, box.getVisibility());
    }

    @Test
    public void attachmentsUploadFormAttachInfosAndFollowTheNewChoice() throws Exception {
        signIn("t1");
        ShowPostAttachMentLayout attachs = new ShowPostAttachMentLayout(host, null);
        // Request 4160 adds the chosen attachments and uploads each one, with the file name stored
        // on the server.
        attachs.onActivityResult(4160, Activity.RESULT_OK, result(attach("a.txt"), attach("b.pdf")));
        assertFalse(attachs.isUploadOk());
        settle();
        assertTrue(attachs.isUploadOk());
        assertEquals(upload(1).getString("aid"), attachs.getPostAttachArray().getJSONObject(1).getString("aid"));
        assertEquals("b.pdf", upload(1).getString("name"));

        // Request 4161 replaces the choice with the given list, here only the second item. One
        // child remains and no new upload is made.
        attachs.onActivityResult(4161, Activity.RESULT_OK, result(attachs.getAttachmentResult().get(1)));
        settle();
        assertEquals(1, attachs.getChildCount());
        assertEquals("b.pdf", attachs.getPostAttachArray().getJSONObject(0).getString("name"));
        assertEquals(2, server.table("uploads").size());
    }

    @Test
    public void videoAndItsCoverAreUploadedAndKeptInTheDraft() throws Exception {
        signIn("t1");
        VideoUploadView video = new VideoUploadView(host, null);
        // An empty view counts as done. After a pick with mediatype 2, it is not done until both
        // the video (upload 0) and its cover (upload 1) have finished.
        assertTrue(video.checkUploadVideoOk());
        video.onActivityResult(4099, Activity.RESULT_OK, result(file("v.mp4")).putExtra("mediatype", 2));
        assertFalse(video.checkUploadVideoOk());
        settle();
        assertTrue(video.checkUploadVideoOk());
        assertEquals(upload(0).getString("aid"), video.getPic().videoAid);
        assertEquals(upload(1).getString("aid"), video.getPic().thumbAid);
        // The draft entry marks the item as not a picture and keeps the local video path.
        JSONObject entry = video.getRichContentToJo("c").getJSONArray("pic").getJSONObject(0);
        assertFalse(entry.getBoolean("isPic"));
        assertTrue(entry.getString("videoFilePath").endsWith("v.mp4"));
    }
}
