/*
 * Drives the app's launcher screen against the test server. The tests edit server tables before or
 * after opening, then read the top box, the tab indicator and each ViewPager tab's list adapter.
 * Helpers fake a pull gesture on the sticky layout, sign the first user in by giving the server
 * row and UserPreference the same token, and read row backgrounds by resource id. openHome sets
 * the activity field and view() reads it, so openHome must come first in every test except the
 * last. The tests cover tabs, slides, row rounding, refresh messages, joining and member lists.
 */
package net.duohuo.magappx.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import net.duohuo.core.adapter.DataPageAdapter;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.net.Net;
import net.duohuo.magapp.R;
import net.duohuo.magappx.ServerTestBase;
import net.duohuo.magappx.circle.circle.CircleFragmentListV2;
import net.duohuo.magappx.circle.forum.dataview.ForumBasicInfomationDataView;
import net.duohuo.magappx.common.base.BaseFragment;
import net.duohuo.magappx.main.FragmentDisplayActivity;
import net.duohuo.magappx.main.login.LoginActivity;
import net.duohuo.magappx.main.login.model.UserPreference;

public class CircleHomeTest extends ServerTestBase {

    /**
     * openHome sets this and view() reads it; the last test points it at a plain Activity instead.
     */
    Activity activity;

    @SuppressWarnings("unchecked")
    void openHome() throws Exception {
        // The launch intent comes from the package manager, so the test follows whatever activity
        // the manifest marks as the launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("net.duohuo.magapp");
        activity = open((Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch);
    }

    <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Counts and rows in the tests come from this adapter, with getView called with no convert
     * view or parent.
     */
    DataPageAdapter list(int tab) {
        ViewPager pager = view(R.id.id_stickynavlayout_viewpager);
        return ((BaseFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(tab)).getAdapter();
    }

    @Test
    public void launcherShowsCircleHome() throws Exception {
        openHome();
        assertTrue(((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof CircleFragmentListV2);
        assertEquals("圈子", text(activity.getWindow().getDecorView(), R.id.navi_title));
        ViewGroup top = view(R.id.topbox);
        assertEquals(2, top.getChildCount());
        assertEquals(View.VISIBLE, view(R.id.id_stickynavlayout_indicator).getVisibility());
        // With the server's stock data, the first tab lists three circles.
        assertEquals(3, list(0).getCount());
        assertEquals("分享每一张好照片", text(list(0).getView(0, null, null), R.id.des));
        assertEquals("美食探店", text(list(1).getView(0, null, null), R.id.name));
    }

    /**
     * Returns the drawable resource the row's item_view background was created from, so rows can
     * be compared with R.drawable ids.
     */
    int background(View row) {
        return shadowOf(row.findViewById(R.id.item_view).getBackground()).getCreatedFromResId();
    }

    void signIn() {
        // User 0 on the server gets token "t1" and the preference stores the same value, so later
        // requests run as that user.
        server.table("users").getJSONObject(0).put("token", "t1");
        UserPreference user = Ioc.get(UserPreference.class);
        user.token = "t1";
        user.commit();
    }

    /**
     * The down at y=100, move to 300 and up at 400 all share one timestamp and drag the sticky
     * layout 300 px downward, which the tests rely on to start a refresh.
     */
    void pull() {
        View sticky = view(R.id.sticky);
        long t = SystemClock.uptimeMillis();
        sticky.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
        sticky.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 300, 0));
        sticky.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 400, 0));
    }

    @Test
    public void oneTabHidesTheIndicator() throws Exception {
        // Removing the category at index 1 leaves one, so the indicator is hidden and the pager
        // holds a single page.
        server.table("circle_cats").remove(1);
        openHome();
        assertEquals(View.GONE, view(R.id.id_stickynavlayout_indicator).getVisibility());
        assertEquals(1, ((ViewPager) view(R.id.id_stickynavlayout_viewpager)).getAdapter().getCount());
    }

