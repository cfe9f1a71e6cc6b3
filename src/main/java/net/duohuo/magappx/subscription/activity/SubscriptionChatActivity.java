/*
 * Shows a chat screen for one subscription department, reading its messages from a local database
 * page by page into a RecyclerView and posting the user's text or pictures to the server. On start
 * it asks the server for the department's details, which decide whether the custom menu bar or the
 * text input bar is shown. It then marks stored unread rows as read, builds the adapter from the
 * newest page and scrolls to the bottom. Pull-to-refresh adds the next older page. The prePage
 * offset is shared by every load and by each sent message, so these methods must keep it equal to
 * the number of rows already counted. Pictures from the camera or the album are compressed and
 * uploaded, and the returned id is sent as a picture message.
 */
package net.duohuo.magappx.subscription.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.duohuo.core.annotation.Extra;
import net.duohuo.core.build.UrlSchemeProxy;
import net.duohuo.core.db.DhDB;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.FileUtil;
import net.duohuo.core.util.IUtil;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.API;
import net.duohuo.magappx.SiteConfig;
import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.chat.bean.CommunityAssistantBean;
import net.duohuo.magappx.chat.bean.CommunityDbBean;
import net.duohuo.magappx.chat.view.CustomMenuPopupWindow;
import net.duohuo.magappx.chat.view.CustomMenuView;
import net.duohuo.magappx.circle.OperationHelper;
import net.duohuo.magappx.common.activity.PhotoPagerActivity;
import net.duohuo.magappx.common.base.MagBaseActivity;
import net.duohuo.magappx.common.comp.picpick.PicPickAlbumActivity;
import net.duohuo.magappx.common.util.FileUploaderUtil;
import net.duohuo.magappx.common.util.SwitchAnimationUtil;
import net.duohuo.magappx.common.view.FaceLayout;
import net.duohuo.magappx.common.view.RichContent;
import net.duohuo.magappx.main.login.UserApi;
import net.duohuo.magappx.main.login.model.UserPreference;
import net.duohuo.magappx.subscription.adapter.SubscriptionChatAdapter;

import top.zibin.luban.OnCompressListener;

/**
 * Load and send callbacks arrive on listeners, and all of them write the paging fields below, so
 * those fields must match what the adapter holds.
 */
public class SubscriptionChatActivity extends MagBaseActivity {


    @BindColor(R.color.grey_light_deep)
    int grey_light_deep;

    @BindColor(R.color.grey_bg)
    int grey_bg;
    @BindString(R.string.navigator_bg)
    String navigatorbgStr;
    @BindView(R.id.chat_main_recyclerView)
    RecyclerView chatMainRecyclerView;
    @BindView(R.id.chat_main_refresh)
    SwipeRefreshLayout chatMainRefresh;
    @BindView(R.id.bottom_menu_layout)
    View bottomMenuLayoutV;
    @BindView(R.id.chat_ll_bottom)
    View chatLLBottomV;
    @Extra
    String menu;
    @BindView(R.id.customlayout)
    CustomMenuView customlayoutV;
    @BindView(R.id.leftlist)
    View leftlistV;
    @BindView(R.id.leftkeyboard)
    View leftkeyboardV;
    /**
     * Sent as department_id in requests and local queries, and passed as the assistant id when the
     * info page opens; it is "1" when the intent carries no value.
     */
    @Extra(def = "1")
    String id;
    @Extra(def = "社区助手")
    String name;
    @BindView(R.id.mail_chat_et)
    EditText mailChatEt;
    @BindView(R.id.gv_ll)
    View gvLl;

    @Extra(def = "-1")
    String type;
    @BindView(R.id.chat_bottom_send)
    TextView chatBottomSend;
    @BindView(R.id.chat_more)
    ImageView chatMoreV;


    @BindView(R.id.chat_face)
    ImageView chatFaceV;

    @BindView(R.id.facelayout)
    FaceLayout facelayout;
    private LinearLayoutManager moveManager;

    private SubscriptionChatAdapter adapter;

    DhDB db;
    SiteConfig siteConfig;
    private CustomMenuPopupWindow popupWindow;
    private List<CommunityDbBean> preList;

