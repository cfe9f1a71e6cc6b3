/*
 * Checks the chat screen of a subscription assistant. It covers defaults for missing extras, paged
 * loading of local messages from DhDB, pulling older pages, and sending text and camera or album
 * pictures to the server. It also covers pulling new messages after a delay, and the input panels
 * and menus. Messages are seeded into the local DB, and outgoing ones are read back from the
 * server's department_user_contents table. Rows are built off-screen from the RecyclerView
 * adapter, and started activities are popped from the Robolectric shadow. Native graphics mode
 * lets the picture test create and compress real bitmaps.
 */
package net.duohuo.magappx.subscription.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONArray;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Random;

import net.duohuo.core.db.DhDB;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.magapp.R;
import net.duohuo.magappx.ServerTestBase;
import net.duohuo.magappx.chat.bean.CommunityDbBean;
import net.duohuo.magappx.main.login.LoginActivity;
import net.duohuo.magappx.main.login.model.UserPreference;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SubscriptionChatActivityTest extends ServerTestBase {

    /**
     * One database handle per test instance, shared by the seeding helper and the assertions.
     */
    final DhDB db = Ioc.get(DhDB.class);

    void signIn() {
        server.table("users").getJSONObject(0).put("token", "t1");
        Ioc.get(UserPreference.class).token = "t1";
        Ioc.get(UserPreference.class).commit();
    }

    void store(String department, long time) {
        CommunityDbBean bean = new CommunityDbBean();
        // Department and assistant get the same id, and the content m<time> lets assertions tell
        // which stored message a row shows.
        bean.department_id = bean.assistant_id = department;
        bean.create_time = time;
        bean.content = "m" + time;
        db.save(bean);
    }

    SubscriptionChatActivity chat(String id) {
        // The name extra is what the title bar shows.
        return open(SubscriptionChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), SubscriptionChatActivity.class)
                .putExtra("id", id).putExtra("name", "城市交通"));
    }

    View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.chat_main_recyclerView);
        // Always uses view type 0, so rows of any type are built from the same holder type.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    String text(Activity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.msg)).getText().toString();
    }

    int count(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.chat_main_recyclerView)).getAdapter().getItemCount();
    }

    boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    void click(View view) {
        view.performClick();
        settle();
    }

    Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void proxyDefaultsWhenExtrasMissingOrEmpty() {
        // A missing id extra and an empty name both fall back: id "1", name 社区助手 and type "-1".
        SubscriptionChatActivity activity = open(SubscriptionChatActivity.class, new Intent().putExtra("name", ""));
        assertEquals("1", activity.id);
        assertEquals("社区助手", activity.name);
        assertEquals("-1", activity.type);
    }

    @Test
    public void openingShowsNewestPageMarksUnreadAndPullsOlderPages() throws Exception {
        // Stores 25 messages for department 1 with times 100 to 124, and one for department 2 that
        // must stay apart.
        for (int i = 0; i < 25; i++) {
            store("1", 100 + i);
        }
        store("2", 1);
        SubscriptionChatActivity activity = chat("1");
        assertEquals("城市交通", ((TextView) activity.findViewById(R.id.navi_title)).getText().toString());
        assertTrue(shown(activity, R.id.bottom_menu_layout));
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.customlayout)).getChildCount());
        // The first page holds the newest 20, times 105 to 124, with the oldest of them at
        // position 0.
        assertEquals(20, count(activity));
        assertEquals("m105", text(activity, 0));
        // Opening marks only this department's messages read, leaving department 2's one unread.
        assertEquals(1, db.queryList(CommunityDbBean.class, "is_read = 0").size());

        // The listener is read by reflection from SwipeRefreshLayout's private mListener field and
        // called directly; if the library renames the field, getDeclaredField throws.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        for (int pull = 0; pull < 2; pull++) {
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.chat_main_refresh))).onRefresh();
            // Idles the main looper for 600 ms so delayed work after the refresh runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            // The first pull adds the 5 older messages in front; the second finds nothing older
            // and changes nothing.
            assertEquals(25, count(activity));
            assertEquals("m100", text(activity, 0));
        }

        // Department 2's chat shows no bottom menu.
        assertFalse(shown(chat("2"), R.id.bottom_menu_layout));
    }

    @Test
    public void sendingNeedsSignInKeepsTextAndSkipsEmpty() {
        SubscriptionChatActivity activity = chat("2");
        EditText input = activity.findViewById(R.id.mail_chat_et);
        input.setText("你好[微笑]");
        click(activity.findViewById(R.id.chat_bottom_send));
        // Signed out, send opens the login screen and leaves the text in the box.
        assertEquals(LoginActivity.class.getName(), started(activity).getComponent().getClassName());
        assertEquals("你好[微笑]", input.getText().toString());

        signIn();
        click(activity.findViewById(R.id.chat_bottom_send));
        assertEquals("你好[微笑]", sent().getJSONObject(0).getString("message"));
        // The sent message is also saved locally as the user's own, with a create time set.
        assertTrue(db.queryFrist(CommunityDbBean.class, "is_own = 1 and department_id = 2").create_time > 0);
        assertEquals("你好[微笑]", text(activity, 0));
        assertEquals("", input.getText().toString());
        // With the box now empty, a second send posts nothing, so the server still holds one row.
        click(activity.findViewById(R.id.chat_bottom_send));
        assertEquals(1, sent().size());
    }

    JSONArray sent() {
        return server.table("department_user_contents");
    }

    void picture(File file, int width, int height) throws Exception {
        int[] pixels = new int[width * height];
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            // OR with 0xFF000000 makes each pixel opaque, and the fixed seed gives the same
            // picture every run.
            pixels[i] = 0xFF000000 | random.nextInt();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    void await(int n) throws InterruptedException {
        // Waits up to 300 rounds of 10 ms real sleep plus settle() for the server to hold n sent
        // rows. It returns quietly on timeout, so the assertions that follow report the failure.
        for (int i = 0; i < 300 && sent().size() < n; i++) {
            Thread.sleep(10);
            settle();
        }
    }

    @Test
    public void cameraAndAlbumPicturesAreCompressedUploadedAndSent() throws Exception {
        signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SubscriptionChatActivity activity = chat("2");
        GridView more = activity.findViewById(R.id.menu_gv);
        // Menu item 0 starts the camera for a result with an output uri. The test writes the
        // picture into the cache dir under the uri's last path segment and returns RESULT_OK with
        // no data.
        more.performItemClick(null, 0, 0);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
        picture(photo, 1600, 1200);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        await(1);

        JSONArray uploads = server.table("uploads");
        assertEquals(1, sent().getJSONObject(0).getIntValue("is_pic"));
        // A picture is sent with is_pic 1 and the upload's aid as message; tapping it opens the
        // upload's url in the photo pager.
        assertEquals(uploads.getJSONObject(0).getString("aid"), sent().getJSONObject(0).getString("message"));
        click(row(activity, 0).findViewById(R.id.pic));
        assertEquals(uploads.getJSONObject(0).getString("url"), started(activity).getStringArrayExtra("pics")[0]);

        // Item 1 picks from the album. The result extra is a JSON array of paths, here the same
        // file rewritten at 60 by 40.
        more.performItemClick(null, 1, 1);
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        picture(photo, 60, 40);
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("result", "[\"" + photo + "\"]"));
        await(2);
        assertEquals(2, count(activity));
    }

    @Test
    public void newMessagesArePulledOneSecondAfterDetailAndRebuildTheList() {
        signIn();
        store("1", 1);
        SubscriptionChatActivity activity = chat("1");
        assertEquals(1, count(activity));
        // One second after opening, the screen pulls new messages from the server: the list grows
        // from 1 to 4 and department 1 has no unread left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        assertEquals(4, count(activity));
        assertEquals(0, db.queryList(CommunityDbBean.class, "is_read = 0 and department_id = 1").size());

        // Rows 1 and 2 open their links as web addresses.
        click(row(activity, 1).findViewById(R.id.msg));
        assertEquals("https://app.service.example/notice/1", started(activity).getDataString());
        click(row(activity, 2).findViewById(R.id.msg));
        assertEquals("https://app.service.example/department/1/guide", started(activity).getDataString());
    }

    @Test
    public void panelsMenuAndInfoActionToggleAndOpen() {
        SubscriptionChatActivity activity = chat("1");
        // Tapping the menu bar swaps it for the input bar.
        click(activity.findViewById(R.id.bottom_menu_layout));
        assertTrue(shown(activity, R.id.chat_ll_bottom));

        click(activity.findViewById(R.id.chat_face));
        assertTrue(shown(activity, R.id.facelayout));
        // The face and more panels exclude each other, so opening more hides the faces.
        click(activity.findViewById(R.id.chat_more));
        assertTrue(shown(activity, R.id.gv_ll));
        assertFalse(shown(activity, R.id.facelayout));

        // Tapping the input bar brings the menu bar back.
        click(activity.findViewById(R.id.chat_ll_bottom));
        assertTrue(shown(activity, R.id.bottom_menu_layout));
        ViewGroup menu = activity.findViewById(R.id.customlayout);
        click(menu.getChildAt(0));
        // Menu item 0 opens a popup, whose second entry starts the page's appcode link; menu item
        // 1 opens a web address directly.
        click(((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(1));
        assertEquals("appcode://diyList?id=1&source=home", started(activity).getStringExtra("url"));
        click(menu.getChildAt(1));
        assertEquals("https://app.service.example/department/1", started(activity).getDataString());

        click(activity.findViewById(R.id.navi_action));
        Intent info = started(activity);
        // The title action opens the assistant's info with its id and type department.
        assertEquals("1", info.getStringExtra("assistantId"));
        assertEquals("department", info.getStringExtra("type"));
    }
}