    @Test
    public void refreshReloadsTopAndListKeepsTabsAndEndsWithTheServerMessage() throws Exception {
        openHome();
        // The tables change after the first load, so only a refresh can show the cleared slides,
        // the new circle and the new category.
        server.table("circle_slides").clear();
        server.table("circle_cats").add(JSONObject.parseObject("{\"cat_id\":\"3\",\"name\":\"新\"}"));
        server.table("circles").add(JSONObject.parseObject("{\"cat_id\":\"1\",\"name\":\"新圈子\"}"));
        // Tapping the navigation bar starts a refresh, and the header shows the in-progress text
        // before any answer arrives.
        view(R.id.navibar).performClick();
        TextView header = view(R.id.refresh_header);
        assertTrue(header.getText().toString().startsWith("正在刷新"));
        settle();
        assertEquals("刷新完成", header.getText().toString());
        // With slides cleared the top box drops from two children to one, and the first list grows
        // from 3 to 4 rows.
        assertEquals(1, ((ViewGroup) view(R.id.topbox)).getChildCount());
        assertEquals(4, list(0).getCount());
        // The tab count stays at 2 although a third category was added, so a refresh reloads the
        // top and the lists but not the tabs.
        assertEquals(2, ((ViewPager) view(R.id.id_stickynavlayout_viewpager)).getAdapter().getCount());
        // One second after completion the header is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, header.getVisibility());

        // With category 0 gone, the second refresh ends with the server's own message shown in the
        // header.
        server.table("circle_cats").remove(0);
        pull();
        settle();
        assertEquals("分类不存在", header.getText().toString());
    }

    @Test
    public void pullEndsWithFailureWhenTheFirstLoadOrTheRefreshGetsNoAnswer() throws Exception {
        // Port 1 gets no answer, so a refresh after a failed first load ends with "刷新失败".
        System.setProperty(Net.SERVER_PROPERTY, "http://127.0.0.1:1");
        openHome();
        pull();
        settle();
        assertEquals("刷新失败", ((TextView) view(R.id.refresh_header)).getText().toString());
        System.setProperty(Net.SERVER_PROPERTY, "http://127.0.0.1:" + server.port());
        openHome();
        // The second screen loads from the real server, then the property moves to port 1 so only
        // the refresh fails.
        System.setProperty(Net.SERVER_PROPERTY, "http://127.0.0.1:1");
        pull();
        settle();
        assertEquals("刷新失败", ((TextView) view(R.id.refresh_header)).getText().toString());
    }

    @Test
    public void slidesOpenTheBlurredBackgroundAndTheirLinks() throws Exception {
        openHome();
        // The blurred background is shown for slide 0, and both background views are hidden once
        // slide 1 is current.
        assertEquals(View.VISIBLE, view(R.id.slide_combination_pic_bg).getVisibility());
        ViewPager slides = view(R.id.slide_pager);
        slides.getChildAt(0).performClick();
        // Clicking a slide starts an activity whose data is that slide's link.
        assertEquals("https://app.service.example/event/1", shadowOf(activity).getNextStartedActivity().getDataString());
        slides.setCurrentItem(1);
        assertEquals(View.GONE, view(R.id.slide_combination_pic_bg).getVisibility());
        assertEquals(View.GONE, view(R.id.slide_combination_pic_bg_f).getVisibility());
    }

    @Test
    public void circleRowsRoundByPositionAndOpenTheirLinks() throws Exception {
        openHome();
        DataPageAdapter rows = list(0);
        // Rows of a longer list get top, middle and bottom rounded backgrounds by position, and
        // the single row of the second tab gets the fully rounded one.
        assertEquals(R.drawable.bg_global_card_round_top, background(rows.getView(0, null, null)));
        assertEquals(R.drawable.bg_global_card_round_mid, background(rows.getView(1, null, null)));
        assertEquals(R.drawable.bg_global_card_round_bottom, background(rows.getView(2, null, null)));
        assertEquals(R.drawable.bg_global_card_round, background(list(1).getView(0, null, null)));

        rows.getView(0, null, null).findViewById(R.id.item_view).performClick();
        assertEquals("https://app.service.example/circle/1", shadowOf(activity).getNextStartedActivity().getDataString());
        settle();
        // The third row starts no activity.
        rows.getView(2, null, null).findViewById(R.id.item_view).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        settle();
    }