    /**
     * The page that initAdapter read, which is the list the current adapter is built on.
     */
    private List<CommunityDbBean> latelyList;
    /**
     * Offset into this department's rows, newest first, where the next page query starts. Example:
     * after a first page of 20 and one sent message it is 21, so the next refresh reads from
     * offset 21 and the new row does not push an older row onto two pages.
     */
    private int prePage = 0;
    /**
     * Row count used as the size of each page in the limit clause.
     */
    private int pageCount = 20;
    /**
     * create_time of the first row of the most recent page after sorting; it stays 0 until a page
     * has been read.
     */
    private long preHistoryLastTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_assistant);

        // The title falls back to the name extra's default when the intent gives none.
        setTitle(name);


        leftkeyboardV.setVisibility(View.VISIBLE);

        // With a null id no request or query runs, and the list, panels and navigator action are
        // left unset.
        if (id == null) {
            return;
        }

        // The detail request also carries is_notice=1 and shows no progress dialog; its reply sets
        // up the bottom bar and schedules a check for new messages.
        Net net = Net.url(API.Subscription.departmentDetail);
        net.param("department_id", id);
        net.param("is_notice", 1);
        net.showProgress(false);
        net.get(new Task<Result>() {
            @Override
            public void onResult(Result response) {
                if (response.success()) {
                    // One second after a successful reply, it asks for new messages for this
                    // assistant. If any come back, the unread rows for this assistant id are
                    // marked read and the list is rebuilt from the newest page.
                    postDelay(new Runnable() {
                        @Override
                        public void run() {
                            new UserApi(getActivity()).obtainAssistantMsg(new Task<Result>() {
                                @Override
                                public void onResult(Result result) {
                                    if (result.getList().size() > 0) {//有新消息
                                        updateDb(db.queryList(CommunityDbBean.class, "is_read = 0 and assistant_id = ? order by create_time desc ", id));
                                        // initAdapter reads from prePage, so prePage is reset here
                                        // to get the newest rows rather than the page after those
                                        // already shown.
                                        prePage = 0;
                                        initAdapter();
                                    }
                                }
                            });
                        }
                    }, 1000);

                    // An empty menu_config shows the text input bar and hides the menu toggle and
                    // the menu layout; either way the array goes to the custom menu view.
                    JSONArray menuArray = SafeJsonUtil.getJSONArray(response.getData(), "menu_config");
                    if (menuArray.size() == 0) {
                        chatLLBottomV.setVisibility(View.VISIBLE);
                        leftlistV.setVisibility(View.GONE);
                        bottomMenuLayoutV.setVisibility(View.GONE);
                    }
                    customlayoutV.setData(menuArray);


                }
            }
        });

        IUtil.init(this);

        // 更新未读社区消息
        updateDb(db.queryList(CommunityDbBean.class,
                "is_read = 0 and department_id = ? order by create_time desc ", id));

        // initAdapter must come before moveToLately, which reads the adapter it creates; the grid
        // and input listeners do not depend on the list.
        initBottomLayout();
        initView();

        initAdapter();
        moveToLately();
        loadMoreMessage();

        // The icon depends on whether the navigator background string is exactly "FFFFFF"; tapping
        // it opens the info page for this id with type "department".
        getNavigator().setAction("FFFFFF".equals(navigatorbgStr)?R.drawable.navi_icon_assistant:R.drawable.navi_icon_white_assistant, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlSchemeProxy.communityInfo(getActivity()).assistantId(id)
                        .type("department").go();
            }
        });
    }

    /**
     * Starts with the more grid hidden, links the face panel to the input field, and keeps the
     * send and more buttons matched to whether the field has text.
     */
    private void initView() {
        if (gvLl.getVisibility() == View.VISIBLE) {
            gvLl.setVisibility(View.GONE);

        }
        facelayout.bindContentView(mailChatEt);
        mailChatEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touching the field closes both panels and opens the keyboard; returning false
                // lets the EditText still handle the touch, for example to place the cursor.
                gvLl.setVisibility(View.GONE);
                facelayout.hide();
                IUtil.showSoftInput(mailChatEt);
                return false;
            }
        });

        mailChatEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any text shows the send button in place of the more button; clearing the field
                // swaps them back.
                boolean hasContent = charSequence.length() > 0;
                chatBottomSend.setVisibility(hasContent ? View.VISIBLE : View.GONE);
                chatMoreV.setVisibility(hasContent ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    //initBottomLayout
    public void initBottomLayout() {
        // The list is cleared first so a repeat call does not add duplicate entries. There is one
        // grid cell per icon, paired by index with iconName, so grid position 0 is camera and 1 is
        // album, as onItemClick expects.
        moreView.clear();
        for (int i = 0; i < icon.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("image", icon[i]);
            map.put("text", iconName[i]);
            moreView.add(map);
        }
        String[] from = {"image", "text"};
        SimpleAdapter moreAdapter = new SimpleAdapter(this, moreView,
                R.layout.input_menu_item, from, new int[]{R.id.img_icon, R.id.img_text});
        menuGv.setAdapter(moreAdapter);
    }

    private void loadMoreMessage() {
        // 顶下拉加载更多
        chatMainRefresh.setColorSchemeResources(R.color.link, R.color.blue, R.color.yellow,
                R.color.red);
        chatMainRefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // After 600 ms it loads the next older page from the database, scrolls,
                        // and then stops the refresh spinner.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                queryHistoryFromDb(true, true);
                                chatMainRefresh.setRefreshing(false);
                            }
                        }, 600);
                    }
                });
    }

    /**
     * Reads up to pageCount rows from offset prePage, newest first. If the page is non-empty it is
     * sorted with CommunityDbBean's comparator, passed to the adapter, and prePage grows by its
     * size. Example: prePage 20 and only 7 older rows left gives 7 rows and prePage 27. An empty
     * or null result changes nothing.
     */
    public void queryHistoryFromDb(boolean isAddAll, boolean isMove) {
        List<CommunityDbBean> oldList = db.queryList(CommunityDbBean.class, "department_id = ? order by create_time desc limit ?,? ", id, prePage, pageCount);
        if (oldList != null && oldList.size() > 0) {
            Collections.sort(oldList, new CommunityDbBean());
            adapter.addAll(oldList);
            prePage += oldList.size();
            if (isMove) {
                // The scroll target is the position equal to the number of rows just loaded.
                moveToPosition(oldList.size());
            }
            // Read after sorting, so it is the first row in comparator order, not the first row of
            // the query.
            preHistoryLastTime = oldList.get(0).create_time;

        }
    }

    /**
     * Absolute path of the file the camera writes to; openCamera sets it, and onActivityResult
     * reads it when request 4097 returns.
     */
    private String pictemp;

    private TextView[] textViews = new TextView[6];
    private int childCount = textViews.length;

    @BindView(R.id.menu_gv)
    GridView menuGv;
    /**
     * icon and iconName must stay the same length, because initBottomLayout indexes both with the
     * same loop.
     */
    private int[] icon = {R.drawable.icon_assistant_carmera, R.drawable.icon_assistant_photo,};
    private String[] iconName = {"拍照", "相册",};
    private List<Map<String, Object>> moreView = new ArrayList<>();

    /**
     * 移动到指定位置
     */
    private void moveToPosition(int pos) {
        // Scrolls only when pos is inside the adapter's item count, using the offset that
        // shiftDistance returns.
        if (adapter.getItemCount() > pos) {
            moveManager = (LinearLayoutManager) chatMainRecyclerView.getLayoutManager();
            moveManager.scrollToPositionWithOffset(pos, shiftDistance(pos));
        }
    }
    private boolean isCloseEnough(long one, long other) {
        long temp = one - other;
        return (temp < 0 ? -temp : temp) < 5 * 60 * 1000; // 5分钟内
    }


    private int shiftDistance(int pos) {
        CommunityDbBean cbean = latelyList.get(pos);
        if (pos > 0) {
            CommunityDbBean pbean = latelyList.get(pos - 1);
        }
        return 0;
    }

    private void initAdapter() {
        // Same page query as queryHistoryFromDb. preHistoryLastTime is set only while it is still
        // 0, so a rebuild does not overwrite the value from earlier pages.
        latelyList = db.queryList(CommunityDbBean.class, "department_id = ? order by create_time desc limit ?,? ", id, prePage, pageCount);
        if (latelyList != null && latelyList.size() > 0) {
            Collections.sort(latelyList, new CommunityDbBean());
            if (preHistoryLastTime == 0) {
                preHistoryLastTime = latelyList.get(0).create_time;
            }
            prePage += latelyList.size();
        }
        // Each call makes a new adapter and layout manager, so a rebuild replaces the whole list
        // rather than adding to it.
        adapter = new SubscriptionChatAdapter(getActivity(), latelyList);
        chatMainRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        chatMainRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new SubscriptionChatAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ImageView imageView, View voiceView, String url, int position, int type) {
                // Item type 5 opens the URL as a single picture in the pager with removeWatermark
                // set. Other types go through API.fixUrl and the URL scheme router, but only when
                // the URL is not empty.
                if (type == 5) {
                    Intent intent = new Intent(getActivity(), PhotoPagerActivity.class);
                    intent.putExtra("pics", new String[]{url});
                    intent.putExtra("removeWatermark",true);
                    startActivity(intent);
                } else {
                    if (!TextUtils.isEmpty(url)) {
                        UrlScheme.toUrl(getActivity(),API.fixUrl(url));
                    }
                }
            }
        });

        // When the newest page comes back empty or null, it tries one older page from the database
        // without scrolling.
        if(latelyList==null||latelyList.size()==0){
            //显示更多以前社区助手 消息
            queryHistoryFromDb(true,false);
        }

    }

    private void queryHistoryFromNet() {
        Net net = Net.url("https://app.samplesite.example/mag/operative/v1/assistant/pullOldAssistantMsg");
        net.param("last_time", preHistoryLastTime);
        net.param("assistant_id", id);
        net.showProgress(false);
        net.get(new Task<Result>() {
            @Override
            public void onResult(Result response) {
                if (response.success()) {//保存数据

                    JSONArray dataArray = response.getList();
                    List<CommunityAssistantBean> list = JSON.parseArray(dataArray.toJSONString(), CommunityAssistantBean.class);
                    if (list != null && list.size() != 0) {

                        pageCount = list.size();
                        int newMsgCount = 0;
                        for (int i = 0; i < list.size(); i++) {
                            CommunityAssistantBean bean = list.get(i);
                            CommunityDbBean oldDbBean = db.queryFrist(CommunityDbBean.class, "item_id = ?", bean.getId());
                            if (oldDbBean == null) {
                                newMsgCount++;
                                CommunityDbBean dbBean = new CommunityDbBean();
                                dbBean.item_id = bean.getId();
                                dbBean.content = bean.getContent();
                                dbBean.create_time = bean.getCreateTime();
                                dbBean.is_json = bean.getIsJson();
                                dbBean.is_pic = bean.getIsPic();
                                dbBean.assistant_id = bean.getAssistantId();
                                dbBean.assistant_head = bean.getAssistantHead();
                                if (bean.getPic() != null) {
                                    JSONObject localObject = new JSONObject();
                                    localObject.put("width", bean.getPic().getWidth());
                                    localObject.put("height", bean.getPic().getHeight());
                                    localObject.put("url", bean.getPic().getUrl());
                                    dbBean.pic = localObject.toJSONString();
                                }
                                dbBean.is_read = 1;
                                db.save(dbBean);
                            }
                            if (i == 0) {
                                preHistoryLastTime = bean.getCreateTime();
                            }
                        }
                        queryHistoryFromDb(false, true);
                        if (newMsgCount == 0) {
                            showToast("没有更多消息了");
                        }
                    }
                }
            }
        });
    }

    /**
     * First scrolls to the last item so its view gets laid out. Then, in a post after layout, it
     * measures that view and offsets it so its bottom meets the list's bottom. Example: a list
     * 1200 px high and a last item 300 px high gives an offset of 900.
     */
    private void moveToLately() {
        if (adapter.getItemCount() > 0) {
            moveManager = (LinearLayoutManager) chatMainRecyclerView.getLayoutManager();
            moveManager.scrollToPositionWithOffset(adapter.getItemCount() - 1, 0);
            chatMainRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    View view = moveManager.findViewByPosition(adapter.getItemCount() - 1);
                    // The view can still be null after the first scroll, and in that case only the
                    // first scroll applies.
                    if (view != null) {
                        moveManager.scrollToPositionWithOffset(adapter.getItemCount() - 1,
                                chatMainRecyclerView.getMeasuredHeight() - view.getMeasuredHeight());
                    }
                }
            });
        }
    }

    //更新数据库
    private void updateDb(List<CommunityDbBean> dbBeanList) {
        // Sets is_read to 1 on each row and writes it back one by one; a null or empty list does
        // nothing.
        if (dbBeanList != null && dbBeanList.size() != 0) {
            for (CommunityDbBean dbBean : dbBeanList) {
                dbBean.is_read = 1;
                db.update(dbBean);
            }
        }
    }

    /**
     * 表情按钮点击监听
     */
    @OnClick(R.id.chat_face)
    void onFaceClick() {
        // The face panel and the keyboard swap with each other and the more grid always closes;
        // the icon is chosen after the toggle, so it shows the mode the next tap will switch to.
        gvLl.setVisibility(View.GONE);
        if (facelayout.isShow()) {
            facelayout.hide();
            IUtil.showSoftInput(mailChatEt);
        } else {
            facelayout.show();
            IUtil.hideSoftInput(mailChatEt);
        }
        chatFaceV.setImageResource(facelayout.isShow() ? R.drawable.toolbar_icon_type : R.drawable.toolbar_icon_face);

    }

    /**
     * 发送按钮点击监听
     */
    @OnClick(R.id.chat_bottom_send)
    void onSendClick() {
        String s = mailChatEt.getText().toString();
        // A user who is not logged in is sent to login and the typed text stays in the field.
        if(!UserApi.checkLogin()){
            UrlSchemeProxy.login(this).go();
            return;
        }
        if (!TextUtils.isEmpty(s)) {
            sendMessage(s, false);
            // The field is cleared as soon as the request starts, before any reply, and only
            // non-empty text is sent.
            mailChatEt.setText("");
        }

    }

    @OnClick({R.id.chat_more})
    public void onChatMoreClick() {
        // Opening the more grid hides the keyboard and closing it shows the keyboard; the face
        // panel is hidden both ways.
        if (gvLl.getVisibility() == View.GONE) {
            gvLl.setVisibility(View.VISIBLE);
            IUtil.hideSoftInput(mailChatEt);
            facelayout.hide();

        } else {
            gvLl.setVisibility(View.GONE);
            IUtil.showSoftInput(mailChatEt);
            facelayout.hide();
        }
    }

    @OnItemClick(R.id.menu_gv)
    void onItemClick(int i) {
        // Both grid actions need a logged-in user, checked before the position is handled.
        if(!UserApi.checkLogin()){
            UrlSchemeProxy.login(this).go();
            return;
        }
        switch (i) {
            case 0://拍照
                // If the camera permission is missing, hasPermission asks for it and returns
                // false. The camera then opens from onRequestPermissionsResult once the permission
                // is granted.
                if (hasPermission()) {
                    openCamera();
                }
                break;
            case 1://相册
                openPhotoAlbum();
                break;
        }
    }

    private void openPhotoAlbum() {
        // The album picker opens in single mode with request code 4098, and onActivityResult reads
        // its "result" extra.
        Intent intent = new Intent(this, PicPickAlbumActivity.class);
        intent.putExtra("single", true);
        startActivityForResult(intent, 4098);
        facelayout.hide();
        IUtil.hideSoftInput(mailChatEt);
        gvLl.setVisibility(View.GONE);
    }

    public void openCamera() {
        int CAMERA_OK = 4097;
        // The timestamp in the file name gives each capture its own file in the cache directory.
        File file = new File(FileUtil.getCacheDir(), System.currentTimeMillis() + ".jpg");
        pictemp = file.getAbsolutePath();
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(this, "net.samplesite.fileprovider",
                    file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                uri);
        startActivityForResult(intent,
                CAMERA_OK);
        facelayout.hide();
        IUtil.hideSoftInput(mailChatEt);
        gvLl.setVisibility(View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 100 is the request hasPermission sends; the camera opens only when every requested
        // permission was granted.
        if (requestCode == 100) {
            boolean allAllowed = true;
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    allAllowed = false;
                    break;
                }
            }
            if (allAllowed) {
                openCamera();
            }
        }
    }

    private boolean hasPermission() {
        // Runtime permissions exist only from API 23, so on older versions this returns true
        // straight away.
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissionList = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.CAMERA);
            }
            if (permissionList.size() != 0) {
                ActivityCompat.requestPermissions(this, permissionList.toArray(new String[0]), 100);
                return false;
            }
        }
        return true;
    }


    /**
     * Posts the text or the picture id. On success it saves a local row marked as the user's own
     * and already read, then appends it to the list and scrolls to the bottom.
     */
    private void sendMessage(final String content, final boolean isPic) {
        Net net = Net.url(API.Subscription.userAddContent);
        net.param("is_pic", isPic ? 1 : 0);
        net.param("department_id", id);
        net.param("message", content);

        net.post(new Task<Result>() {
            @Override
            public void onResult(Result response) {
                if (response.success()) {
                    JSONObject jsonObject = response.getData();

                    CommunityDbBean communityDbBean = new CommunityDbBean();
                    communityDbBean.is_own = 1;
                    communityDbBean.is_json = -1;
                    communityDbBean.is_read = 1;
                    communityDbBean.head = Ioc.get(UserPreference.class).head;
                    // The request sends is_pic as 1 or 0, but the stored row uses 1 or -1.
                    communityDbBean.is_pic = isPic ? 1 : -1;
                    communityDbBean.content = content;
                    communityDbBean.department_id = id;
                    // The saved row becomes the newest in the database, so the offset grows by one
                    // to keep the next older page from repeating a row.
                    prePage++;
                    if (jsonObject != null) {
                        communityDbBean.create_time = jsonObject.getLong("create_time");
                        // The row keeps the server's create_time. When the reply has a non-empty
                        // url, the whole reply object is stored as pic.
                        if (!TextUtils.isEmpty(jsonObject.getString("url"))) {
                            communityDbBean.pic = jsonObject.toJSONString();
                        }
                    }
                    db.save(communityDbBean);
                    adapter.add(communityDbBean);
                    moveToLately();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from the camera and the album are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The album returns a JSON array of paths in "result"; only the first entry is used.
        if (requestCode == 4098 && data != null) {
            String images = data.getStringExtra("result");
            JSONArray array = JSONArray.parseArray(images);
            String path = array.getString(0);
            compressPic(path);
        } else if (requestCode == 4097) {
            compressPic(pictemp);
        }
    }

    /**
     * Compresses the image, then uploads the compressed file with uploader type "1". When the
     * upload succeeds, the pic is turned into JSON and its "aid" field is sent as a picture
     * message.
     */
    public void compressPic(final String url) {
        OperationHelper.compress(this, url, new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                RichContent.Pic contentPic = new RichContent.Pic();
                contentPic.setMediaUploadCallback(new RichContent.Pic.MediaUploadCallback() {
                    @Override
                    public void sucess(RichContent.Pic pic) {
                        String json = JSON.toJSONString(pic);
                        String picUrl = JSON.parseObject(json).getString("aid");
                        sendMessage(picUrl, true);
                    }

                    @Override
                    public void failed(RichContent.Pic pic) {

                    }
                });

                // The pic starts as not uploaded and points at the local compressed file, and the
                // uploader then reports the result to the callback set above.
                contentPic.isUpload = false;
                contentPic.url = file.getAbsolutePath();
                FileUploaderUtil.getFileUploader("1", contentPic).uploadPic(contentPic);

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    @OnClick({R.id.bottom_menu_layout, R.id.chat_ll_bottom})
    public void bottomLayoutClick(View v) {
        // Tapping the menu bar swaps it for the input bar. Tapping the input bar area swaps back
        // to the menu and also closes the face panel, the more grid and the keyboard.
        switch (v.getId()) {
            case R.id.bottom_menu_layout:
                SwitchAnimationUtil.switchView(this, false, bottomMenuLayoutV, false);
                SwitchAnimationUtil.switchView(this, true, chatLLBottomV, false);
                gvLl.setVisibility(View.GONE);
                break;
            case R.id.chat_ll_bottom:

                SwitchAnimationUtil.switchView(this, false, chatLLBottomV, false);
                SwitchAnimationUtil.switchView(this, true, bottomMenuLayoutV, false);
                if (facelayout.isShow()) {
                    facelayout.hide();
                }
                gvLl.setVisibility(View.GONE);
                IUtil.hideSoftInput(mailChatEt);
                break;
        }
    }
}
