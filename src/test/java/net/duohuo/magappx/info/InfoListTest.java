/*
 * Checks two list screens reached through appcode links, the block list of a page and the subject
 * list. Each test seeds the server tables, opens the link in FragmentDisplayActivity and reads
 * titles straight from the MagListView adapter. The block helpers edit the first diy_pages record
 * in place. Editing before opening changes the first load; editing after opening shows whether a
 * reload picks the change up. Paging and reloads are started from the test and followed by
 * settle() before each assertion.
 */
package net.duohuo.magappx.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import net.duohuo.magapp.R;
import net.duohuo.magappx.ServerTestBase;
import net.duohuo.magappx.common.view.MagListView;
import net.duohuo.magappx.main.FragmentDisplayActivity;

public class InfoListTest extends ServerTestBase {

    /**
     * The array is taken from the table itself, so adding to it changes what later loads of the
     * page return, which the reload tests depend on.
     */
    private JSONArray homeBlocks() {
        return server.table("diy_pages").getJSONObject(0).getJSONArray("blocks");
    }

    /**
     * Builds a minimal block of type subject; its row title reads as "专题 " followed by this name,
     * as the assertions show.
     */
    private JSONObject subjectBlock(String name) {
        JSONObject data = new JSONObject();
        data.put("name", name);
        JSONObject block = new JSONObject();
        block.put("type", "subject");
        block.put("data", data);
        return block;
    }

    /**
     * Passing no convertView builds a fresh row from the adapter's data, so any position can be
     * read even when it is not laid out on screen.
     */
    private String rowTitle(MagListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.title)).getText().toString();
    }

    /** A finger that lands on the first row and drags down, delivered as the window delivers it. */
    private void drag(MagListView list) {
        // Aims 5 px below the top of the first visible row so the press lands inside the list; the
        // list must already be laid out, since getChildAt(0) is null when it has no children.
        float y = list.getChildAt(0).getTop() + 5;
        // Down, move and up share one down time with event times 0, 5 and 10 ms, reaching 300 px
        // and then 600 px below the press: a fast downward drag from the top.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 10, y + 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, y + 600, 0));
    }

    @Test
    public void diyListShowsOnePageOfBlocksAndNoSecond() throws Exception {
        // Adds 25 blocks to the seeded ones, more than one page of 20, so a second page would
        // exist if the list fetched one.
        for (int i = 0; i < 25; i++) {
            homeBlocks().add(subjectBlock("more " + i));
        }
        FragmentDisplayActivity activity = open("appcode://diyList?id=1&source=home");
        MagListView list = activity.findViewById(R.id.listview);
        assertEquals(20, list.getAdapter().getCount());
        assertEquals("专题 春季出游指南", rowTitle(list, 0));

        // Scrolling to the last row and calling next() still leaves 20 rows, showing this list
        // loads a single page.
        list.setSelection(19);
        ((net.duohuo.core.adapter.DataPageAdapter) list.getAdapter()).next();
        settle();
        assertEquals(20, list.getAdapter().getCount());
    }

    @Test
    public void pullDoesNothingWhenNotRefreshableButTabRefreshReloadsAtTop() throws Exception {
        FragmentDisplayActivity activity = open("appcode://diyList?id=1&source=home&refreshable=false");
        MagListView list = activity.findViewById(R.id.listview);
        // The new block goes to the front only after the first load, so row 0 changes only if the
        // list reloads.
        homeBlocks().add(0, subjectBlock("新的专题"));

        drag(list);
        settle();
        assertEquals("专题 春季出游指南", rowTitle(list, 0));

        DiyListFragment fragment = (DiyListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // Unlike the drag, refresh() reloads even with refreshable=false.
        fragment.refresh();
        settle();
        assertEquals("专题 新的专题", rowTitle(list, 0));
    }

    @Test
    public void pullReloadsWhenRefreshable() throws Exception {
        FragmentDisplayActivity activity = open("appcode://diyList?id=1&source=home");
        MagListView list = activity.findViewById(R.id.listview);
        homeBlocks().add(0, subjectBlock("新的专题"));

        drag(list);
        settle();
        assertEquals("专题 新的专题", rowTitle(list, 0));
    }

    @Test
    public void subjectListFiltersByGroupAndOpensTheTappedLink() throws Exception {
        FragmentDisplayActivity activity = open("appcode://allSubjectList?groupId=1");
        assertEquals("专题列表", ((TextView) activity.findViewById(R.id.navi_title)).getText().toString());
        MagListView list = activity.findViewById(R.id.listview);
        // Only the subjects of group 1 appear, which is the two seeded ones.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("专题 城市美食地图", rowTitle(list, 1));

        // Row 0's link is a web address and starts an ACTION_VIEW intent with it as data; row 1's
        // appcode link instead arrives in the url extra of the started activity.
        list.getAdapter().getView(0, null, list).findViewById(R.id.layout).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://app.service.example/subject/1", started.getDataString());
        settle();

        list.getAdapter().getView(1, null, list).findViewById(R.id.layout).performClick();
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals("appcode://diyList?id=2&source=subject", started.getStringExtra("url"));
    }

    @Test
    public void subjectListPagesUntilAShortPage() throws Exception {
        // The 23 added subjects plus the 2 seeded ones make 25 in group 1. That gives a full first
        // page of 20, then a short page of 5, after which next() adds nothing.
        for (int i = 0; i < 23; i++) {
            JSONObject subject = new JSONObject();
            subject.put("group_id", "1");
            subject.put("name", "专题" + i);
            server.table("subjects").add(subject);
        }
        FragmentDisplayActivity activity = open("appcode://allSubjectList?groupId=1");
        MagListView list = activity.findViewById(R.id.listview);
        net.duohuo.core.adapter.DataPageAdapter adapter = (net.duohuo.core.adapter.DataPageAdapter) list.getAdapter();
        assertEquals(20, adapter.getCount());
        adapter.next();
        settle();
        assertEquals(25, adapter.getCount());
        assertEquals("专题 专题22", rowTitle(list, 24));
        adapter.next();
        settle();
        assertEquals(25, adapter.getCount());
    }

    @Test
    public void emptySubjectListShowsTheEmptyState() throws Exception {
        // No subject carries group 9, so the adapter reports one item: the empty-state text, which
        // has no title view.
        FragmentDisplayActivity activity = open("appcode://allSubjectList?groupId=9");
        ListAdapter adapter = ((MagListView) activity.findViewById(R.id.listview)).getAdapter();
        assertEquals(1, adapter.getCount());
        TextView empty = (TextView) adapter.getView(0, null, null);
        assertEquals(activity.getString(R.string.empty_list), empty.getText().toString());
        assertNull(empty.findViewById(R.id.title));
    }
}