    @Test
    public void joinAfterLoginFlipsTheStateAndActiveUsersOpenTheMembers() throws Exception {
        openHome();
        View info = ((ViewGroup) view(R.id.topbox)).getChildAt(1);
        assertEquals("摄影爱好者", text(info, R.id.info));
        assertEquals("小王", text(info, R.id.host_name));
        ViewGroup fans = info.findViewById(R.id.fans_layout);
        // The second fan avatar is shown and the third hidden, so only as many avatars as the data
        // holds are visible.
        assertEquals(View.VISIBLE, fans.getChildAt(1).getVisibility());
        assertEquals(View.GONE, fans.getChildAt(2).getVisibility());
        View add = info.findViewById(R.id.add);
        assertEquals("加入", ((TextView) add).getText().toString());
        // While signed out, "加入" opens LoginActivity. After signIn the same button sends the join,
        // hides itself and adds a member row with user_id "1" at index 4.
        add.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        signIn();
        settle();
        add.performClick();
        settle();
        assertEquals(View.GONE, add.getVisibility());
        assertEquals("1", server.table("circle_members").getJSONObject(4).getString("user_id"));

        // The active-users view opens the member list through an appcode link carrying circle_id
        // and fid. That list has four rows, and the first row's description is "圈主".
        info.findViewById(R.id.active_user).performClick();
        Intent members = shadowOf(activity).getNextStartedActivity();
        assertEquals("appcode://threadMember?circle_id=1&fid=11", members.getStringExtra("url"));
        FragmentDisplayActivity screen = open(FragmentDisplayActivity.class, members);
        DataPageAdapter rows = (DataPageAdapter) ((android.widget.ListView) screen.findViewById(R.id.listview)).getAdapter();
        assertEquals(4, rows.getCount());
        assertEquals("圈主", text(rows.getView(0, null, null), R.id.des));
    }

    @Test
    public void cancelFlipsBackAFailedJoinKeepsTheStateAndDescriptionFallsBackToDes() throws Exception {
        // Signing in and adding a membership row for circle 2 lets the view start as joined with
        // the server agreeing.
        signIn();
        server.table("circle_members").add(JSONObject.parseObject("{\"circle_id\":\"2\",\"user_id\":\"1\"}"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ForumBasicInfomationDataView dataView = new ForumBasicInfomationDataView(activity);
        dataView.isShowBasicInformationAndActiveUser(true, false);
        // simple_des is empty, so create_time falls back to showing des.
        dataView.setData(JSONObject.parseObject("{\"id\":2,\"simple_des\":\"\",\"des\":\"晨跑\",\"isjoined\":true}"));
        View root = dataView.getRootView();
        assertEquals("晨跑", text(root, R.id.create_time));
        boolean[] called = {false};
        // Clicking show_box only calls the callback.
        dataView.setCallback(() -> called[0] = true);
        root.findViewById(R.id.show_box).performClick();
        assertTrue(called[0]);
        // onClick with a null view acts as the join button. For a joined circle it leaves,
        // removing the membership row so the table is back to 4, and shows "加入" again.
        dataView.onClick(null);
        settle();
        assertEquals(4, server.table("circle_members").size());
        assertEquals("加入", text(root, R.id.add));
        assertEquals(View.VISIBLE, root.findViewById(R.id.add).getVisibility());

        // Circle 99 has no server row, so the join fails and the button stays visible instead of
        // hiding.
        dataView.setData(JSONObject.parseObject("{\"id\":99,\"isjoined\":false}"));
        dataView.onClick(null);
        settle();
        assertEquals(View.VISIBLE, root.findViewById(R.id.add).getVisibility());
    }
}
