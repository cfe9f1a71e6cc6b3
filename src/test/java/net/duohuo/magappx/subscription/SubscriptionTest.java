/*
 * Checks the subscription screens: the message index with its search box, unread-notice banner and
 * strip of followed departments, its followed and recommended tabs, the department tree with its
 * subscribe button, and the notice list. Server tables supply users, departments and follow rows,
 * while notices are saved straight into the local DhDB. Signing in writes the same token into the
 * server's first user and into UserPreference. Later a test changes one side to make requests fail
 * or to force the login screen. Helpers open screens, build list rows and strip tiles off-screen,
 * and pop the next started activity after checking its class.
 */
package net.duohuo.magappx.subscription;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.*;
import android.view.inputmethod.EditorInfo;
import android.widget.*;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import net.duohuo.core.db.DhDB;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.magapp.R;
import net.duohuo.magappx.ServerTestBase;
import net.duohuo.magappx.chat.bean.CommunityDbBean;
import net.duohuo.magappx.chat.util.TimeStampUtil;
import net.duohuo.magappx.common.activity.PhotoPagerActivity;
import net.duohuo.magappx.main.FragmentDisplayActivity;
import net.duohuo.magappx.main.login.LoginActivity;
import net.duohuo.magappx.main.login.model.UserPreference;
import net.duohuo.magappx.subscription.activity.*;
import net.duohuo.magappx.subscription.bean.DepartmentSharedPreferences;
import net.duohuo.magappx.subscription.dataview.SubscriptionDepartmentDataView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class SubscriptionTest extends ServerTestBase {

    /**
     * The client token must match the server user's token for requests to succeed; the subscribe
     * test later changes the server side so the two differ.
     */
    void signIn() {
        server.table("users").getJSONObject(0).put("token", "t1");
        Ioc.get(UserPreference.class).token = "t1";
        Ioc.get(UserPreference.class).commit();
    }

    /**
     * Follows departments d<from> to d<to-1> for user 1, adding both the department and its follow
     * row; the range is half open, so follow(0, 18) adds 18.
     */
    void follow(int from, int to) {
        for (int i = from; i < to; i++) {
            server.table("departments").add(JSON.parseObject("{'id':'d" + i + "'}"));
            server.table("department_cares").add(JSON.parseObject("{'user_id':'1','department_id':'d" + i + "'}"));
        }
    }

    /**
     * Each notice takes the next value, so a notice saved later always has a create_time one
     * higher than the one before.
     */
    long time = 1700000000;

    CommunityDbBean notice(String assistant, String department, String content, int read) {
        // The ids go into the JSON text unquoted, so they must be numeric strings. is_read 0 marks
        // a notice unread, as the banner's count of 2 shows.
        CommunityDbBean notice = JSON.parseObject("{'assistant_id':" + assistant + ",'department_id':" + department + ",'is_read':" + read + "}", CommunityDbBean.class);
        notice.content = content;
        notice.create_time = time++;
        Ioc.get(DhDB.class).save(notice);
        return notice;
    }

    SubscriptionMsgIndexActivity index(String id) {
        // The screen reads its assistant from the subcriptionId extra, spelled as here.
        return open(SubscriptionMsgIndexActivity.class, new Intent().putExtra("subcriptionId", id));
    }

    static String text(Object in, int id) {
        // Takes an Activity, searched from its decor view, or a View; anything else fails the
        // cast.
        View view = in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : (View) in;
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    static ListView list(FragmentActivity a, int fragment) {
        // Picks a fragment by its position in the activity's fragment list and expects that
        // fragment's root view to be the ListView.
        return (ListView) a.getSupportFragmentManager().getFragments().get(fragment).getView();
    }

    static View tile(RecyclerView strip, int i) {
        // Always asks for view type 0 and then binds position i, so every tile is built off-screen
        // from the same holder type whatever its position.
        RecyclerView.ViewHolder holder = strip.getAdapter().createViewHolder(strip, 0);
        strip.getAdapter().bindViewHolder(holder, i);
        return holder.itemView;
    }

    static RecyclerView strip(Activity a) {
        return a.findViewById(R.id.box).findViewById(R.id.recyclerview);
    }

    String department(Activity a) {
        // The department page reads its id from subscriptionId, spelled unlike the index's extra.
        return started(a, DepartmentIndexActivity.class).getStringExtra("subscriptionId");
    }

    Intent started(Activity a, Class<?> type) {
        // Each call consumes one started intent, so this throws NullPointerException if nothing
        // was started since the last call; settle() then runs before the caller's next check.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        settle();
        return intent;
    }

    @Test
    public void searchBoxClearsAndOpensTheSearchOfItsKey() {
        SubscriptionMsgIndexActivity a = index("");
        assertEquals("订阅号消息", text(a, R.id.navi_title));
        EditText edit = a.findViewById(R.id.content);
        View clear = a.findViewById(R.id.search_clear);
        edit.setText("交通");
        // The clear button shows only while the box has text.
        assertEquals(VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", edit.getText().toString());
        assertEquals(GONE, clear.getVisibility());
        edit.setText("交通");
        // Both the IME search action and the search button start the search screen with the typed
        // text as key.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("交通", started(a, SubscriptionSearchActivity.class).getStringExtra("key"));
        edit.setText("旅");
        a.findViewById(R.id.search).performClick();
        // The started intent is reused to open the search screen itself, where the key 旅 finds the
        // department 文旅局.
        ListView list = open(SubscriptionSearchActivity.class, started(a, SubscriptionSearchActivity.class)).findViewById(R.id.listview);
        assertEquals("文旅局", text(row(list, 0), R.id.name));
    }

    @Test
    public void unreadNoticesShowTheirCountAndOpenTheNoticeScreen() {
        Ioc.get(DepartmentSharedPreferences.class).saveDepartment(JSON.parseObject("{'id':'2','name':'文旅局','pic_url':'https://x/d2.png'}"));
        // Assistant 7 has two unread notices, one per department, plus a read one. Assistant 8's
        // unread notice is not counted, which gives 2条新通知.
        notice("7", "2", "a", 0);
        notice("7", "1", "b", 0);
        notice("7", "1", "c", 1);
        notice("8", "1", "d", 0);
        SubscriptionMsgIndexActivity a = index("7");
        View msg = a.findViewById(R.id.msglayout);
        assertEquals(VISIBLE, msg.getVisibility());
        assertEquals("2条新通知", text(a, R.id.msgnum));
        // The icon is loaded from department 2's saved pic_url.
        assertTrue(((com.facebook.drawee.view.DraweeView<?>) a.findViewById(R.id.icon)).getController().toString().contains("/d2.png"));
        msg.performClick();
        // Tapping the banner hides it. A fresh index for the same assistant keeps it hidden, so
        // the notices no longer count as unread.
        assertEquals(GONE, msg.getVisibility());
        ListView list = open(SubsriptionMsgNotifyActivity.class, started(a, SubsriptionMsgNotifyActivity.class)).findViewById(R.id.listview);
        // The notice screen lists the two unread notices of assistant 7.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("文旅局", text(row(list, 0), R.id.name));
        assertEquals(GONE, index("7").findViewById(R.id.msglayout).getVisibility());
    }

    @Test
    public void followedStripHidesWhenEmptyCapsAtTwentyTilesAndAMoreTileAndDropsItOnReload() {
        ViewGroup box = index("").findViewById(R.id.box);
        // Signed out, the strip's parts of the box stay hidden.
        assertEquals(GONE, box.getChildAt(1).getVisibility());
        assertEquals(GONE, box.getChildAt(2).getVisibility());

        signIn();
        SubscriptionMsgIndexActivity a = index("");
        assertEquals(VISIBLE, ((ViewGroup) a.findViewById(R.id.box)).getChildAt(1).getVisibility());
        // With only the seeded follows the strip holds 2 tiles, and tile 1 opens department 2.
        assertEquals(2, strip(a).getAdapter().getItemCount());
        tile(strip(a), 1).performClick();
        assertEquals("2", department(a));
        a.findViewById(R.id.navi_action).performClick();
        started(a, MySubscriptionActivity.class);

        follow(0, 18);
        // 18 extra follows reach exactly 20 tiles with no more tile. One more follow gives 21
        // tiles, the last being the 查看更多 tile, which opens the full followed list of 20 rows.
        assertEquals(20, strip(index("")).getAdapter().getItemCount());
        follow(18, 19);
        a = index("");
        assertEquals(21, strip(a).getAdapter().getItemCount());
        View more = tile(strip(a), 20);
        assertEquals("查看更多", text(more, R.id.name));
        more.performClick();
        assertEquals(20, ((ListView) open(MySubscriptionActivity.class, started(a, MySubscriptionActivity.class)).findViewById(R.id.listview)).getCount());
        // Removes the d-prefixed follows on the server; getData() then reloads the same screen,
        // and the strip falls back to the 2 seeded tiles without the more tile.
        server.table("department_cares").removeIf(care -> ((JSONObject) care).getString("department_id").startsWith("d"));
        a.getData();
        settle();
        assertEquals(2, strip(a).getAdapter().getItemCount());
        assertEquals("文旅局", text(tile(strip(a), 1), R.id.name));
    }

    @Test
    public void tabsShowFollowedStripThatShowsItsNewListWithNoticesAndRecommendedGroups() {
        signIn();
        // Seeds one read notice from department 1 and one unread notice from department 5; the
        // followed tab still has only 2 rows, with 城市交通 in row 1.
        notice("7", "1", "来自交通", 1);
        notice("7", "5", "未关注的", 0);
        SubscriptionMsgIndexActivity a = index("");
        ListView attention = list(a, 0);
        assertEquals(2, attention.getAdapter().getCount());
        assertEquals("城市交通", text(row(attention, 1), R.id.name));

        RecyclerView strip = attention.findViewById(R.id.recyclerview);
        // This strip starts with an 添加 tile that opens the department tree, so department tiles
        // begin at position 1.
        assertEquals(3, strip.getAdapter().getItemCount());
        View add = tile(strip, 0);
        assertEquals("添加", text(add, R.id.name));
        add.performClick();
        assertEquals("appcode://departmentTree", started(a, FragmentDisplayActivity.class).getStringExtra("url"));
        tile(strip, 1).performClick();
        assertEquals("1", department(a));
        attention.findViewById(R.id.more).performClick();
        started(a, MySubscriptionActivity.class);
        // A standalone data view is given two lists in turn. The second replaces the first, so it
        // shows the add tile plus 乙 and 丙 only.
        SubscriptionDepartmentDataView departments = new SubscriptionDepartmentDataView(a);
        departments.setData(JSON.parseArray("[{'name':'甲'}]"));
        departments.setData(JSON.parseArray("[{'name':'乙'},{'name':'丙'}]"));
        strip = departments.getRootView().findViewById(R.id.recyclerview);
        assertEquals("3 乙", strip.getAdapter().getItemCount() + " " + text(tile(strip, 1), R.id.name));

        ((CommonNavigator) ((ViewGroup) a.findViewById(R.id.magicIndicator)).getChildAt(0)).getTitleContainer().getChildAt(1).performClick();
        // Clicking the second title of the indicator's CommonNavigator must switch the pager to
        // page 1.
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void recommendedGroupsShowUpToFiveAndOpenTheirTree() {
        for (int i = 0; i < 3; i++) {
            // Three more type 1 departments in group 1 make six, as the tree opened below lists.
            // The group's row shows its fifth child, while a smaller group hides its fourth slot.
            server.table("departments").add(JSON.parseObject("{'id':'x" + i + "','name':'新','type_id':'1','type_name':'政务服务','group_id':'1'}"));
        }
        SubscriptionMsgIndexActivity a = index("");
        View full = row(list(a, 1), 0);
        ViewGroup childs = row(list(a, 1), 1).findViewById(R.id.childs);
        assertEquals(VISIBLE, ((ViewGroup) full.findViewById(R.id.childs)).getChildAt(4).getVisibility());
        assertEquals("生活服务", text(childs.getParent(), R.id.group_name));
        assertEquals("气象台", text(childs.getChildAt(0), R.id.name));
        assertEquals(GONE, childs.getChildAt(3).getVisibility());
        full.findViewById(R.id.open_icon).performClick();
        Intent tree = started(a, FragmentDisplayActivity.class);
        assertEquals("appcode://departmentTree?typeId=1&groupId=1", tree.getStringExtra("url"));
        assertEquals(6, list(open(FragmentDisplayActivity.class, tree), 0).getAdapter().getCount());
    }

    @Test
    public void subscribeFlipsOnlyOnSuccessAfterLoginAndRowOpensDepartment() throws Exception {
        signIn();
        FragmentDisplayActivity tree = open("appcode://departmentTree?typeId=1");
        View row = row(list(tree, 0), 2);
        TextView attention = row.findViewById(R.id.attention);
        // Labels expected before each of four clicks. With a matching token the first click
        // subscribes and the second unsubscribes, moving the follow rows from 2 to 3 and back.
        // From the third click on, the server token differs, the request fails and the label stays
        // 订阅.
        String[] states = {"订阅", "已订阅", "订阅", "订阅"};
        for (int i = 0; i < 4; i++) {
            assertEquals(states[i], attention.getText().toString());
            assertEquals(i == 1 ? 3 : 2, server.table("department_cares").size());
            // The token set here applies to the click just below it: t1 for clicks 0 and 1, a
            // different one after.
            server.table("users").getJSONObject(0).put("token", i < 2 ? "t1" : "other");
            attention.performClick();
            settle();
        }
        // With no token in memory, tapping the button opens the login screen.
        Ioc.get(UserPreference.class).token = "";
        attention.performClick();
        started(tree, LoginActivity.class);

        row.performClick();
        // Tapping the row itself opens that department's page, with its name as title and one list
        // row.
        DepartmentIndexActivity page = open(DepartmentIndexActivity.class, started(tree, DepartmentIndexActivity.class));
        assertEquals("市场监管", text(page, R.id.navi_title));
        assertEquals(1, ((ListView) page.findViewById(R.id.listview)).getAdapter().getCount());
    }

    @Test
    public void noticeRowsShowSenderFacesOrPictureAndOpenTheSender() {
        Ioc.get(DepartmentSharedPreferences.class).saveDepartment(JSON.parseObject("{'id':'1','name':'城市交通'}"));
        CommunityDbBean text = notice("7", "1", "[微笑]好", 0);
        CommunityDbBean pic = notice("7", "1", "", 0);
        // Turns the second notice into a picture message by updating the saved row; its pic text
        // holds a full url and a thumbnail tburl.
        pic.is_pic = 1;
        pic.pic = "{'url':'https://x/b.png','tburl':'https://x/s.png'}";
        Ioc.get(DhDB.class).update(pic);
        SubsriptionMsgNotifyActivity a = open(SubsriptionMsgNotifyActivity.class, new Intent().putExtra("subcriptionId", "7"));
        ListView list = a.findViewById(R.id.listview);
        View textRow = row(list, 0);
        assertEquals("城市交通", text(textRow, R.id.name));
        // create_time is multiplied by 1000 before formatting, so the stored value is taken as
        // seconds.
        assertEquals(TimeStampUtil.getTime(text.create_time * 1000), text(textRow, R.id.time));
        Spanned msg = (Spanned) ((TextView) textRow.findViewById(R.id.msg)).getText();
        // The [微笑] code is shown as one image span in the message text.
        assertEquals(1, msg.getSpans(0, msg.length(), ImageSpan.class).length);
        View picRow = row(list, 1);
        assertEquals(GONE, picRow.findViewById(R.id.msg).getVisibility());
        picRow.findViewById(R.id.pic).performClick();
        // Tapping the picture opens the photo pager with the full url, not the thumbnail.
        assertArrayEquals(new String[]{"https://x/b.png"}, started(a, PhotoPagerActivity.class).getStringArrayExtra("pics"));

        // The sender's head opens department 1's page.
        picRow.findViewById(R.id.head).performClick();
        assertEquals("1", department(a));
    }
}
