/*
 * Checks the post editor's extras against the server: vote creation, choosing a circle from the
 * group tree, the collection picker dialog, and the link and reprint panels. Screens start through
 * ServerTestBase.open with a url extra. Outcomes are read from result intents, toasts, the shared
 * view model or panel callbacks.
 */
package net.duohuo.magappx.circle.show;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.*;

import androidx.activity.result.ActivityResult;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

import net.duohuo.core.ioc.Ioc;
import net.duohuo.magapp.R;
import net.duohuo.magappx.ServerTestBase;
import net.duohuo.magappx.circle.show.postpanle.*;
import net.duohuo.magappx.circle.show.viewmodel.ShowPostViewModel;
import net.duohuo.magappx.circle.vote.CreateVoteActivity;
import net.duohuo.magappx.collection.CollectionCreateActivity;
import net.duohuo.magappx.collection.bean.CollectionCreateBean;
import net.duohuo.magappx.collection.dialog.CollectionSelectDialog;
import net.duohuo.magappx.main.login.model.UserPreference;

public class PostExtrasTest extends ServerTestBase {

    /**
     * One FragmentActivity hosts the dialog, the panels and the view model, and records the
     * activities they start.
     */
    final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    <T extends Activity> T start(Class<T> type, String url) {
        return open(type, new Intent(host, type).putExtra("url", url));
    }

    /**
     * Settling after each click lets any request the click starts finish before the next
     * assertion.
     */
    void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    @Test
    public void voteNeedsTitleAndTwoOptions() {
        CreateVoteActivity vote = start(CreateVoteActivity.class, null);
        LinearLayout options = vote.findViewById(R.id.options);
        ((EditText) options.getChildAt(0)).setText("公园");
        // With one option and no title, submitting asks for the title first. With a title but
        // still one option, it asks for two options.
        tap(vote, R.id.navi_action_text);
        assertEquals("请输入投票标题", ShadowToast.getTextOfLatestToast());
        ((EditText) vote.findViewById(R.id.vote_title)).setText("周末去哪");
        tap(vote, R.id.navi_action_text);
        assertEquals("请至少填写两个选项", ShadowToast.getTextOfLatestToast());
        ((EditText) options.getChildAt(1)).setText("海边");
        // Tapping expire and then anonymous sets the expiry and the anonymous flag checked below.
        tap(vote, R.id.expire);
        tap(vote, R.id.anonymous);
        tap(vote, R.id.navi_action_text);
        JSONObject jo = JSON.parseObject(shadowOf(vote).getResultIntent().getStringExtra("VOTE_CREAT_CONENT"));
        // The options and the anonymous flag are joined into one string so a single assertion
        // checks both.
        assertEquals("[\"公园\",\"海边\"]1", jo.getJSONArray("options") + jo.getString("is_anonymous"));
        // The expire tap gives a time 86400 s after now, with 5 s allowed for drift.
        assertEquals(System.currentTimeMillis() / 1000 + 86400, jo.getLongValue("expire_time"), 5);
    }

    @Test
    public void groupTreeChoosingReturnsTheCircle() {
        // Clicking flat position 5 of the tree picks a circle and returns its circleId, fid and
        // title as string extras.
        Activity sheet = start(BottomSheetFragmentDisplayActivity.class, "appcode://groupTree?choose=1");
        ((ExpandableListView) ((ViewGroup) sheet.findViewById(R.id.container)).getChildAt(0)).performItemClick(null, 5, 0);
        Intent r = shadowOf(sheet).getResultIntent();
        assertEquals("4 14 美食探店", r.getStringExtra("circleId") + " " + r.getStringExtra("fid") + " " + r.getStringExtra("title"));
    }

    @Test
    public void collectionDialogSetsEditorsCollectionAndCreates() {
        server.table("users").getJSONObject(0).put("token", "t1");
        Ioc.get(UserPreference.class).token = "t1";
        Ioc.get(UserPreference.class).commit();
        // The view model is scoped to the host, so the dialog and the test see the same collection
        // bean.
        ShowPostViewModel model = new ViewModelProvider(host, new ShowPostViewModel.FACTORY(new CollectionCreateBean())).get(ShowPostViewModel.class);
        CollectionSelectDialog dialog = new CollectionSelectDialog(host);
        dialog.show();
        settle();
        ListView list = (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // Position 1 is an existing collection, so choosing it stores its title in the view model
        // and closes the dialog. Position 0 starts CollectionCreateActivity for a result, and
        // saving there returns the new bean as parcelable "collection_create".
        list.performItemClick(null, 1, 1);
        assertEquals("我的旅行日记", model.getCollectionBean().getValue().collectionTitle);
        assertFalse(dialog.isShowing());

        dialog.show();
        settle();
        list.performItemClick(null, 0, 0);
        CollectionCreateActivity create = open(CollectionCreateActivity.class, shadowOf(host).getNextStartedActivityForResult().intent);
        ((EditText) create.findViewById(R.id.collection_title)).setText("城市漫步");
        tap(create, R.id.navi_action_text);
        assertEquals("城市漫步", ((CollectionCreateBean) shadowOf(create).getResultIntent().getParcelableExtra("collection_create")).collectionTitle);
    }

    @Test
    public void linkPanelTurnsContentIntoLink() {
        List<JSONObject> got = new ArrayList<>();
        AddLinkPanel panel = new AddLinkPanel(host, new AddLinkPanel.AddLinkCallback() {
            public void addLink(JSONObject jo) {
                got.add(jo);
            }

            public void onCancle() {}
        });
        // The panel takes the picked type and content_id, asks the server for that content and
        // calls back with a link holding its title and tags.
        panel.onActivityResult(new ActivityResult(Activity.RESULT_OK, new Intent().putExtra("type", "thread").putExtra("content_id", "31")));
        settle();
        JSONObject link = got.get(0);
        assertEquals("thread 老城区美食推荐 帖子", link.getString("type") + " " + link.getString("title") + " " + link.getJSONArray("tags_txt_arr").get(0));
    }

    @Test
    public void reprintGivesPageTextAndPictures() {
        String[] got = new String[2];
        ReprintedPanel panel = new ReprintedPanel(host, new ReprintedPanel.ReprintedCallback() {
            public void reprinted(String text, List<String> pics) {
                got[0] = text;
                got[1] = pics.toString();
            }

            public void onCancle() {}
        });
        ((EditText) panel.findViewById(R.id.input)).setText("https://news.example.com/article?id=1");
        // Confirm fetches the entered page and calls back with its text and picture urls. The
        // second url is on the page's own host.
        panel.findViewById(R.id.confirm).performClick();
        settle();
        assertTrue(got[0], got[0].startsWith("城市公园春季开放时间调整") && got[0].contains("周末增加临时停车位。"));
        assertEquals("[https://app.service.example/files/park1.png, https://news.example.com/files/park2.png]", got[1]);
    }
}
