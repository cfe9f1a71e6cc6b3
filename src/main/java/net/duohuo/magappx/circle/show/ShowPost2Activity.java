/*
 * Composes and submits a post to a circle: text with topic and mention spans, pictures or a single
 * video, and optionally voice, attachments, a link, a vote, goods, a place, a collection and an
 * anonymous identity. onCreate either restores a snapshot passed in predata or, when contentId is
 * set, fetches the existing post for a second edit. In both cases loadClassType then pulls the
 * circle's publish config, builds the toolbar through setPublishConfig and, for edits, fills the
 * form through showSecondEditContent. Each attachment kind greys conflicting tools by pushing one
 * of the static exclusion arrays into setToolList through setUnexitTool. Child screens report back
 * through onActivityResult by request code, and toPost packs the collected state into one request
 * guarded by canPost. New posts also autosave drafts through a SaveDraftUtil lifecycle observer
 * and can hand the whole snapshot to another circle or to the long-content editor.
 */
package net.duohuo.magappx.circle.show;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import net.duohuo.core.ITongdunOperation;
import net.duohuo.core.annotation.Extra;
import net.duohuo.core.build.UrlSchemeProxy;
import net.duohuo.core.dialog.DialogCallBack;
import net.duohuo.core.dialog.IDialog;
import net.duohuo.core.eventbus.EventBus;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.FileUtil;
import net.duohuo.core.util.IUtil;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.core.util.StrUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.API;
import net.duohuo.magappx.AppAbilitySplit;
import net.duohuo.magappx.SiteConfig;
import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.attachment.activity.FileOperationActivity;
import net.duohuo.magappx.chat.bean.LocationBean;
import net.duohuo.magappx.chat.util.OnClickUtil;
import net.duohuo.magappx.chat.util.PermissionsChecker;
import net.duohuo.magappx.circle.PostHelper;
import net.duohuo.magappx.circle.SaveDraftUtil;
import net.duohuo.magappx.circle.circle.AllCircleActivity;
import net.duohuo.magappx.circle.circle.dataview.ShowPostAttachMentLayout;
import net.duohuo.magappx.circle.forum.model.ThreadPostItem;
import net.duohuo.magappx.circle.show.dataview.ShowPostAudioDataView;
import net.duohuo.magappx.circle.show.model.ContentAuthConfig;
import net.duohuo.magappx.circle.show.model.MagUserItem;
import net.duohuo.magappx.circle.show.postpanle.AddLinkPanel;
import net.duohuo.magappx.circle.show.postpanle.ChangeMagUserPanel;
import net.duohuo.magappx.circle.show.postpanle.PostPanelContainer;
import net.duohuo.magappx.circle.show.postpanle.ReprintedPanel;
import net.duohuo.magappx.circle.show.viewmodel.ShowPostViewModel;
import net.duohuo.magappx.circle.vote.CreateVoteActivity;
import net.duohuo.magappx.collection.bean.CollectionCreateBean;
import net.duohuo.magappx.collection.bean.CollectionManageBean;
import net.duohuo.magappx.collection.dialog.CollectionSelectDialog;
import net.duohuo.magappx.common.base.MagBaseActivity;
import net.duohuo.magappx.common.comp.picpick.PicUploadLayout;
import net.duohuo.magappx.common.comp.share.Share;
import net.duohuo.magappx.common.comp.share.ShareConfig;
import net.duohuo.magappx.common.comp.share.SharePostPopWindow;
import net.duohuo.magappx.common.dataview.model.AtUser;
import net.duohuo.magappx.common.dataview.model.Topic;
import net.duohuo.magappx.common.filter.EditInputFilter;
import net.duohuo.magappx.common.filter.TopicEditInputFilter;
import net.duohuo.magappx.common.model.TabConfig;
import net.duohuo.magappx.common.net.NetParams;
import net.duohuo.magappx.common.service.file.FileUploader;
import net.duohuo.magappx.common.service.file.Video;
import net.duohuo.magappx.common.util.AppPreference;
import net.duohuo.magappx.common.util.IntentUtils;
import net.duohuo.magappx.common.util.LocationComp;
import net.duohuo.magappx.common.util.PermissionChecker;
import net.duohuo.magappx.common.util.ShapeUtil;
import net.duohuo.magappx.common.util.TextFaceUtil;
import net.duohuo.magappx.common.view.ActionSheet;
import net.duohuo.magappx.common.view.FaceGroupLayout;
import net.duohuo.magappx.common.view.FlowLayout;
import net.duohuo.magappx.common.view.ImageCheckBox;
import net.duohuo.magappx.common.view.LayoutChangeLayout;
import net.duohuo.magappx.common.view.MagWebView;
import net.duohuo.magappx.common.view.VideoUploadView;
import net.duohuo.magappx.common.view.popup.RecordPopWindow;
import net.duohuo.magappx.main.login.UserApi;
import net.duohuo.magappx.main.login.model.UserPreference;
import net.duohuo.magappx.video.videoplay.VideoPicActivity;
import net.duohuo.magappx.video.videoplay.view.VideoPopupWindow;

/**
 * Implements View.OnClickListener only for the recommended topic chip: loadAllTopic registers this
 * activity as that chip's listener, and onClick reads the Topic stored in the view's tag.
 */
public class ShowPost2Activity extends MagBaseActivity implements View.OnClickListener {

    /**
     * Tool type codes become the tags of toolbar views; toolClickListener and setUnexitTool
     * compare those tags by value, so each code must stay distinct from the others.
     */
    public static final int TYPE_FACE = 5;
    public static final int TYPE_MIC = 4;
    public static final int TYPE_PIC = 1;
    public static final int TYPE_AT = 2;
    public static final int TYPE_TOPIC = 3;
    public static final int TYPE_ATTACHMENT = 7;
    public static final int TYPE_LINK = 8;
    public static final int TYPE_LONGCONTENT = 9;
    public static final int TYPE_GOODS = 10;
    public static final int TYPE_REPRINT = 11;
    public static final int TYPE_PC_POST = 12;

    public static final int TYPE_VOTE = 6;
    /**
     * Each exclusion array lists the tool types greyed out while one attachment kind is present,
     * e.g. pictures grey vote, recording and reprint. setUnexitTool matches entries by array
     * identity, so callers must pass these same static arrays rather than equal copies.
     */
    public static int TYPE_PIC_UNEXIT_COLUMN[] = {TYPE_VOTE, TYPE_MIC,TYPE_REPRINT};
    public static int TYPE_MIC_UNEXIT_COLUMN[] = {TYPE_PIC, TYPE_LINK,TYPE_REPRINT, TYPE_MIC,TYPE_LONGCONTENT};
    public static int TYPE_VOTE_UNEXIT_COLUMN[] = {TYPE_PIC, TYPE_LINK,TYPE_REPRINT, TYPE_VOTE,TYPE_LONGCONTENT};
    public static int TYPE_LINK_UNEXIT_COLUMN[] = {TYPE_MIC, TYPE_VOTE,TYPE_LINK,TYPE_REPRINT, TYPE_ATTACHMENT,TYPE_LONGCONTENT};
    public static int TYPE_GOODS_UNEXIT_COLUMN[] = {TYPE_LINK,TYPE_REPRINT,TYPE_LONGCONTENT};
    public static int TYPE_ATTACHMENT_UNEXIT_COLUMN[] = {TYPE_LINK,TYPE_REPRINT, TYPE_LONGCONTENT};

    @BindView(R.id.merchandise_layout)
    View merchandise_layout;
    @BindView(R.id.video_layout)
    View videoLayoutV;
    @BindColor(R.color.white)
    int white;
    @BindColor(R.color.grey_dark)
    int grey_dark;
    @BindColor(R.color.link)
    int link;


    /**
     * Guards toPost against a second submission: cleared just before the request is built, and set
     * back on a failed result, on a network error, and when a pending audio or attachment upload
     * stops the post.
     */
    boolean canPost = true;

    /**
     * Boolean-like extras arrive as strings and are compared with "true"; onCreate also turns
     * showCamera and showPhotos "1" into these flags unless showVote is "1".
     */
    @Extra(def = "false")
    String addVideoFromCamera;

    @Extra
    public String typeId;

    @Extra(def = "")
    String circle_id;

    @Extra(def = "")
    String circleTitle;

    @Extra()
    String contentId;

    @Extra(def ="内容")
    String hint;

    @Extra(def = "")
    String type;

    @Extra(def = "false")
    String jumpTo;

    @Extra
    String topicTitle;

    @Extra(def = "")
    String linkPic;

    @Extra(def = "")
    String token;

    @Extra(def = "")
    String linkTitle;

    @Extra(def = "")
    String linkId;
    @Extra(def = "")
    String linkType;
    @Extra(def = "")
    String jobJo;
    @Extra(def = "")
    String showPhotos;
    @Extra(def = "")
    String showCamera;
    @Extra(def = "")
    String showVote;

    /**
     * "1" keeps the title bar from opening the circle picker, whatever the server's
     * can_change_circle says.
     */
    @Extra(def = "0")
    String disableSwitchCircle;

    /**
     * 单独建一个图片选择工具 兼容视频
     * 1:单图片
     * 2:视频
     */
    int mediatype = 0;

    @BindView(R.id.popup_container)
    PostPanelContainer popupContainerV;

    @Extra(def = "false")
    String addPicFromCamera;
    @Extra(def = "false")
    String addPicFromPick;
    @Extra(def = "false")
    String addVideoFromLocal;
    private ColorStateList cls;
    int pad;

    @BindView(R.id.user_name)
    TextView userNameV;
    @BindView(R.id.user_head)
    FrescoImageView userHeadV;

    /**
     * JSON snapshot with richContent, location, goods and vest keys, the same shape that saveDraf,
     * circle switching and the long-content tool write.
     */
    @Extra(def="")
    String predata;

    /**
     * Non-empty when posting under an alternate identity chosen in ChangeMagUserPanel or restored
     * from predata; sent as vest_id and stored with its name and head in drafts.
     */
    String vest_user_id;

    // 虚拟用户名称 头像
    String vest_name = "";
    String vest_head = "";

    @Extra(def = "")
    String topicContentStr;

    @Extra(def = "")
    String latitude;

    @Extra(def = "")
    String longitude;

    /**
     * Response of the second-edit detail request; stays null until that request succeeds, and
     * showSecondEditContent returns early while it is null.
     */
    Result result;

    /**
     * Draft ids come from the intent with -1 as default and go to SaveDraftUtil and, on a circle
     * switch, to PostHelper; saveDraf overwrites drafid with the id the save returns.
     */
    long draftMessageid;

    /**
     * 判断草稿使用
     */
    long drafid;
    boolean isFromDraftBox;

    SaveDraftUtil saveDraftUtil;

    NetParams netParams;

    private ShowPostViewModel model;

    private ArrayList<Topic> mList = new ArrayList<Topic>(); // 选择话题列表
    /**
     * Replaced by the circle's pay_config in loadClassType for new posts only; showPayTips asks
     * for confirmation only when its is_open_pay is 1.
     */
    JSONObject payConfig = new JSONObject();

    @BindView(R.id.picuploadlayout)
    PicUploadLayout picUploadLayoutV;

    @BindView(R.id.blank)
    View typeLineV;

    /**
     * Last panel handed to toolbarOperation, used to decide whether a tap toggles that same panel
     * or swaps to a new one.
     */
    private View latelyFrontView;

    @BindView(R.id.comment_bar)
    LayoutChangeLayout commentBar;
    @BindViews({R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5, R.id.img6})
    ImageView[] imageTools;
    @BindViews({R.id.child_one, R.id.child_two})
    LinearLayout[] toolLayouts;
    @BindView(R.id.facelayout)
    FaceGroupLayout facelayout;

    @BindView(R.id.panel_box)
    ViewGroup panelBoxV;

    @BindView(R.id.morebox)
    View moreboxV;
    @BindView(R.id.more)
    ImageView moreToolV;
    static final String[] PERMISSIONS = new String[]{
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"
    };

    @BindView(R.id.content)
    EditText contentV;

    /**
     * Set once loadAllTopic passes its guards; when the screen opens straight into the camera,
     * onActivityResult uses it to load the topic suggestion and show the keyboard after the first
     * media result instead.
     */
    boolean hasShowRecommendTopic = false;

    @BindView(R.id.topic_recommed)
    TextView topicRecommedV;
    /**
     * Filled by the initLocation callback; its coordinates stay zero until a usable device
     * position arrives, which toPost and the forced-location geocode both check for.
     */
    private LocationBean locationBean = new LocationBean();

    /**
     * True while the device position may be used; getPermission sets it and initLocation clears it
     * when a reading has a zero or invalid coordinate.
     */
    boolean isLocation = false;

    FileUploader fileUploader;
    Video video;

    String videoPath;

    /**
     * Every mention picked from the user list, duplicates included; checkUser reduces these to the
     * ids whose names are still in the text.
     */
    List<AtUser> atUsers = new ArrayList<>();

    @BindView(R.id.sort_box)
    LinearLayout sortBox;
    @BindView(R.id.panel)
    View panel;

    /**
     * Drives the bottom sheet that hosts the link, reprint and identity panels; its expanded state
     * is mirrored in isIntobehavior.
     */
    BottomSheetBehavior behavior;
    @BindView(R.id.mark)
    View markV;
    /**
     * Votes and attachments loaded for a second edit are locked: onVote and the attachment tool
     * show a toast instead of opening their editors.
     */
    boolean hasVoteOnSecondEdit = false;
    boolean hasAttachOnSecondEdit = false;

    private boolean typeRequire;

    private JSONObject goodsJo;

    boolean openGoodsRecommend;

    @BindView(R.id.topic_flow_layout)
    FlowLayout topicFlowLayoutV;
    @BindView(R.id.showpostattachment)
    ShowPostAttachMentLayout showPostAttachMentLayout;

    @BindView(R.id.votelayout)
    View votelayout;

    /**
     * Read from the circle config; when true on a new post, setPublishConfig wires the anonymous
     * identity switch onto the title bar.
     */
    private boolean niming_config_is_open = false;

    /**
     * 语音配置
     */
    JSONObject voiceConfigJo;

    /**
     * 附件配置
     */
    JSONObject attachConfigJo;

    /**
     * When true, toPost refuses to submit until a place name has been set, either picked by hand
     * or filled by the geocode in loadClassType.
     */
    boolean show_must_locate = false;

    @BindView(R.id.show_toast)
    TextView showToastV;

    @BindView(R.id.goods_title)
    TextView goodsTitlev;

    @BindView(R.id.linklayout)
    View linkLayout;

    ShowPostAudioDataView showPostAudioDataView;
    @BindView(R.id.iv_record_img)
    View ivRecordImgV;
    @BindView(R.id.rl_record_box)
    View recordBoxV;

    @BindView(R.id.vote_content)
    TextView voteContentV;

    @BindView(R.id.vote_tip)
    TextView votetipV;


    @BindView(R.id.sync_userhome)
    ImageCheckBox syncCheckBoxV;

    @BindView(R.id.vote_delete)
    View voteDeleteV;

    @BindView(R.id.goods_pic)
    FrescoImageView goodsPicV;

    @BindView(R.id.goods_price)
    TextView goodsPriceV;

    @BindView(R.id.arrow)
    ImageView arrowV;

    @BindView(R.id.locplace)
    TextView locPlaceV;
    @BindView(R.id.gather_text)
    TextView gatherTextV;

    @BindView(R.id.loc_icon)
    ImageView locIconV;

    @BindView(R.id.location)
    View locationLayout;
    @BindView(R.id.gather)
    View gatherV;

    @BindView(R.id.gather_icon)
    ImageView gatherIconV;


    @BindView(R.id.address_close)
    View addressCloseV;

    @BindView(R.id.gather_close)
    ImageView gatherCloseV;

    // 是否开启话题
    boolean isOpenTopic = "1".equals(Ioc.get(SiteConfig.class).global_is_open_topic);

    /** 内容权限设置 */
    private ContentAuthConfig contentAuthConfig = new ContentAuthConfig();

    @BindView(R.id.video_thumbnail)
    VideoUploadView videoThumbnailV;

    @BindView(R.id.close_box)
    View closeBox;
    SiteConfig siteConfig;

    private String location;

    /**
     * Boxed so they stay null until a place is chosen; they travel with location and are read only
     * when location is non-empty.
     */
    Double lng;

    Double lat;

    /**
     * Comma-terminated list of mentioned user ids, rebuilt by checkUser right before posting and
     * sent as users when non-empty.
     */
    String atUserIdsStr = "";

    //初始化按钮
    List<View> toolList = new ArrayList<>();

    //设置显示的按钮
    List<int []> setToolList = new ArrayList<>();

    /**
     * Current link and vote payloads; non-null values are serialized into the post request, and
     * setting them goes together with adding their exclusion arrays.
     */
    JSONObject linkJo;

    JSONObject voteJo;

    @BindView(R.id.goods_content_box)
    View goodsContentBoxV;

    /** 圈主设置/作者设置 */
    @BindView(R.id.setting) TextView settingV;

    /**
     * Builds the screen in stages: identity header and sync box, bottom sheet, location, media
     * shortcuts, predata restore, then either immediate setup or the second-edit fetch, then input
     * filters, draft autosave for new posts and the collection observers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result launcher must be registered while the activity is being created, before it
        // starts, so this happens ahead of the early finish below. The launcher is static on
        // AddLinkPanel, and each new activity replaces it. Results go to the link panel held in
        // addLinkPanel and are dropped if none has been opened.
        AddLinkPanel.activityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (addLinkPanel != null) {
                            addLinkPanel.onActivityResult(result);
                        }
                    }
                }
        );
        // Users without posting rights see the site's message and the activity closes before the
        // layout is set, so nothing below runs for them.
        if(!Ioc.get(UserPreference.class).openUserPost){
            Ioc.get(IDialog.class).showToastLong(getActivity(),Ioc.get(SiteConfig.class).post_user_post_txt);
            finish();
            return;
        }
        setContentView(R.layout.activity_show_post2);
        // Resets the shared original-content agreement flag to false for this composing session.
        OriginalAgreementActivity.isAgreeOriginal = false;
        // The factory seeds the collection LiveData with a default bean; the observers at the end
        // of onCreate restyle the collection chip whenever either value changes.
        model = new ViewModelProvider(getActivity(), new ShowPostViewModel.FACTORY(new CollectionCreateBean("添加合集"))).get(ShowPostViewModel.class);

        userHeadV.loadView(Ioc.get(UserPreference.class).head, R.color.image_def, true);
        userNameV.setText(Ioc.get(UserPreference.class).name);
        syncCheckBoxV.setCheckBg(R.drawable.release_pickers_icon_select_f, R.drawable.release_pickers_icon_select_n);
        syncCheckBoxV.setOnCheckChangeListener(new ImageCheckBox.OnCheckChangeListener() {
            @Override
            public void onChange(View view, boolean isChecked) {
                // The first time the box is checked, explains that the post stays inside the
                // circle, and persists a flag so that dialog does not appear again on this device.
                if(syncCheckBoxV.isChecked() && !Ioc.get(AppPreference.class).has_show_not_sync_user_home){
                    Ioc.get(AppPreference.class).has_show_not_sync_user_home = true;
                    Ioc.get(AppPreference.class).commit();
                    Ioc.get(IDialog.class)
                            .showDialog(getActivity(), "提示", "该内容仅发布至圈子内，不会同步到你的动态，在你的个人主页和关注动态页都不显示", "", "确认", new DialogCallBack() {
                                @Override
                                public void onClick(int which) {

                                }
                            });
                }
            }
        });
        showPostAudioDataView = new ShowPostAudioDataView(getActivity(), findViewById(R.id.audio_cover_box));
        behavior = BottomSheetBehavior.from(panel);
        // An empty click listener makes the sheet clickable, so taps on its blank area are
        // consumed instead of reaching the views beneath.
        panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Any sheet state change hides the keyboard; isIntobehavior follows expanded versus hidden
        // or collapsed so showPostFinish can collapse the sheet before leaving.
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View view, int i) {
                IUtil.hideSoftInput(contentV);
                if (i == BottomSheetBehavior.STATE_HIDDEN || i == BottomSheetBehavior.STATE_COLLAPSED) {
                    markV.setVisibility(View.GONE);
                    isIntobehavior = false;
                } else if (i == BottomSheetBehavior.STATE_EXPANDED) {
                    markV.setVisibility(View.VISIBLE);
                    isIntobehavior = true;
                }
            }

            @Override
            public void onSlide(View view, float v) {
            }
        });


        getPermission();



        // -1 marks a post that did not come from a saved draft.
        drafid = getIntent().getLongExtra("draftid", -1);
        draftMessageid = getIntent().getLongExtra("draftMessageid", -1);


        isFromDraftBox = getIntent().getBooleanExtra("isFromDraftBox", false);
        // 定位
        netParams = new NetParams(getBaseContext());


        setSwipeBackEnable(false);

        if (!"FFFFFF".equals(getString(R.string.navigator_bg))) {
            arrowV.setImageResource(R.drawable.navi_arrow_white);
        }

        IUtil.init(this);
        videoThumbnailV.setUploadType("1");
        picUploadLayoutV.setUploadType("1");
        // A count of exactly 1 adds the picture exclusion to setToolList; any other count removes
        // all of its entries.
        picUploadLayoutV.setOnChildrenCountChangeListener(new PicUploadLayout.OnChildrenCountChangeListener() {
            @Override
            public void onChange(int size) {
                if (size == 1) {
                    setUnexitTool(false, TYPE_PIC_UNEXIT_COLUMN);
                } else {
                    setUnexitTool(true, TYPE_PIC_UNEXIT_COLUMN);
                }
            }
        });
        // An explicit showVote request wins: the camera and album shortcuts are applied only when
        // showVote is not "1".
        if (!"1".equals(showVote)) {
            if ("1".equals(showCamera)) {
                addVideoFromCamera = "true";
            }

            if ("1".equals(showPhotos)) {
                addPicFromPick = "true";
            }
        }
        cls = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed}, // pressed
                        new int[]{0}
                }, new int[]{
                ContextCompat.getColor(getActivity(), R.color.white),
                ContextCompat.getColor(getActivity(), R.color.grey_light)
        }
        );
        pad = IUtil.dip2px(this, 5);

        if ("true".equals(addPicFromPick)) {

            picUploadLayoutV.setVisibility(View.VISIBLE);
            picUploadLayoutV.getPicFromPhoto();
            videoLayoutV.setVisibility(View.GONE);

        }
        // Opening straight into the camera defers the topic suggestion and keyboard, which the
        // 4099 result in onActivityResult triggers instead. The advanced recorder is used only
        // when the site option and TabConfig's video check both pass.
        if ("true".equals(addVideoFromCamera)) {

            if ("1".equals(siteConfig.global_is_open_senior_shoot) && TabConfig.getInstance().isQiniu_video()) {
                UrlSchemeProxy.seniorShortVideo(this).uploadType("1").goForResult(4099);
            } else {
                UrlSchemeProxy.videoRecord(this).uploadType("1").goForResult(4099);
            }

        } else {
            loadAllTopic();
            IUtil.delayShowSoftInput(contentV);
        }
        // Restores a snapshot from a draft, a circle switch or another editor; only the first
        // richContent entry is read.
        if (!TextUtils.isEmpty(predata)) {
            JSONObject jsonObject = JSON.parseObject(predata);

            // A vest entry restores the alternate identity, and the header shows its name and head
            // instead of the user's own.
            JSONObject vestJo = SafeJsonUtil.getJSONObject(jsonObject, "vest");
            vest_user_id = SafeJsonUtil.getString(vestJo,"vest_id");

            if (!TextUtils.isEmpty(vest_user_id)) {
               vest_name = SafeJsonUtil.getString(vestJo,"name");
               vest_head = SafeJsonUtil.getString(vestJo,"head");
                userNameV.setText(vest_name);
                userHeadV.loadView(vest_head, R.color.image_def, true);
            }


            JSONArray array = jsonObject.getJSONArray("richContent");
            if (array != null && array.size() > 0) {
                JSONObject object = array.getJSONObject(0);
                if (object != null) {
                    if (!TextUtils.isEmpty(object.getString("content"))) {

                        contentV.setText(TextFaceUtil.parseFaceLink(object.getString("content")));
                        contentV.setSelection(contentV.length());

                    }

                    JSONArray picArray = object.getJSONArray("pic");
                    // A single entry whose isPic is false is a video and is shown only if its
                    // local file still exists; otherwise the entries go to the picture grid and
                    // mediatype becomes 1.
                    if (picArray.size() > 0) {

                        if (picArray.size() == 1 && !picArray.getJSONObject(0).getBoolean("isPic")) {

                            if (new File(picArray.getJSONObject(0).getString("videoFilePath")).exists()){
                                picUploadLayoutV.setVisibility(View.GONE);
                                videoLayoutV.setVisibility(View.VISIBLE);
                                videoThumbnailV.setValue(picArray);
                                mediatype = 2;

                                videoPath = picArray.getJSONObject(0).getString("videoFilePath");
                            }


                        } else {
                            picUploadLayoutV.setVisibility(View.VISIBLE);
                            videoLayoutV.setVisibility(View.GONE);
                            picUploadLayoutV.setValue(picArray);
                            mediatype = 1;
                        }
                    }
                }
            }
            // 定位
            JSONObject locationJo = jsonObject.getJSONObject("location");

            // A saved place restores the address and both coordinates together, then styles the
            // place chip as filled.
            if(locationJo!=null){

                 location = locationJo.getString("address");
                 lng = locationJo.getDoubleValue("lng");
                 lat = locationJo.getDoubleValue("lat");

                showAddress();

            }

            // showGoods hides the goods card when the key is missing, so it is called whether or
            // not goods were saved.
            goodsJo = jsonObject.getJSONObject("goods");
            showGoods();


        }
        // New posts set up the navigator and load the circle config right away; second edits first
        // fetch the existing post, which also supplies circle_id and typeId that loadClassType and
        // bindType use.
        if(TextUtils.isEmpty(contentId)){
            setData();
            loadClassType();
            if(!TextUtils.isEmpty(circle_id) && !TextUtils.isEmpty(topicTitle)){
                // Wraps a bare topic title so parseTopicLink sees topic markers, e.g. "travel"
                // becomes " #travel# "; a title already starting with "#" is used as given.
                if(!topicTitle.startsWith("#")){
                    topicTitle = " #" + topicTitle + "# ";
                }
                contentV.setText(TextFaceUtil.parseTopicLink(topicTitle));
                contentV.setSelection(contentV.length());

            }
        }else{//编辑通知接口
            // The detail response is kept in result and unpacked later by showSecondEditContent,
            // once the circle config has built the toolbar.
            Net net = Net.url(API.Show.editContentDetail);
            net.param("content_id",contentId);
            net.get(new Task<Result>() {
                @Override
                public void onResult(Result r) {
                    if (r.success()) {
                         result = r;
                        circle_id = SafeJsonUtil.getString(result.getData(), "circle_id");
                        circleTitle = SafeJsonUtil.getString(result.getData(), "circle_name");
                        typeId = SafeJsonUtil.getString(result.getData(), "type_id");
                        contentAuthConfig.setCanCopy(SafeJsonUtil.getInteger(r.getData(), "can_copy"));
                        contentAuthConfig.setCanDown(SafeJsonUtil.getInteger(r.getData(), "can_down"));
                        contentAuthConfig.setIsOrigin(SafeJsonUtil.getInteger(r.getData(), "is_origin"));
                        contentAuthConfig.setCanOriginPic(SafeJsonUtil.getInteger(r.getData(), "can_origin_pic"));
                        // The post's own collection replaces the default bean, so the collection
                        // chip shows it through the observer below.
                        CollectionCreateBean  bean = SafeJsonUtil.parseBean(r.getData().getString("collect"),CollectionCreateBean.class);
                        model.getCollectionBean().setValue(bean);
                        setData();
                        loadClassType();
                    }
                }
            });
        }
        // Installs the mention and topic input filters on the content box.
        setListener();

       // Drafts exist only for new posts, so saveDraftUtil stays null in second edits and every
       // use of it sits on a new-post path. The timer callback hops to the UI thread before
       // reading views and saves only when there is text, a picture or a visible video.
       if(TextUtils.isEmpty(contentId)){
           saveDraftUtil = new SaveDraftUtil(drafid, draftMessageid, isFromDraftBox, new SaveDraftUtil.TimeEndCallback() {
               @Override
               public void onEnd() {
                   getActivity().runOnUiThread(new Runnable() {
                       @Override
                       public void run() {
                           if (!(TextUtils.isEmpty(contentV.getText().toString()) && picUploadLayoutV.getPics().size() < 1 && videoLayoutV.getVisibility() != View.VISIBLE)) {
                               saveDraf();

                           }
                       }
                   });


               }
           });
           getLifecycle().addObserver(saveDraftUtil);
       }
       // The settings label gets its icon drawn at 16dp on the left.
       setDrawableLeft(settingV,R.drawable.editor_tool_icon_setupthe);
        ShapeUtil.shapeOval(ivRecordImgV,0,link);

        // The default bean shows the grey add style; a chosen collection shows its title, and its
        // close button appears only when its status is "1".
        model.getCollectionBean().observe(getActivity(),bean -> {
            if(bean != null){
                if(bean.isDefault()){
                    gatherIconV.setImageResource(R.drawable.editor_tool_icon_collection_n);
                    gatherTextV.setTextColor(ContextCompat.getColor(getActivity(),R.color.grey_shallow));
                    gatherTextV.setText("添加合集");
                    gatherCloseV.setVisibility(View.GONE);
                    gatherV.setBackgroundResource(R.drawable.bg_show_post_loc_n);

                }else{
                    gatherIconV.setImageResource(R.drawable.editor_tool_icon_collection_f);
                    gatherTextV.setTextColor(Color.parseColor("#586B94"));
                    gatherTextV.setText(bean.collectionTitle);
                    if("1".equals(bean.status)){

                        gatherCloseV.setVisibility(View.VISIBLE);
                    }else{

                        gatherCloseV.setVisibility(View.GONE);
                    }
                    gatherV.setBackground(null);
                }
            }

        });
        // The collection chip is visible only when the manage config says to show it.
        model.getCollectionManage().observe(getActivity(),bean -> {
            if(bean != null){
             gatherV.setVisibility(bean.getIsShowTip() ? View.VISIBLE: View.GONE);
            }
        });

    }


    /**
     * setCompoundDrawables draws nothing without bounds, so the drawable is given a 16dp square
     * first.
     */
    public void setDrawableLeft(TextView view,int id){

        Drawable drawable = ContextCompat.getDrawable(getActivity(), id);
        drawable.setBounds(0, 0,IUtil.dip2px(getActivity(), 16),IUtil.dip2px(getActivity(), 16));
        view.setCompoundDrawables(drawable,null,null,null);

    }


    /**
     * When judgePermissions reports true for the two location permissions, the device position
     * stays unused; otherwise isLocation is set and registration starts.
     */
    private void getPermission() {
        PermissionsChecker permissionsChecker = new PermissionsChecker(getActivity());
        if (permissionsChecker.judgePermissions(PERMISSIONS)) {
            isLocation = false;
        } else {
            isLocation = true;
            initLocation();

        }
    }


    /**
     * 处理二次编辑的情况
     */
    private void showSecondEditContent() {
        // Runs only after both the detail request and the circle config have arrived, since it
        // needs result and the toolbar built by setPublishConfig.
        if(result == null){
            return;
        }

        // goods_info arrives as a JSON string and is parsed before showGoods draws the card and
        // adds the goods exclusion.
        String goods_info = SafeJsonUtil.getString(result.getData(), "goods_info");
        if(!TextUtils.isEmpty(goods_info)){
            goodsJo = SafeJsonUtil.parseJSONObject(goods_info);
            showGoods();

        }
        // 二次编辑 附件
        int isAttach = SafeJsonUtil.getInteger(result.getData(),"is_attach");
        // Existing attachments are shown and, when there is at least one, the attachment tool is
        // locked for this edit.
        if (isAttach == 1) {
            JSONArray attachs = SafeJsonUtil.getJSONArray(result.getData(), "attachs");
            hasAttachOnSecondEdit = attachs.size()>0;
            showPostAttachMentLayout.showOnSecondEdit(attachs);
        }


        if(!TextUtils.isEmpty(SafeJsonUtil.getString(result.getData(), "rel_article_info"))){
            linkJo = SafeJsonUtil.getJSONObject(result.getData(), "rel_article_info");
            showLink(linkJo);
        }

        // 二次编辑 投票
        if (!TextUtils.isEmpty(SafeJsonUtil.getString(result.getData(), "vote_content"))) {
            // The vote is shown read-only: further edits are blocked and the delete button is
            // hidden while still taking its space.
            hasVoteOnSecondEdit = true;

            voteJo = SafeJsonUtil.getJSONObject(result.getData(), "vote_content");
            showVote();
            findViewById(R.id.vote_delete).setVisibility(View.INVISIBLE);
        }

        if(!TextUtils.isEmpty(SafeJsonUtil.getString(result.getData(), "voice"))){
            JSONObject voice = SafeJsonUtil.getJSONObject(result.getData(), "voice");
            showPostAudioDataView.setData(voice);
        }

        //图片视频
        JSONArray jsonArray = SafeJsonUtil.getJSONArray(result.getData(),"pics_arr");
        // A post with both video_url and video counts as a video, using the first pics_arr entry
        // as the thumbnail url and aid; otherwise every entry is a picture to be fetched locally.
        if (jsonArray.size() > 0) {
                String url = SafeJsonUtil.getString(result.getData(), "video_url");
                String cover = SafeJsonUtil.getString(result.getData(),"video");
                if(!TextUtils.isEmpty(url) && !TextUtils.isEmpty(cover) ){

                    JSONObject data = SafeJsonUtil.getJSONObjectFromArray(jsonArray,0);
                    videoPath = url;
                    mediatype = 2;
                    picUploadLayoutV.setVisibility(View.GONE);
                    videoLayoutV.setVisibility(View.VISIBLE);
                    videoThumbnailV.showOnSecondEdit(videoPath,cover,SafeJsonUtil.getString(data,"url"),SafeJsonUtil.getString(data,"aid"));
                    setUnexitTool(true, TYPE_PIC_UNEXIT_COLUMN);
                }else{
                    mediatype = 1;
                    picUploadLayoutV.setVisibility(View.VISIBLE);
                    videoLayoutV.setVisibility(View.GONE);
                    List params = new ArrayList();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject image = SafeJsonUtil.getJSONObjectFromArray(jsonArray, i);
                        String pic = SafeJsonUtil.getString(image, "url");
                        String aid = SafeJsonUtil.getString(image, "aid");
                        params.add(Observable.create(new ObservableOnSubscribe<JSONObject>() {
                            @Override
                            public void subscribe(ObservableEmitter<JSONObject> emitter) throws Exception {
                                // Files are cached in the download directory under the md5 of
                                // their url, so reopening the same post reuses earlier downloads;
                                // each emitted item pairs the local path with the picture's aid.
                                File file = new File(FileUtil.getDownloadDir(), StrUtil.md5(pic) + ".jpg");
                                if (file.exists()) {

                                    JSONObject object = new JSONObject();
                                    object.put("aid", aid);
                                    object.put("path", file.getAbsolutePath());
                                    emitter.onNext(object);
                                    emitter.onComplete();
                                } else {
                                    Net.url(pic).download(file.getAbsolutePath(), new Task<File>() {
                                        @Override
                                        public void onError() {
                                            super.onError();
                                            emitter.onNext(null);
                                            emitter.onComplete();
                                        }

                                        @Override
                                        public void onResult(File r) {
                                            JSONObject object = new JSONObject();
                                            object.put("aid", aid);
                                            object.put("path", file.getAbsolutePath());
                                            emitter.onNext(object);
                                            emitter.onComplete();
                                        }
                                    });
                                }
                            }
                        }));
                    }
                    // 展示已有图片
                    Observable. mergeDelayError(params)
                            .collect(new Callable<JSONArray>() {
                                         @Override
                                         public JSONArray call() throws Exception {
                                             return new JSONArray();
                                         }
                                     }, new BiConsumer<JSONArray, JSONObject>() {
                                         @Override
                                         public void accept(JSONArray jsonArray, JSONObject jsonObject) throws Exception {
                                             if(jsonObject!=null)
                                             jsonArray.add(jsonObject);
                                         }
                                     }
                            ).subscribe(new Consumer<JSONArray>() {
                        @Override
                        public void accept(JSONArray array) throws Exception {
                            // Downloads run concurrently and are collected in completion order, so
                            // the grid may not follow pics_arr order; an empty collection leaves
                            // the grid and the tools unchanged.
                            if(array.size()>0) {
                                setUnexitTool(true, TYPE_PIC_UNEXIT_COLUMN);
                                picUploadLayoutV.showOnSecondEdit(array);

                            }
                        }
                    });
                }

        }

        // The post's topic list lets parseFaceLink render the matching topic names as spans when
        // the text is restored.
        String content = SafeJsonUtil.getString(result.getData(), "content");

        List<Topic> topicList = SafeJsonUtil.parseList(SafeJsonUtil.getJSONArray(result.getData(), "topic"),Topic.class);

        contentV.setText(TextFaceUtil.parseFaceLink(content,topicList));


        // 地址
        String address = SafeJsonUtil.getString(result.getData(), "location");
        // A stored address restores the place along with its coordinates.
        if(!TextUtils.isEmpty(address)){
            location = SafeJsonUtil.getString(result.getData(), "location");
            lng = SafeJsonUtil.getDouble(result.getData(), "lng");
            lat = SafeJsonUtil.getDouble(result.getData(), "lat");
            showAddress();
        }

    }

    /**
     * 隐藏一些入口
     *
     * @param b    true 添加限制 false 移除限制
     * @param type 需要置灰的工具类型
     */
    public void setUnexitTool(boolean b, int[] type) {
        int i = 0;
        // Adding appends the array even if it is already present, so one kind can hold several
        // entries; the removal branch clears all of them at once.
        if (b) {
            setToolList.add(type);
        } else {
            // Removal matches by reference: passing an equal but separate array removes nothing.
            List<int[]> remove = new ArrayList<>();
            for (; i < setToolList.size(); i++) {
                if(type == setToolList.get(i)){
                    remove.add(setToolList.get(i));
                }
            }
            setToolList.removeAll(remove);
        }
        // Collects every tool view whose tag appears in any active exclusion array. Example: with
        // a vote and a link present, views tagged picture, link, reprint, vote, long content,
        // recording or attachment are all collected.
        List<View> viewList = new ArrayList<View>();
        for (i = 0; i < setToolList.size(); i++) {
            int[] ints = setToolList.get(i);
            for (int j = 0; j < ints.length; j++) {
               int in =  ints[j];
                for (int k = 0; k < toolList.size(); k++) {
                    View v = toolList.get(k);
                    if((int)v.getTag() ==  in){
                        viewList.add(v);
                    }
                }
            }
        }

        // Every tool is re-enabled first and then the collected ones are disabled, so the outcome
        // depends only on the current setToolList, not on earlier calls.
        for (i = 0; i < toolList.size(); i++) {
            View v = toolList.get(i);
            v.setOnClickListener(toolClickListener);
            v.setAlpha(1f);
        }
        // The picture grid stays visible only while the picture tool is enabled and no video is
        // shown; e.g. a vote greys the picture tool and so hides the grid.
        boolean is_upload_pic = true; //判断是否可以上传图片
        for (i = 0; i < viewList.size(); i++) {
            View v = viewList.get(i);
            v.setOnClickListener(null);
            v.setAlpha(0.5f);
            if((int)v.getTag() ==  TYPE_PIC){
                is_upload_pic = false;
            }
        }
        picUploadLayoutV.setVisibility(is_upload_pic && videoLayoutV.getVisibility()==View.GONE ?View.VISIBLE: View.GONE);
    }

    private void loadClassType() {
        // Fetches the circle's class types and publish config; everything in the callback depends
        // on this response, including building the toolbar.
        Net net = Net.url(API.Show.circleTypeClass);
        net.param("circle_id", circle_id);
        net.showProgress(false);
        net.get(new Task<Result>() {
            @Override
            public void onResult(Result r) {
                if (r.success()) {
                    String publish_tips_text = SafeJsonUtil.getString(r.json(), "publish_tips_text");
                    // An empty publish_tips_text falls back to a built-in prompt, replacing the
                    // hint set in setData.
                    contentV.setHint(TextUtils.isEmpty(publish_tips_text) ? "来吧，尽情发挥…" : publish_tips_text);
                    if(TextUtils.isEmpty(contentId)){
                        payConfig = SafeJsonUtil.getJSONObject(r.json(), "pay_config");
                        // The pay notice shows when is_open_pay is present and not -1, while
                        // showPayTips asks for confirmation only when it equals 1. An empty
                        // pay_num is shown as "0".
                        showToastV.setVisibility(payConfig.getInteger("is_open_pay") != null && payConfig.getInteger("is_open_pay") != -1 ? View.VISIBLE : View.GONE);

                        String pay_num = payConfig.getString("pay_num");
                        pay_num = TextUtils.isEmpty(pay_num) ? "0" : pay_num;
                        showToastV.setText("该圈子发帖需要付费" + pay_num + SafeJsonUtil.getString(payConfig, "unit"));

                    }
                    List<ThreadPostItem.TypesBean> typesBeans = SafeJsonUtil.parseList(r.getList(), ThreadPostItem.TypesBean.class);
                    // The class type row and its divider appear only when the circle has types;
                    // typeRequire is read only then, so it stays false for circles without types.
                    boolean showType = typesBeans != null && typesBeans.size() > 0;
                    sortBox.setVisibility(showType ? View.VISIBLE : View.GONE);
                    typeLineV.setVisibility(showType ? View.VISIBLE : View.GONE);
                    if (showType) {
                        bindType(typesBeans);
                        typeRequire = "1".equals(SafeJsonUtil.getString(r.json(), "type_require"));
                    }

                    JSONObject jo = SafeJsonUtil.getJSONObject(r.jo, "user_publish_privacy");

                    // The sync checkbox row is revealed only when the config asks for it;
                    // otherwise it keeps its layout visibility.
                    if("1".equals(SafeJsonUtil.getString(jo, "show_sync_user_home"))){
                        findViewById(R.id.sync_layout).setVisibility(View.VISIBLE);
                    }
                    niming_config_is_open =  SafeJsonUtil.getBoolean(jo, "niming_config.is_open");
                    voiceConfigJo = SafeJsonUtil.getJSONObject(jo, "voice_config");
                    attachConfigJo = SafeJsonUtil.getJSONObject(jo, "attach_config");

                    // 是否显示圈主编辑/作者编辑
                    boolean show_content_privacy = SafeJsonUtil.getBoolean(jo, "show_content_privacy");
                    // The settings entry appears only when show_content_privacy is true;
                    // original_link is stored in contentAuthConfig for the settings screen.
                    settingV.setVisibility(show_content_privacy ? View.VISIBLE: View.GONE);
                    contentAuthConfig.setOriginalLink(SafeJsonUtil.getString(jo, "original_link"));

                    // Posting the manage config drives the collection chip visibility through the
                    // observer in onCreate and lets gatherClick proceed past its loading toast.
                    model.getCollectionManage().setValue(SafeJsonUtil.parseBean(jo.getString("collect_manage"),CollectionManageBean.class));

                    // 附件配置
                    showPostAttachMentLayout.setAttachConfigJo(attachConfigJo);
                    // 是否强制定位
                    show_must_locate = SafeJsonUtil. getInteger(jo, "show_must_locate") == 1;
                    // 强制定位的情况下 会获取到当前定位 在看下是否回去地址
                    if(show_must_locate && locationBean!=null && locationBean.getLongitude() >0){
                        // When location is forced and a device position with positive longitude
                        // already exists, it is reverse-geocoded and, on an "ok" reply, becomes
                        // the chosen place, so the user need not pick one by hand.
                        Net net = Net.url(String.format(API.Common.geocoder, "'lon':" + locationBean.getLongitude() + ",'lat':" + locationBean.getLatitude()));
                        net.showToast(false);
                        net.get(new Task<Result>() {
                            @Override
                            public void onResult(Result r) {
                                JSONObject jo = r.json();
                                if ("ok".equals(SafeJsonUtil.getString(jo, "msg"))) {
                                    lng = locationBean.getLongitude();
                                    lat = locationBean.getLatitude();
                                    location = SafeJsonUtil.getString(jo, "result.addressComponent.poi");
                                    showAddress();
                                }
                            }
                        });
                    }

                    // Builds the toolbar before second-edit content is applied;
                    // showSecondEditContent calls setUnexitTool, which can only grey views already
                    // in toolList.
                    setPublishConfig(jo);

                    // 处理二次编辑
                    if (!TextUtils.isEmpty(contentId) && result!=null) {
                        showSecondEditContent();
                    }

                    // Link prefill from the intent: a common_web link uses jobJo when given, else
                    // a type 1 link built from linkTitle, linkId and linkPic; other types are
                    // turned into a link payload by the server.
                    if(!TextUtils.isEmpty(linkId) && !TextUtils.isEmpty(linkType)){
                        if("common_web".equals(linkType)){
                            if (!TextUtils.isEmpty(jobJo)) {
                                showLink(SafeJsonUtil.parseJSONObject(jobJo));

                            }else{
                                JSONObject link = new JSONObject();
                                link.put("title", linkTitle);
                                link.put("link", linkId);
                                link.put("cover", linkPic);
                                link.put("type", 1);
                                showLink(link);
                            }

                        }else{
                            Net net2 = Net.url(API.Show.appContentTurnLink);
                            net2.param("type", linkType);
                            net2.param("content_id", linkId);
                            net2.get(new Task<Result>() {
                                @Override
                                public void onResult(Result r) {
                                    if (r.success()) {
                                        showLink(r.getData());
                                    }
                                }
                            });
                        }
                    }
                }

            }
        });
    }

    /**
     * The JSON array order is the toolbar order: picture and mention always come first, and each
     * further tool is appended only when its switch in jo is set and, for several, when
     * judgeCirclePostAbility also passes.
     */
    public void setPublishConfig(JSONObject jo) {

        JSONArray array = new JSONArray();
        JSONObject picJo = new JSONObject();
        picJo.put("name", "图片");
        picJo.put("type", TYPE_PIC);
        picJo.put("res", R.drawable.editor_toolbar_btn_picture_n);
        array.add(picJo);
        JSONObject atJo = new JSONObject();
        atJo.put("name", "at");
        atJo.put("type", TYPE_AT);
        atJo.put("res", R.drawable.editor_toolbar_btn_at_n);
        array.add(atJo);
        // topicIndex is the topic tool's position in the array and anchors the suggestion chip;
        // with topics off it keeps 2.
        int topicIndex = 2;

        if (isOpenTopic) {
            JSONObject topicJo = new JSONObject();
            topicJo.put("name", "话题");
            topicJo.put("type", TYPE_TOPIC);
            topicJo.put("res", R.drawable.editor_toolbar_btn_opic_of_conversation_n);
            array.add(topicJo);
            topicIndex = array.size() - 1;
        }

        if(AppAbilitySplit.judgeCirclePostAbility() && SafeJsonUtil.getInteger(jo,"voice_config.open_voice") == 1){
            JSONObject micJo = new JSONObject();
            micJo.put("name", "录音");
            micJo.put("type", TYPE_MIC);
            micJo.put("res", R.drawable.editor_toolbar_btn_sound_recording_n);
            array.add(micJo);
        }
        if(AppAbilitySplit.judgeCirclePostAbility()){
            JSONObject faceJo = new JSONObject();
            faceJo.put("name", "表情");
            faceJo.put("type", TYPE_FACE);
            faceJo.put("res", R.drawable.editor_toolbar_btn_expressione_n);
            array.add(faceJo);
        }
        // With showVote "1", the vote editor opens as soon as the vote tool is known to be enabled
        // for this circle.
        if (SafeJsonUtil.getInteger(jo, "open_vote_txt") == 1 ) {
            JSONObject voteJo = new JSONObject();
            voteJo.put("name", "投票");
            voteJo.put("type", TYPE_VOTE);
            voteJo.put("res", R.drawable.editor_toolbar_btn_vote_n);
            array.add(voteJo);
            if("1".equals(showVote)){
                onVote();
            }
        }
        if(AppAbilitySplit.judgeCirclePostAbility() && SafeJsonUtil.getInteger(jo,"attach_config.open_attach") == 1){
            JSONObject attachJo = new JSONObject();
            attachJo.put("name", "附件");
            attachJo.put("type", TYPE_ATTACHMENT);
            attachJo.put("res", R.drawable.editor_toolbar_btn_enclosure_n);
            array.add(attachJo);
        }
        if(AppAbilitySplit.judgeCirclePostAbility() && SafeJsonUtil.getInteger(jo,"open_link") == 1){
            JSONObject linkToolJo = new JSONObject();
            linkToolJo.put("name", "链接");
            linkToolJo.put("type", TYPE_LINK);
            linkToolJo.put("res", R.drawable.editor_toolbar_btn_link_n);
            array.add(linkToolJo);
        }
        if(SafeJsonUtil.getInteger(jo,"content_text_config.is_open") == 1){
            JSONObject longContentJo = new JSONObject();
            longContentJo.put("name", "长文");
            longContentJo.put("type", TYPE_LONGCONTENT);
            longContentJo.put("res", R.drawable.editor_toolbar_btn_long_essay_n);
            array.add(longContentJo);
        }



        // Goods is not a toolbar slot; it shows a separate merchandise entry that opens
        // AddGoodsActivity, whose result arrives under code_showposr_goods_code.
        if(
                AppAbilitySplit.judgeCirclePostAbility()&&
                (SafeJsonUtil.getInteger(jo, "open_goods") == 1 ||
                        SafeJsonUtil.getInteger(jo, "xigua_open_goods") == 1)
        ){
            merchandise_layout.setVisibility(View.VISIBLE);
            merchandise_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), AddGoodsActivity.class);
                    intent.putExtra("xigua_open_goods", SafeJsonUtil.getInteger(jo, "xigua_open_goods") == 1);
                    intent.putExtra("openGoodsRecommend",openGoodsRecommend);
                    startActivityForResult(intent, IntentUtils.code_showposr_goods_code);
                }
            });

        }
        // The click listener reads this field when tapped, so assigning it after the listener is
        // installed still reaches AddGoodsActivity.
        openGoodsRecommend =
                SafeJsonUtil.getInteger(jo, "open_goods_recommend") == 1;

        if(
                SafeJsonUtil.getInteger(jo, "open_retweet") == 1
        ){
            JSONObject reprintJo = new JSONObject();
            reprintJo.put("name", "转载");
            reprintJo.put("type", TYPE_REPRINT);
            reprintJo.put("res", R.drawable.editor_toolbar_btn_reprint_n);
            array.add(reprintJo);

        }

        if(AppAbilitySplit.judgeCirclePostAbility() && SafeJsonUtil.getInteger(jo, "can_pc_publish") == 1){
            JSONObject pcPostJo = new JSONObject();
            pcPostJo.put("name", "PC发文");
            pcPostJo.put("type", TYPE_PC_POST);
            pcPostJo.put("res", R.drawable.editor_toolbar_btn_pc_release_n);
            array.add(pcPostJo);
        }
        // Toolbar layout. Slots imageTools[0..5] hold the first tools, and the rest go into the
        // two rows of four in the more box. With fewer than six tools, all six slots are used and
        // the leading `seat` slots are left unassigned, so the tools sit at the right end of the
        // bar. With six or more, only five slots are filled and the more button takes slot 5.
        // Example: 4 tools give vf 6 and seat 2, so the tools fill slots 2..5. 9 tools give vf 5
        // and seat 0, so tools 0..4 go in the bar and tools 5..8 fill the first more row.
        moreToolV.setVisibility(array.size() >= 6 ? View.VISIBLE : View.GONE);
        imageTools[5].setVisibility(array.size() < 6 ? View.VISIBLE : View.GONE);
        int vf = array.size() < 6 ? 6 : 5;
        int seat = array.size() >= 6 ? 0 : 6 - array.size(); // 占位
        // Anchors the topic suggestion under the topic tool's slot. Example: 4 tools with topic at
        // 2 give seat 2 and index 4, so the chip may span 2/6 of the screen width; only slot 5
        // gets 3/6.
        int index = topicIndex + seat; // 选定显示讨论位置
        int width = (index == 5 ? 3 : 2) * IUtil.getDisplayWidth() / 6; // 选定显示讨论宽度
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) topicRecommedV.getLayoutParams();
        layoutParams.rightToRight = imageTools[index].getId();
        layoutParams.leftToLeft = imageTools[index].getId();
        topicRecommedV.setMaxWidth(width);
        topicRecommedV.setLayoutParams(layoutParams);
        // Only slots from seat onward receive a tool's icon, type tag and click listener, and each
        // assigned view joins toolList so setUnexitTool can grey it.
        for (int i = 0; i < vf; i++) {
            if (i >= seat && array.size() > i - seat) {
                JSONObject customApp = SafeJsonUtil.getJSONObjectFromArray(array,  i - seat);
                imageTools[i].setImageResource(SafeJsonUtil.getInteger(customApp, "res"));
                imageTools[i].setTag(SafeJsonUtil.getInteger(customApp, "type"));
                imageTools[i].setOnClickListener(toolClickListener);
                toolList.add(imageTools[i]);
            }
        }
        for (int i = 0; i < toolLayouts.length; i++) {
            for (int l = 0; l < 4; l++) {
                LinearLayout child = (LinearLayout) toolLayouts[i].getChildAt(l);
                // Overflow tools continue from index vf: row i, cell l takes array item i*4+vf+l,
                // and cells past the end of the array are left untouched.
                if (array.size() > i * 4 + vf + l) {
                    JSONObject customApp = SafeJsonUtil.getJSONObjectFromArray(array,  i * 4 + vf + l);
                    ImageView img = (ImageView) child.getChildAt(0);
                    TextView text = (TextView) child.getChildAt(1);
                    img.setImageResource(SafeJsonUtil.getInteger(customApp, "res"));
                    text.setText(SafeJsonUtil.getString(customApp, "name"));
                    child.setTag(SafeJsonUtil.getInteger(customApp, "type"));
                    child.setOnClickListener(toolClickListener);
                    toolList.add(child);
                }

            }
        }
        // 圈子切换
        if(!"1".equals(disableSwitchCircle) && SafeJsonUtil.getInteger(jo, "can_change_circle") == 1 && TextUtils.isEmpty(contentId)){
            findViewById(R.id.titlelayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!picUploadLayoutV.isUploadOk()){
                        showToast("图片上传中…请稍后切换版块");
                        return;
                    }
                    if(!videoThumbnailV.checkUploadVideoOk()){
                        showToast("视频正在上传中…请稍后切换版块");
                        return;
                    }
                    // Site config chooses between the tree picker and the flat circle list; both
                    // report back under request 2999 with circleId, fid and title.
                    if ("1".equals(siteConfig.change_post_is_go_tree)) {
                        Intent intent = new Intent(getActivity(), BottomSheetFragmentDisplayActivity.class);
                        intent.putExtra("url", getString(R.string.app_code) + "://groupTree?choose=1");
                        startActivityForResult(intent, 2999);
                    } else {
                        Intent intent = new Intent(getActivity(), AllCircleActivity.class);
                        startActivityForResult(intent, 2999);
                    }
                }
            });
            arrowV.setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.titlelayout).setOnClickListener(null);
            arrowV.setVisibility(View.GONE);
        }
        // Anonymous posting is offered only on new posts: a long press on the title opens the
        // identity panel, and the separate anonymous button simply triggers that long press.
        if(niming_config_is_open && TextUtils.isEmpty(contentId)){
            findViewById(R.id.titlelayout).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ChangeMagUserPanel changeMagUserPanel = new ChangeMagUserPanel(getActivity());
                    popupContainerV.addPanel(changeMagUserPanel);
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

                    changeMagUserPanel.setOnClickCallback(new ChangeMagUserPanel.OnClickCallback() {
                        @Override
                        public void onClickCallback(String vest_user_id, String vest_name, String vest_head, MagUserItem magUserItem) {
                            // An empty vest id returns to the user's own name and head; otherwise
                            // the chosen identity is kept in the fields for toPost and saveDraf.
                            userHeadV.loadView(TextUtils.isEmpty(vest_user_id) ? Ioc.get(UserPreference.class).head : vest_head, R.color.image_def, true);
                            userNameV.setText(TextUtils.isEmpty(vest_user_id) ? Ioc.get(UserPreference.class).name : vest_name);
                            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                            ShowPost2Activity.this.vest_user_id = vest_user_id;
                            ShowPost2Activity.this.vest_name = vest_name;
                            ShowPost2Activity.this.vest_head = vest_head;
                            TextView nimingTextV = findViewById(R.id.niming_text);
                            ImageView nimingIconV = findViewById(R.id.niming_icon);
                            nimingTextV.setText(TextUtils.isEmpty(vest_user_id) ? "匿名发布" : "已匿名");
                            nimingTextV.setTextColor(
                                    TextUtils.isEmpty(vest_user_id) ?
                                            ContextCompat.getColor(getActivity(), R.color.grey_shallow):
                            Color.parseColor("#586B94")
                            );
                            nimingIconV.setImageResource(TextUtils.isEmpty(vest_user_id) ? R.drawable.niming_n : R.drawable.niming_o);
                        }

                        @Override
                        public void onCancle() {
                            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        }
                    });
                    return true;
                }
            });
            findViewById(R.id.niming).setVisibility(View.VISIBLE);
            findViewById(R.id.niming).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                findViewById(R.id.titlelayout).performLongClick();
                }
            });
        }

    }

    /**
     * Rebuilds the class type row from scratch; each chip carries its TypesBean as tag for the
     * shared listener.
     */
    private void bindType(List<ThreadPostItem.TypesBean> typesBeans) {
        sortBox.removeAllViews();

        int marginLeft = IUtil.dip2px(this, 10);


        // Restyles every chip in the row so only the tapped one is highlighted, and stores its id
        // in typeId, which toPost sends as type_id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewGroup sortBox = (ViewGroup) view.getParent();
                for (int i = 0; i < sortBox.getChildCount(); i++) {
                    TextView tv = (TextView) sortBox.getChildAt(i);
                    tv.setBackgroundResource(tv.equals(view) ? R.drawable.show_post_type_btn_round_link : R.drawable.show_post_type_bg_round_grey);
                    tv.setTextColor(tv.equals(view) ? white : grey_dark);
                    ThreadPostItem.TypesBean typesBean = (ThreadPostItem.TypesBean) view.getTag();
                    if (typesBean == null) {
                        return;
                    }

                    typeId = "" + typesBean.getId();


                }
            }
        };

        for (int i = 0; i < typesBeans.size(); i++) {
            TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.text_sort, null);
            tv.setTextColor(grey_dark);
            tv.setText(typesBeans.get(i).getName());
            // Preselects the chip matching typeId, which an intent extra or a second edit may have
            // set.
            if (!TextUtils.isEmpty(typeId) && typeId.equals("" + typesBeans.get(i).getId())) {
                tv.setBackgroundResource(R.drawable.show_post_type_btn_round_link);
                tv.setTextColor(white);
            } else {
                tv.setBackgroundResource(R.drawable.show_post_type_bg_round_grey);
            }
            tv.setOnClickListener(listener);
            tv.setTag(typesBeans.get(i));
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ll.leftMargin = marginLeft;
            sortBox.addView(tv, ll);
        }


    }

    /**
     * The mention filter gets the current user id and the topic filter the circle_id known at this
     * moment; setFilters replaces any filters the view had.
     */
    private void setListener() {
        contentV.setFilters(new InputFilter[]{
                new EditInputFilter(getActivity(), "" + Ioc.get(UserPreference.class).getUserId()),
                new TopicEditInputFilter(this, circle_id,isOpenTopic)
        });
    }


    /**
     * Suggests a topic only for new posts with a circle and topics enabled; hasShowRecommendTopic
     * is set before the request so onActivityResult does not request again.
     */
    private void loadAllTopic() {

        if (!TextUtils.isEmpty(contentId)) {
            return;
        }
        if(TextUtils.isEmpty(circle_id)){
            return;
        }
        if (!isOpenTopic) {
            return;
        }
        hasShowRecommendTopic = true;
        Net net = Net.url("https://app.site.example/mag/circle/v1/Show/topicRecommend");
        net.showProgress(false);
        net.param("circle_id", circle_id);
        net.get(new Task<Result>() {
            @Override
            public void onResult(Result r) {
                if (r.success()) {
                    List<Topic> topics = JSON.parseArray(r.getList().toJSONString(), Topic.class);

                    if (topics == null || topics.size() == 0) {
                        return;
                    }
                    // Only the first suggestion is shown, and it hides again after 3 seconds;
                    // tapping it inserts the topic through onClick.
                    Topic topic = topics.get(0);
                    topicRecommedV.setVisibility(View.VISIBLE);
                    topicRecommedV.setText(topic.getName());
                    topicRecommedV.setTag(topic);
                    topicRecommedV.setOnClickListener(ShowPost2Activity.this);
                    topicRecommedV.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            topicRecommedV.setVisibility(View.GONE);
                        }
                    }, 3000);

                }

            }
        });
    }

    /**
     * Sets the title and the publish action, binds the face panel, and lets a touch on the text
     * close open panels; second edits call this only after the detail fetch has filled
     * circleTitle.
     */
    private void setData(){
        setTitle("发布到 " + circleTitle);

        getNavigator().setActionText("发布", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps less than a second apart are ignored.
                if(OnClickUtil.isFastDoubleClick(1000)){
                    return;
                }

                // Without a circle, the publish button opens the circle picker through the title's
                // click listener instead of posting.
                if (TextUtils.isEmpty(circle_id)) {
                    findViewById(R.id.titlelayout).performClick();
                } else {
                    if (toCheck()) {
                        showPayTips();
                    }
                }

            }
        });
        contentV.setHint(hint);

        // Custom faces are added as pictures: a cached file is used directly, otherwise it is
        // downloaded first; either way mediatype becomes 1, the video area hides and the picture
        // exclusion is added.
        facelayout.bindFunction(this, contentV, new FaceGroupLayout.CustomFaceClick() {
            @Override
            public void onClick(JSONObject faceJo) {
                File file = FileUtil.getPermanentPictureFile(SafeJsonUtil.getString(faceJo, "emotion_url"));
                if (file.exists()) {
                    mediatype = 1;
                    picUploadLayoutV.addImage(file, SafeJsonUtil.getString(faceJo, "emotion"));
                    setUnexitTool(true, TYPE_PIC_UNEXIT_COLUMN);
                    picUploadLayoutV.setVisibility(View.VISIBLE);
                    videoLayoutV.setVisibility(View.GONE);
                    return;
                }
                Net.url(SafeJsonUtil.getString(faceJo, "emotion_url")).download(file.getAbsolutePath(), new Task<File>() {
                    @Override
                    public void onResult(File r) {
                        mediatype = 1;
                        picUploadLayoutV.addImage(r, SafeJsonUtil.getString(faceJo, "emotion"));
                        setUnexitTool(true, TYPE_PIC_UNEXIT_COLUMN);
                        picUploadLayoutV.setVisibility(View.VISIBLE);
                        videoLayoutV.setVisibility(View.GONE);

                    }
                });
            }

        }, true);
        // Returning false leaves normal cursor and keyboard handling to the EditText after panels
        // are hidden.
        contentV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideToolbarOperation();
                return false;
            }
        });


    }

    /**
     * Posts at once unless pay_config has is_open_pay equal to 1; then the amount and unit are
     * shown and only the positive button posts.
     */
    private void showPayTips() {

        try {
            if (payConfig == null || payConfig.getInteger("is_open_pay") == null || payConfig.getInteger("is_open_pay")!=1) {
                toPost();
                return;
            }
            String pay_num = payConfig.getString("pay_num");
            pay_num = TextUtils.isEmpty(pay_num) ? "0" : pay_num;

            Ioc.get(IDialog.class).showDialog(getActivity(), "提示", "当前发布圈子需要支付" + pay_num + SafeJsonUtil.getString(payConfig, "unit") + "，确认发布？", "取消", "确认", new DialogCallBack() {
                @Override
                public void onClick(int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        toPost();
                    }
                }
            });
        }catch (Exception e){
            e.getMessage();
        }
    }

    /**
     * Checks run in order: content present, class type chosen when required, picture uploads done,
     * video upload done, and no post in flight; every failure but the last shows a toast.
     */
    private boolean toCheck() {

        if (TextUtils.isEmpty(contentV.getText().toString()) && picUploadLayoutV.getPics().size() < 1 && videoLayoutV.getVisibility() != View.VISIBLE) {

            showToast("请添加内容或图片!");
            return false;
        }
        if (typeRequire && TextUtils.isEmpty(typeId)) {
            showToast("请选择主题分类");
            return false;
        }
        if (!picUploadLayoutV.isUploadOk()) {
            showToast("图片上传中…请稍后");
            return false;
        }

        if (!videoThumbnailV.checkUploadVideoOk()) {
            showToast("视频正在上传中…请稍后");
            return false;
        }
        if (!canPost) {
            return false;
        }
        return true;
    }

    /**
     * Offers shooting or the album; the item tags "0" and "1" line up with cases 0 and 1 below.
     * Shooting returns under request 4099, and the album goes through PicUploadLayout.
     */
    public void picDefSelect() {
        IUtil.hideSoftInput(contentV);
        ActionSheet  actionSheet = new ActionSheet(getActivity());

        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.action_sheet_item_select_pic, null);
        if ("1".equals(siteConfig.global_is_open_senior_shoot) && TabConfig.getInstance().isQiniu_video()) {
            ((TextView)inflate.findViewById(R.id.name)).setText(R.string.post_shooting_advanced);
            ((TextView) inflate.findViewById(R.id.des)).setText(R.string.post_shooting_advanced_des);
        }else{
            ((TextView)inflate.findViewById(R.id.name)).setText(R.string.post_shooting);
            inflate.findViewById(R.id.des).setVisibility(View.GONE);

        }
        View inflate2 = LayoutInflater.from(getActivity()).inflate(R.layout.action_sheet_item_select_pic, null);
        ((TextView)inflate2.findViewById(R.id.name)).setText(R.string.post_album);
        inflate2.findViewById(R.id.des).setVisibility(View.GONE);
        inflate.setOnClickListener(actionSheet);
        inflate.setTag("0");
        inflate2.setTag("1");
        inflate2.setOnClickListener(actionSheet);
        actionSheet.addItemView(inflate);
        actionSheet.addItemView(inflate2);
        actionSheet.show(getActivity());
        actionSheet.setOnActionClickListener(new ActionSheet.OnActionClickListener<Integer>() {
            @Override
            public void onAction(Integer integer) {
                switch (integer) {
                    case 0:
                        if ("1".equals(siteConfig.global_is_open_senior_shoot) && TabConfig.getInstance().isQiniu_video()) {
                            UrlSchemeProxy.seniorShortVideo(getActivity()).uploadType("1").goForResult(4099);
                        }else{
                            UrlSchemeProxy.videoRecord(getActivity()).uploadType("1").goForResult(4099);
                        }
                        break;
                    case 1:
                        picUploadLayoutV.getPicFromPhoto();
                        break;
                }
            }
        });

    }


    private void toPost() {

        if(!canPost){
            return;
        }
        // Forced location blocks the post until a place name exists; the name filled by the
        // geocode in loadClassType also counts.
        if(show_must_locate && TextUtils.isEmpty(location)){
            Ioc.get(IDialog.class).showToastShort(getActivity(), "请点击“你在哪里”完善位置信息");
            return;
        }
        // Builds atUserIdsStr from the final text before the request reads it further down.
        checkUser();
        canPost = false;

        // New posts go to the add endpoint with circle_id; second edits switch to the edit
        // endpoint with content_id instead.
        Net net = Net.url("https://app.site.example/mag/circle/v3/Show/contentAdd");
        if (!TextUtils.isEmpty(contentId)) {
            net = Net.url(API.Show.editContent);
            net.param("content_id", contentId);
        } else {
            net.param("circle_id", circle_id);
        }
        // A checked sync box sends -1 and an unchecked one sends 1.
        net.param("is_sync_home_page",syncCheckBoxV.isChecked()? -1:1);
        net.param("content", TextFaceUtil.addALabel(contentV.getText().toString()));

        if (!TextUtils.isEmpty(vest_user_id)) {
            net.param("vest_id", vest_user_id);
        }
        // The auth value is added only when the partner key string resource is non-empty.
        if (!TextUtils.isEmpty(Ioc.getApplicationContext().getString(R.string.android_partner_key))) {
            net.param("auth", Ioc.get(ITongdunOperation.class).onEvent(Ioc.getApplicationContext()));
        }



        // Picture aids are sent only for mediatype 1; for a video, the pics key carries the
        // thumbnail aid set further down.
        if(mediatype == 1){
            net.param("pics",picUploadLayoutV.getPicAids());
        }

        // A chosen place sends its name and coordinates; without one, a usable device position
        // sends its coordinates plus the extra parameters from NetParams.
        if(!TextUtils.isEmpty(location)){
            net.param("location", location);
            net.param("lng", lng);
            net.param("lat", lat);
        }else if(isLocation){
            net.param("lng", locationBean.getLongitude());
            net.param("lat", locationBean.getLatitude());
            netParams.setNetParams(net);
        }

        if(goodsJo!=null)
            net.param("goods_info",goodsJo.toJSONString());

        if (voteJo!=null) {
            net.param("vote_content",voteJo.toJSONString());
        }

        // contentAuthConfig is replaced by the settings screen result; its four flags are sent
        // with every post.
        if(contentAuthConfig!=null){
            net.param("can_copy",contentAuthConfig.getCanCopy());
            net.param("can_down",contentAuthConfig.getCanDown());
            net.param("is_origin",contentAuthConfig.getIsOrigin());
            net.param("can_origin_pic",contentAuthConfig.getCanOriginPic());
        }
        // The selected collection's id is sent, including the default bean's.
        if(model.getCollectionBean().getValue()!=null){
            net.param("collect_id",model.getCollectionBean().getValue().id);
        }

        net.param("type_id", typeId);

        // Audio and attachments must finish uploading first; canPost is restored before returning
        // so the user can try again.
        if(showPostAudioDataView.hasAudio()){
            if(!showPostAudioDataView.isUploadOk()){
                showToast("语音上传中，请稍后发布");
                canPost = true;
                return;
            }
            net.param("voice", showPostAudioDataView.getPostParams().toJSONString());
        }

        if(showPostAttachMentLayout.hasAttachement()){
            if(!showPostAttachMentLayout.isUploadOk()){
                showToast("附件上传中，请稍后发布");
                canPost = true;
                return;
            }
            net.param("attach_infos", showPostAttachMentLayout.getPostAttachArray().toJSONString());
        }
        if(linkJo!=null){
            net.param("rel_attach_info",linkJo.toJSONString());
        }
        // Posts of type "near" without a chosen place send coordinates even when isLocation is
        // off: the device position when both values are non-zero, else the latitude and longitude
        // extras.
        if ("near".equals(type) && TextUtils.isEmpty(location)) {
           if(locationBean.getLatitude() ==0 || locationBean.getLongitude() ==0){
               net.param("lng",Double.parseDouble(longitude));
               net.param("lat",Double.parseDouble(latitude));
           }else {
               net.param("lng", locationBean.getLongitude());
               net.param("lat", locationBean.getLatitude());
           }
        }
        if(!TextUtils.isEmpty(atUserIdsStr)){
            net.param("users",atUserIdsStr);
        }

        //圈子视频新增上传视频封面
        if(mediatype == 2 && videoThumbnailV.getPic()!=null){
            net.param("video",videoThumbnailV.getPic().videoAid);
            net.param("pics",videoThumbnailV.getPic().thumbAid);
        }
        // On success, new posts set RESULT_OK, fire events and tell the draft helper; every post
        // then shows a share popup whose dismissal opens the returned link and closes the screen.
        // On failure, codes 10001 and 1017 get no toast.
        net.post(new Task<Result>() {
            @Override
            public void onResult(Result r) {
                if (r.success()) {
                    if(TextUtils.isEmpty(contentId)){
                        setResult(RESULT_OK);
                        // near_post fires for nearby posts or when the device position is in use;
                        // show_post fires unless jumpTo is "true".
                        if("near".equals(type) || isLocation){
                            Ioc.get(EventBus.class).fireEvent("near_post");
                        }
                        if(!"true".equals(jumpTo))
                        Ioc.get(EventBus.class).fireEvent("show_post");

                        saveDraftUtil.postSuccess();

                    }
                    JSONObject sharedata = r.json().getJSONObject("sharedata");
                    Share share = SafeJsonUtil.parseBean(sharedata, Share.class);
                    ShareConfig config = ShareConfig.newBuilder(getActivity())
                            .appendPlatItems(ShareConfig.platsExcludeLetter)
                            .setShare(share)
                            .setType(1)
                            .setTypeValue(SafeJsonUtil.getString(sharedata, "type_value"))
                            .build();
                    sharePostPopWindow = new SharePostPopWindow(getActivity(), config);
                    sharePostPopWindow.show();
                    sharePostPopWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            UrlScheme.toUrl(getActivity(), JSON.parseObject(r.plain()).getString("link"));
                            getActivity().finish();
                        }
                    });


                } else {

                    canPost = true;
                    if (!"10001".equals(r.code())&&!"1017".equals(r.code())) {
                        showToast(r.msg());
                    }

                }
                hideProgress();


            }

            @Override
            public void onError() {
                super.onError();
                canPost = true;
                hideProgress();
            }

        });

    }

    /**
     * Cancelled or failed child screens are ignored entirely, so none of the branches below handle
     * a cancel.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode != RESULT_OK) {
            return;
        }

        // Media pickers and recorders share these codes; a mediatype extra of 2 marks a video
        // whose path is the first entry of the result array, anything else goes to the picture
        // grid. Either way the picture exclusion is added.
        if (requestCode == 4097
                || requestCode == 4098
                || requestCode == 4099) {

            if (intent!=null && intent.getIntExtra("mediatype", 0) == 2) {
                JSONArray resultjo = JSONArray.parseArray(intent.getStringExtra("result"));
                videoPath = resultjo.getString(0);
                mediatype = 2;
                picUploadLayoutV.setVisibility(View.GONE);
                videoLayoutV.setVisibility(View.VISIBLE);
                videoThumbnailV.onActivityResult(requestCode, resultCode, intent);
            } else {
                mediatype = 1;
                picUploadLayoutV.setVisibility(View.VISIBLE);
                videoLayoutV.setVisibility(View.GONE);
                picUploadLayoutV.onActivityResult(requestCode, resultCode, intent);
            }
            if(!hasShowRecommendTopic){
                IUtil.delayShowSoftInput(contentV);
                loadAllTopic();
            }
            setUnexitTool(true, TYPE_PIC_UNEXIT_COLUMN);

        }else if(requestCode == 4153){
            // These codes forward the intent to the view that started the child screen.
            videoThumbnailV.onActivityResult(requestCode, resultCode, intent);
        }else if(requestCode == 4160 || requestCode == 4161){
            showPostAttachMentLayout.onActivityResult(requestCode,resultCode,intent);
        }else if(requestCode == 4162){
            showPostAudioDataView.onActivityResult(requestCode,resultCode,intent);
        }else if(requestCode ==  IntentUtils.code_image_zoom){
            showPostAudioDataView.onActivityResult(requestCode,resultCode,intent);
        }else if(requestCode == 4101){
            // When doDeal is set, the typed "#" before the cursor is removed before the topic span
            // is inserted.
            if (intent.getBooleanExtra("doDeal", false) && contentV.getSelectionStart() > 0) {
                contentV.getText().delete(contentV.getSelectionStart() - 1, contentV.getSelectionStart());
            }
            // Inserts the chosen topic as a span padded with spaces at the cursor and records it
            // in mList.
            String name = intent.getStringExtra("name");  // 话题名称
            int index = contentV.getSelectionStart(); // 获取当前光标的位置
            Editable edit = contentV.getText();// 获取EditText的文字
            SpannableString span = TextFaceUtil.getSpanTopic(SpannableString.valueOf(" " + name + " "), "");
            edit.insert(index, span);
            // The cursor moves past the insert only when that offset lies within the text.
            if (index + span.length() <= contentV.getText().length()) {
                contentV.setSelection(index + span.length());
            }
            Topic topic = new Topic();
            topic.setName(name);
            mList.add(topic);
        }else if(requestCode == 4100){
            // Type 0 clears the place like the close button; type 1 stores the address and
            // coordinates and restyles the chip.
            int type = intent.getIntExtra("type", 0);
            if(type == 0 ){
                addressClose(addressCloseV);
            }else  if(1 == type){
                location = intent.getStringExtra("address");
                lng = intent.getDoubleExtra("lng",0);
                lat = intent.getDoubleExtra("lat",0);
                showAddress();
            }
        }else if(requestCode == IntentUtils.code_select_name){

            // The typed "@" before the cursor is removed before the mention is inserted.
            if (contentV.getSelectionStart() > 0) {
                contentV.getText().delete(contentV.getSelectionStart() - 1, contentV.getSelectionStart());
            }
            SpannableString s = null;
            // A mention typed with "@" lands here; the span "@name " goes in at the cursor and the
            // id joins atUsers for checkUser.
            String name = intent.getStringExtra("atName");  //@名字
            String id = intent.getStringExtra("atUerId");  // 用户id

            addUser(name, id);


            s = TextFaceUtil.getSpanAt(SpannableString.valueOf("@" + name + " "), "");
            int index = contentV.getSelectionStart(); // 获取当前光标的位置
            Editable edit = contentV.getText();// 获取EditText的文字
            edit.insert(index, s);

            if (index + s.length() <= contentV.getText().length()) {

                contentV.setSelection(index + s.length());
            }
            IUtil.delayShowSoftInput(contentV);
        }
        else if(IntentUtils.code_select_name_click == requestCode){


            // Mentions from the toolbar have no typed "@" to remove, so the span is inserted as it
            // is.
            SpannableString s = null;
            String name = intent.getStringExtra("atName");  //@名字
            String id = intent.getStringExtra("atUerId");  //@id

            addUser(name, id);


            s = TextFaceUtil.getSpanAt(SpannableString.valueOf("@" + name + " "), "");

            int index = contentV.getSelectionStart(); // 获取当前光标的位置
            // 获取EditText的文字

            Editable edit = contentV.getText();
            edit.insert(index, s);

            if (index + s.length() <= contentV.getText().length()) {
                contentV.setSelection(index + s.length());
            }

            IUtil.delayShowSoftInput(contentV);


        }else if(IntentUtils.code_showposr_goods_code == requestCode){
            goodsJo = SafeJsonUtil.parseJSONObject(intent.getStringExtra("goodsJo"));
            showGoods();

        }else if(2999 == requestCode){

            // Picking the current circle again does nothing. Otherwise the text, media, goods and
            // place are packed into predata and PostHelper reopens the editor for the new circle
            // with the draft ids; saveDraftUtil exists here because switching is wired only for
            // new posts.
            String switch_circle_id = intent.getStringExtra("circleId");
            if(circle_id.equals(switch_circle_id)){
                return;
            }

            String fid = intent.getStringExtra("fid");
            String circletitle = intent.getStringExtra("title");


            JSONObject jsonObject = new JSONObject();
            JSONArray array = new JSONArray();
            if (videoLayoutV.getVisibility() != View.VISIBLE) {
                array.add(picUploadLayoutV.getRichContentToJo(contentV.getText().toString()));
            } else {
                array.add(videoThumbnailV.getRichContentToJo(contentV.getText().toString()));
            }


            if(goodsJo!=null){
                jsonObject.put("goods", goodsJo);
            }

            jsonObject.put("richContent", array);

            JSONObject object = new JSONObject();
            // The place object is always built but attached only when a place name exists.
            object.put("address",location);
            object.put("lng",lng);
            object.put("lat",lat);
            if(!TextUtils.isEmpty(location)){
                jsonObject.put("location", object);
            }
            PostHelper postHelper = new PostHelper(getActivity(), PostHelper.ForumType.Show);
            postHelper.setPredata(jsonObject).toChangeForum(fid,switch_circle_id,circletitle,drafid,saveDraftUtil.getDraftMessageId(),isFromDraftBox);

        }else if(requestCode == IntentUtils.code_video_delete){
            // Deleting the video returns to the picture grid and drops the picture exclusion so
            // the greyed tools come back.
            picUploadLayoutV.setVisibility(View.VISIBLE);
            videoLayoutV.setVisibility(View.GONE);
            videoThumbnailV.setPic(null);
            mediatype = 1;
            setUnexitTool(false, TYPE_PIC_UNEXIT_COLUMN);
        }else if(requestCode == 4151){
            // The vote creator's JSON replaces any current vote and is redrawn.
            voteJo = SafeJsonUtil.parseJSONObject(intent.getStringExtra("VOTE_CREAT_CONENT"));
            showVote();
        }else if(requestCode == 4168 ){
            picUploadLayoutV.onActivityResult(requestCode,resultCode,intent);
        }else if(requestCode == 4176 ){
            // An audio file from AudioFileActivity is shaped like a recording result, a duration
            // plus a path.
            JSONObject json = new JSONObject();
            json.put("time",intent.getIntExtra("time",0));
            json.put("filePath",intent.getStringExtra("filePath"));
            showPostAudioDataView.setData(json);
        }else if(requestCode == IntentUtils.code_content_auth_setting){
            // The settings screen returns the whole auth config, which replaces the current one.
            contentAuthConfig = intent.getParcelableExtra("content_auth_setting");
        }else if(requestCode == IntentUtils.code_collection_create){
            // A newly created collection becomes the selection; the selection dialog is closed
            // either way.
            CollectionCreateBean parcelableExtra = intent.getParcelableExtra("collection_create");
            if(parcelableExtra != null){
                model.getCollectionBean().setValue(parcelableExtra);
            }
            getCollectionSelectDialog().dismiss();
        }
    }

    /**
     * Appends without checking for duplicates; checkUser drops them later.
     */
    public void addUser(String name,String id){
        AtUser atUser = new AtUser();
        atUser.setName(name);
        atUser.setUserId(id);
        atUsers.add(atUser);
    }

    public String checkUser(){
      // newList keeps each AtUser once across calls, as decided by the set. Ids of users whose
      // name appears in the current text are written anew with a trailing comma. Example: ids 12
      // and 34 where only the first name is present give "12,".
      atUserIdsStr = "";
      for (AtUser atUser : atUsers){
           if(set.add(atUser)){
                newList.add(atUser);
           }
      }
        String content = contentV.getText().toString();

        for (AtUser atUser : newList){
            if(TextUtils.isEmpty(atUser.getName())){
                continue;
            }
            // Names are matched as plain substrings, so a mention named "Al" also counts when only
            // "Alice" remains in the text.
            if(content.indexOf(atUser.getName())!=-1){
                atUserIdsStr +=atUser.getUserId()+",";
            }

        }

      return atUserIdsStr;
    }

    /**
     * Both persist across checkUser calls; deduplication depends on AtUser's equals and hashCode.
     */
    HashSet<AtUser> set =  new HashSet<AtUser>();
    List<AtUser> newList =  new ArrayList();

    /**
     * The topic limit is checked before the tag, so at the limit even a chip without a topic shows
     * the toast.
     */
    @Override
    public void onClick(View view) {

        Topic topic = (Topic) view.getTag();
        if(isMaxTopic()){
            showToast("最多选择" + SafeJsonUtil.getInteger(siteConfig.choose_topic_max) + "个话题");
            return;
        }

        if (topic == null) {
            return;
        }
        toContent(topic);
        View popupView = LayoutInflater.from(this).inflate(R.layout.show_popup_topic_participation, null, false);
        // Activity rules are HTML shown in a web view; the popup appears only when the topic has
        // an open activity, though the topic is inserted either way.
        if (!TextUtils.isEmpty(topic.getActivity_rules())) {
            MagWebView webview = popupView.findViewById(R.id.webview);
            webview.setVisibility(View.VISIBLE);
            webview.loadDataWithBaseURL("https://app.site.example/", topic.getActivity_rules(), "text/html", "utf-8", null);

        }

        FrescoImageView coverImage = popupView.findViewById(R.id.cover_image);
        ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
        // The cover keeps a 246:90 ratio based on screen width; on a 1080px screen its height is
        // 1080*90/246 = 395px.
        layoutParams.width = IUtil.getDisplayWidth() - IUtil.dip2px(getActivity(), 80);
        layoutParams.height = IUtil.getDisplayWidth() * 90 / 246;
        coverImage.setLayoutParams(layoutParams);
        coverImage.setWidthAndHeight(layoutParams.width, layoutParams.height);
        coverImage.loadView(topic.getCoverPic(), R.color.grey_bg);
        final VideoPopupWindow mVideoPopupWindow = new VideoPopupWindow(this, popupView);

        if ("1".equals(topic.getIs_open_activity())) {

            mVideoPopupWindow.show(this);
        }


    }


    /**
     * An empty or zero choose_topic_max disables the limit; otherwise topics are counted in the
     * current text. Example: limit 3 with three topics present returns true, blocking a fourth.
     */
    public boolean isMaxTopic(){

        return !TextUtils.isEmpty(siteConfig.choose_topic_max) && SafeJsonUtil.getInteger(siteConfig.choose_topic_max)!=0 && TextFaceUtil.getMatchTopicCount(contentV.getText().toString()) >= SafeJsonUtil.getInteger(siteConfig.choose_topic_max);
    }

    /**
     * Logged-out users go to login; the fan picker returns under code_select_name_click.
     */
    public void onAt() {
        if (UserApi.checkLogin()) {
            UrlSchemeProxy.atFans(this).user_id(Ioc.get(UserPreference.class).getUserId() + "").goForResult(IntentUtils.code_select_name_click);
        } else {
            UrlSchemeProxy.login(this).go();
        }
    }

    /**
     * Item 0 opens the inline record box; item 1 picks an audio file, passing voiceConfigJo along,
     * with result 4176.
     */
    private void audioTypeSelect() {
        IUtil.hideSoftInput(contentV);
        ActionSheet actionSheet = new ActionSheet(getActivity());
        actionSheet.setItems("录音", true);
        actionSheet.setItems("添加音频文件", true);
        actionSheet.show(getActivity());
        actionSheet.setOnActionClickListener(new ActionSheet.OnActionClickListener<Integer>() {
            @Override
            public void onAction(Integer integer) {
                switch (integer) {
                    case 0:
                        toolbarOperation(recordBoxV);
                        break;
                    case 1:
                        Intent intent = new Intent(getActivity(), AudioFileActivity.class);
                        intent.putExtra("voiceConfigJo", voiceConfigJo);
                        startActivityForResult(intent, 4176);
                        break;
                }
            }
        });
    }

    /**
     * Dispatches on the view's type tag; setUnexitTool removes the listener from greyed tools, so
     * this runs only for enabled ones.
     */
    View.OnClickListener toolClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int type = (int) v.getTag();
            if (type == TYPE_PIC) {
                picDefSelect();
            } else if (type == TYPE_AT) {
                onAt();
            } else if (type == TYPE_TOPIC) {
                topicLayoutClick();
            } else if (type == TYPE_MIC) {
                audioTypeSelect();
            } else if (type == TYPE_FACE) {
                onFace(v);
            } else if (type == TYPE_VOTE) {
                onVote();
            } else if (type == TYPE_ATTACHMENT) {
                if (hasAttachOnSecondEdit) {
                    showToast("暂不支持编辑");
                    return;
                }
                Intent intent = new Intent(getActivity(), FileOperationActivity.class);
                if(attachConfigJo!=null){
                    intent.putExtra("attachConfigJo",attachConfigJo.toJSONString());
                }
                // The current attachments are passed in so the file screen can edit them; its
                // result arrives under 4160.
                intent.putExtra("result",showPostAttachMentLayout.getAttachmentResult().toJSONString());
                startActivityForResult(intent, 4160);
            } else if (type == TYPE_LINK) {
                // A new panel is made on each tap and kept in addLinkPanel so the result launcher
                // can route the picked result to it.
                addLinkPanel = new AddLinkPanel(getActivity(), new AddLinkPanel.AddLinkCallback() {
                    @Override
                    public void addLink(JSONObject jsonObject) {
                        showLink(jsonObject);
                    }

                    @Override
                    public void onCancle() {
                        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                });
                popupContainerV.addPanel(addLinkPanel);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else if (type == TYPE_LONGCONTENT) {
                //长文
                if(!TextUtils.isEmpty(contentId)){
                    showToast("暂不支持编辑");
                    return;
                }
                if(TextUtils.isEmpty(circle_id)){
                    showToast("请先选择版块");
                    return;
                }
                // Long content is only for new posts in a chosen circle; the current text, media,
                // goods and place move over as predata and this screen finishes.
                JSONObject jsonObject = new JSONObject();
                JSONArray array = new JSONArray();
                if (videoLayoutV.getVisibility() != View.VISIBLE) {
                    array.add(picUploadLayoutV.getRichContentToJo(contentV.getText().toString()));
                } else {
                    array.add(videoThumbnailV.getRichContentToJo(contentV.getText().toString()));
                }

                if(goodsJo!=null){
                    jsonObject.put("goods", goodsJo);
                }

                jsonObject.put("richContent", array);

                JSONObject object = new JSONObject();
                object.put("address",location);
                object.put("lng",lng);
                object.put("lat",lat);
                if(!TextUtils.isEmpty(location)){
                    jsonObject.put("location", object);
                }

                Intent intent = new Intent();
                intent.setClass(getActivity(), LongContentPostAcitivity.class);
                intent.putExtra("circleId", circle_id);
                intent.putExtra("title", circleTitle);
                intent.putExtra("predata",jsonObject.toJSONString());
                startActivity(intent);
                finish();

            }else if(type == TYPE_REPRINT){
                // Reprinting replaces the text and compresses each image into the picture grid.
                ReprintedPanel reprintedPanel = new ReprintedPanel(getActivity(), new ReprintedPanel.ReprintedCallback() {
                    @Override
                    public void reprinted(String content, List<String> imgUrl) {
                        mediatype = 1;
                        contentV.setText(content);
                        for (int i = 0; i < imgUrl.size(); i++) {
                            picUploadLayoutV.compressPhoto(imgUrl.get(i));
                        }
                    }

                    @Override
                    public void onCancle() {
                        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                });
                popupContainerV.addPanel(reprintedPanel);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }else if(type == TYPE_PC_POST){
                UrlScheme.toUrl(getActivity(), API.Show.pcPosterArticle);
            }
        }
    };

    /**
     * A topic without a name is ignored; the span is inserted with padding spaces at the cursor
     * and the topic is recorded in mList.
     */
    private void toContent(Topic topic) {

        if (TextUtils.isEmpty(topic.getName())) {
            return;
        }

        int index = contentV.getSelectionStart(); // 获取当前光标的位置
        Editable edit = contentV.getText();// 获取EditText的文字

        SpannableString span = TextFaceUtil.getSpanTopic(SpannableString.valueOf(" " + topic.getName() + " "), "");
        edit.insert(index, span);
        if (index + span.length() <= contentV.getText().length()) {
            contentV.setSelection(index + span.length());
        }

        mList.add(topic);


    }

    /**
     * Needs a circle and room under the topic limit; the search result comes back under 4101.
     */
    public void topicLayoutClick() {

        if(TextUtils.isEmpty(circle_id)){
            showToast("请先选择版块");
            return;
        }

        if(isMaxTopic()){
            showToast("最多选择" + SafeJsonUtil.getInteger(siteConfig.choose_topic_max) + "个话题");
            return;
        }

        UrlSchemeProxy.search_topic(this).circle_id(circle_id).goForResult(4101);
    }

    public void onFace(View v) {
        toolbarOperation(facelayout);
    }

    /**
     * Also bound to taps on the vote card. An existing vote is passed to the creator for editing,
     * and the result returns under 4151.
     */
    @OnClick(R.id.votelayout)
    public void onVote() {
        if(hasVoteOnSecondEdit){
            showToast("暂不支持编辑");
            return;
        }
        Intent intent = new Intent(getActivity(), CreateVoteActivity.class);
        if(voteJo!=null){
            intent.putExtra("voteJoS",voteJo.toJSONString());
        }
        startActivityForResult(intent, 4151);
    }

    /**
     * Removing the vote drops its exclusion so the greyed tools come back.
     */
    @OnClick(R.id.vote_delete)
    public void onVoteDelete() {
        voteJo = null;
        votelayout.setVisibility(View.GONE);
        setUnexitTool(false, TYPE_VOTE_UNEXIT_COLUMN);
    }


    /**
     * Last link panel opened; the result launcher registered in onCreate routes results to it.
     */
    AddLinkPanel addLinkPanel;
    @OnClick(R.id.more)
    public void onMoreClick(View v) {

        toolbarOperation(moreboxV);

    }

    /**
     * Tapping the same panel again hides it and restores the keyboard; otherwise the keyboard
     * hides and 200ms later all panels close and the target opens. The more icon is refreshed at
     * 210ms, after that switch.
     */
    private void toolbarOperation(View view) {
        if (latelyFrontView == view) {
            if (view.getVisibility() == View.VISIBLE) {
                hideToolbarOperation();
                IUtil.showSoftInput(contentV);
            } else {

                IUtil.hideSoftInput(contentV);
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(View.VISIBLE);
                        view.bringToFront();
                    }
                }, 200);

            }
        } else {
            IUtil.hideSoftInput(contentV);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideToolbarOperation();
                    view.setVisibility(View.VISIBLE);
                    view.bringToFront();
                }
            }, 200);
        }
        latelyFrontView = view;


        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                moreToolV.setImageResource(moreboxV.getVisibility() == View.VISIBLE ? R.drawable.show_post_more_f : R.drawable.show_post_more_n);
            }
        }, 210);

    }

    /**
     * Hides every child of the panel box.
     */
    private void hideToolbarOperation() {
        for (int i = 0; i < panelBoxV.getChildCount(); i++) {
            panelBoxV.getChildAt(i).setVisibility(View.GONE);
        }
    }


    @OnTextChanged(R.id.content)
    public void onContentTextChanged() {
        if (TextUtils.isEmpty(contentV.getText().toString())) {
            return;
        }
        contentV.getText().toString().contains("#");
    }

    @OnClick(R.id.location)
    public void locationClick() {
        Intent intent = new Intent(this, ShowPositionActivity.class);
        startActivityForResult(intent, 4100);
    }

    /**
     * Clears only the place name; lng and lat stay set but are read only alongside a non-empty
     * location.
     */
    @OnClick(R.id.address_close)
    public void addressClose(View view) {
        location = null;
        locPlaceV.setText("你在哪里?");
        locPlaceV.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_shallow));
        addressCloseV.setVisibility(View.GONE);
        locIconV.setImageResource(R.drawable.show_post_location_n);
        locationLayout.setBackgroundResource(R.drawable.bg_show_post_loc_n);
    }

    /**
     * Shows the place name in the chip with the filled icon and the close button.
     */
    public void showAddress(){

        locPlaceV.setText(location);
        locPlaceV.setTextColor(Color.parseColor("#586B94"));
        addressCloseV.setVisibility(View.VISIBLE);
        locIconV.setImageResource(R.drawable.show_post_location_f);
        locationLayout.setBackground(null);
    }
    /**
     * Until the manage config arrives, a loading toast shows. checkEdit blocks changes; with
     * isRule the selection dialog opens on the current choice, otherwise a tip shows whose confirm
     * button has a label only when a link exists and opens that link.
     */
    @OnClick(R.id.gather)
    public void gatherClick() {
        if(model.getCollectionManage().getValue() != null){
            if(model.checkEdit()){
                showToast(getString(R.string.collection_end_tip));
                return;
            }
            CollectionManageBean collectionManageBean = model.getCollectionManage().getValue();
            if(collectionManageBean.getIsRule()){
                getCollectionSelectDialog().setData(model.getCollectionBean().getValue());
                getCollectionSelectDialog().show();
            }else{
                Ioc.get(IDialog.class).showDialog(getActivity(), "提示",collectionManageBean.getTipText(), "取消", TextUtils.isEmpty(collectionManageBean.getLink()) ? "" : collectionManageBean.getBtnDes(), i -> {
                    if(i == DialogInterface.BUTTON_POSITIVE){
                        UrlScheme.toUrl(getActivity(),collectionManageBean.getLink());
                    }
                });
            }

        }else{
            showToast(getString(R.string.loading_tip));
        }
    }

    /**
     * A fresh bean replaces the selection, and the observer restyles the chip.
     */
    @OnClick(R.id.gather_close)
    public void gatherCloseClick() {
        model.getCollectionBean().setValue(new CollectionCreateBean());
    }


    /**
     * Needs audio permission and ignores double taps; recorded seconds are rounded to the nearest
     * whole, e.g. 2.6 becomes 3 and 2.4 becomes 2.
     */
    @OnClick(R.id.iv_record_img)
    public void ivRcordLayoutClick() {
        //麦克风权限
        if (!new PermissionChecker(this).hasAudioPermission(this)) {
           return;
        }
        if (OnClickUtil.isFastDoubleClick()) {
            return;
        }
        RecordPopWindow popWindow = new RecordPopWindow(getActivity());
        popWindow.setData(voiceConfigJo);
        popWindow.show();
        popWindow.setFinishRecorderCallBack(new RecordPopWindow.AudioFinishRecorderCallBack() {
            @Override
            public void onFinish(float time, String filePath) {
                JSONObject jo = new JSONObject();
                jo.put("time", (int) (time + 0.5f));
                jo.put("filePath", filePath);
                showPostAudioDataView.setData(jo);
                recordBoxV.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Opens the video preview with deletion allowed; a delete returns under code_video_delete.
     */
    @OnClick(R.id.video_layout)
    public void videoLayoutClick() {
        if(TextUtils.isEmpty(videoPath)){
            return;
        }
        Intent intent = new Intent(this, VideoPicActivity.class);
        intent.putExtra("url", videoPath);
        intent.putExtra("isDelete","1");
        startActivityForResult(intent,IntentUtils.code_video_delete);
        overridePendingTransition(R.anim.zoomin, R.anim.alpha_out);
    }

    /**
     * System back and the navigator back button share showPostFinish.
     */
    @Override
    public void onBackPressed() {
        showPostFinish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (picUploadLayoutV.getVisibility() != View.VISIBLE) {
            videoLayoutV.getVisibility();
        }

    }
    private SharePostPopWindow sharePostPopWindow;

    @OnClick(R.id.navi_back) public void naviBackClick(){
        showPostFinish();
    }

    boolean isIntobehavior;


    /**
     * Playback is paused only when it is running.
     */
    @Override
    protected void onStop() {
        super.onStop();

        if (showPostAudioDataView != null && showPostAudioDataView.isPlaying()) {
            // 暂停播放
            showPostAudioDataView.onPlayClick(null);
        }
    }
    /**
     * Back handling order: collapse an open sheet, dismiss the share popup, leave at once when
     * nothing was entered, then ask. New posts offer saving a draft or leaving, and saveDraftUtil
     * hears the choice first; second edits finish on any button except continue.
     */
    public void showPostFinish() {

        if(isIntobehavior){
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            return;
        }
        if(sharePostPopWindow!=null && sharePostPopWindow.isShowing()){
            sharePostPopWindow.dismiss();
            return;
        }

        if ((TextUtils.isEmpty(contentV.getText().toString()) && picUploadLayoutV.getPics().size() < 1 && videoLayoutV.getVisibility() != View.VISIBLE)) {
            super.onBackPressed();
            return;
        }


        if (TextUtils.isEmpty(contentId)) {
            Ioc.get(IDialog.class).showDialog(getActivity(), "提示", "内容还没有发布，确定退出？", "保存草稿", "直接退出", new DialogCallBack() {
                @Override
                public void onClick(int which) {
                    saveDraftUtil.exitTip(which);
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        ShowPost2Activity.super.onBackPressed();
                    } else {
                        saveDraf();
                        finish();
                    }
                }
            });
        } else {
            Ioc.get(IDialog.class).showDialog(getActivity(), "是否退出二次编辑", "退出后将不保留修改内容", "放弃编辑", "继续编辑", new DialogCallBack() {
                @Override
                public void onClick(int which) {
                    if (which != DialogInterface.BUTTON_POSITIVE) {
                        finish();
                    }
                }
            });


        }
    }

    /**
     * Writes the same snapshot shape as predata, adding vest for an alternate identity, and keeps
     * the returned id in drafid.
     */
    public void saveDraf(){
        JSONObject jsonObject = new JSONObject();
        JSONArray array = new JSONArray();
        if (videoLayoutV.getVisibility() != View.VISIBLE) {
            array.add(picUploadLayoutV.getRichContentToJo(contentV.getText().toString()));
        } else {
            array.add(videoThumbnailV.getRichContentToJo(contentV.getText().toString()));
        }

        jsonObject.put("richContent", array);

        JSONObject object = new JSONObject();
        object.put("address",location);
        object.put("lng",lng);
        object.put("lat",lat);
        if(!TextUtils.isEmpty(location)){
            jsonObject.put("location", object);
        }
        if (!TextUtils.isEmpty(vest_user_id)) {
            JSONObject vestJo = new JSONObject();
            vestJo.put("vest_id", vest_user_id);
            vestJo.put("name", vest_name);
            vestJo.put("head", vest_head);
            jsonObject.put("vest", vestJo);
        }
        drafid = saveDraftUtil.saveDraft(PostHelper.ForumType.Show, jsonObject, circle_id, "", circleTitle);
    }
    /**
     * Readings with a zero or Double.MIN_VALUE coordinate turn isLocation off and are not stored;
     * a null reading is ignored and leaves the flag unchanged.
     */
    private void initLocation() {

        Ioc.get(LocationComp.class).registLocation(new LocationComp.LocationCallback() {
            @Override
            public void onLocation(Location location) {

                if (location == null) {
                    return;
                }
                if (location.getLatitude() == Double.MIN_VALUE || location.getLongitude() == Double.MIN_VALUE || location.getLatitude() == 0 || location.getLongitude() == 0) {
                    isLocation = false;
                    return;
                }
                locationBean.setLatitude(location.getLatitude());
                locationBean.setLongitude(location.getLongitude());

            }
        });

    }


    /**
     * Removing the link drops its exclusion so the greyed tools come back.
     */
    @OnClick(R.id.linkdelete)
    public void deleteLink() {
        linkLayout.setVisibility(View.GONE);
        linkJo = null;
        setUnexitTool(false, TYPE_LINK_UNEXIT_COLUMN);

    }

    /**
     * A null or empty object hides the card and drops the goods exclusion; otherwise the card
     * shows cover, title and unit plus price, hiding the price when it is empty. The close box
     * clears goods the same way.
     */
    public void showGoods(){
        if(goodsJo!=null && goodsJo.size()>0){
            goodsContentBoxV.setVisibility(View.VISIBLE);
            goodsPicV.loadView(SafeJsonUtil.getString(goodsJo, "cover"), R.color.image_def);
            goodsTitlev.setText(SafeJsonUtil.getString(goodsJo, "title"));
            goodsPriceV.setText(SafeJsonUtil.getString(goodsJo, "unit") + SafeJsonUtil.getString(goodsJo, "price"));
            goodsPriceV.setVisibility(!TextUtils.isEmpty(SafeJsonUtil.getString(goodsJo, "price")) ? View.VISIBLE : View.GONE);
            setUnexitTool(true, TYPE_GOODS_UNEXIT_COLUMN);
            closeBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setUnexitTool(false, TYPE_GOODS_UNEXIT_COLUMN);
                    goodsContentBoxV.setVisibility(View.GONE);
                    goodsJo = null;
                }
            });
        }else{
            goodsContentBoxV.setVisibility(View.GONE);
            setUnexitTool(false, TYPE_GOODS_UNEXIT_COLUMN);
        }
    }



    /**
     * linkJo is set and the link exclusion added before any branch. Fields are toggled by type: 1
     * shows the title only, 2 adds artist and play views, "show", "thread", "topic" and "collect"
     * use the local card, and "job" switches to the job layout without a picture.
     */
    public void showLink(JSONObject jsonObject){
        linkLayout.setVisibility(View.VISIBLE);
        linkJo = jsonObject;
        setUnexitTool(true, TYPE_LINK_UNEXIT_COLUMN);
        FrescoImageView linkPicV = linkLayout.findViewById(R.id.linkpic);
        linkPicV.loadView(SafeJsonUtil.getString(jsonObject, "cover"), R.drawable.link_icon);
        linkPicV.setVisibility(View.VISIBLE);
        TextView linkTitleV = linkLayout.findViewById(R.id.linktitle);
        TextView artistV = linkLayout.findViewById(R.id.artist);
        linkTitleV.setText(SafeJsonUtil.getString(jsonObject, "title"));
        View linkplayV = linkLayout.findViewById(R.id.linkplay);
        View grouplayV = linkLayout.findViewById(R.id.group);
        TextView name = linkLayout.findViewById(R.id.loc_link_name);
        TextView author = linkLayout.findViewById(R.id.loc_link_author);
        TextView tips = linkLayout.findViewById(R.id.loc_link_tips);
        TextView type = linkLayout.findViewById(R.id.loc_link_type);
        name.setTextColor(Color.parseColor("#333333"));
        linkLayout.findViewById(R.id.joblayout).setVisibility(View.GONE);


        if (SafeJsonUtil.getInteger(jsonObject, "type") == 1) {
            linkTitleV.setMaxLines(2);
            grouplayV.setVisibility(View.VISIBLE);

            artistV.setVisibility(View.GONE);
            linkTitleV.setVisibility(View.VISIBLE);
            linkplayV.setVisibility(View.GONE);
            linkLayout.findViewById(R.id.loc_link_layout).setVisibility(View.GONE);
        } else if (SafeJsonUtil.getInteger(jsonObject, "type") == 2) {
            grouplayV.setVisibility(View.VISIBLE);
            linkTitleV.setMaxLines(1);
            artistV.setText(SafeJsonUtil.getString(jsonObject, "artist"));
            artistV.setVisibility(View.VISIBLE);

            linkplayV.setVisibility(View.VISIBLE);
            linkLayout.findViewById(R.id.loc_link_layout).setVisibility(View.GONE);
        }else if("show".equals(SafeJsonUtil.getString(jsonObject, "type"))){
            linkLayout.findViewById(R.id.loc_link_layout).setVisibility(View.VISIBLE);
            linkplayV.setVisibility(View.GONE);
            grouplayV.setVisibility(View.GONE);

            if("3".equals(SafeJsonUtil.getString(jsonObject, "show_type"))){
                name.setMaxLines(1);
                author.setVisibility(View.VISIBLE);
                name.setText(TextFaceUtil.parseFaceLink(SafeJsonUtil.getString(jsonObject, "title")));
                author.setText(SafeJsonUtil.getString(jsonObject,"artist"));
            }else {
                name.setMaxLines(2);
                author.setVisibility(View.GONE);
                name.setTextColor(Color.parseColor("#999999"));
                // The span colours the artist and the full-width colon after it, e.g. artist "Ann"
                // covers the first 4 characters.
                SpannableString spannableString = SpannableString.valueOf(TextFaceUtil.parseFaceLink(SafeJsonUtil.getString(jsonObject,"artist") + "：" + SafeJsonUtil.getString(jsonObject, "title")));
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#333333"));    //设置文件颜色
                        ds.setUnderlineText(false);      //设置下划线
                    }

                    @Override
                    public void onClick(View widget) {

                    }
                }, 0, SafeJsonUtil.getString(jsonObject,"artist").length() + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                name.setText(spannableString);

            }
            type.setText(SafeJsonUtil.getString(jsonObject, "tags_txt_arr.0"));
            tips.setText(SafeJsonUtil.getString(jsonObject, "content_des"));
            tips.setVisibility(TextUtils.isEmpty(SafeJsonUtil.getString(jsonObject, "content_des")) ? View.GONE : View.VISIBLE);
        }else if("thread".equals(SafeJsonUtil.getString(jsonObject, "type"))){
            linkLayout.findViewById(R.id.loc_link_layout).setVisibility(View.VISIBLE);
            grouplayV.setVisibility(View.GONE);
            linkplayV.setVisibility(View.GONE);

            type.setText(SafeJsonUtil.getString(jsonObject, "tags_txt_arr.0"));
            tips.setText(SafeJsonUtil.getString(jsonObject, "content_des"));
            tips.setVisibility(TextUtils.isEmpty(SafeJsonUtil.getString(jsonObject, "content_des")) ? View.GONE : View.VISIBLE);

            name.setMaxLines(1);
            name.setText(TextFaceUtil.parseFaceLink(SafeJsonUtil.getString(jsonObject, "title")));
            author.setVisibility(View.VISIBLE);
            author.setText(SafeJsonUtil.getString(jsonObject,"artist"));

        }else if( "topic".equals(SafeJsonUtil.getString(jsonObject, "type")) || "collect".equals(SafeJsonUtil.getString(jsonObject, "type")) ){
            linkLayout.findViewById(R.id.loc_link_layout).setVisibility(View.VISIBLE);
            grouplayV.setVisibility(View.GONE);
            linkplayV.setVisibility(View.GONE);

            type.setText(SafeJsonUtil.getString(jsonObject, "tags_txt_arr.0"));
            tips.setText(SafeJsonUtil.getString(jsonObject, "content_des"));
            tips.setVisibility(TextUtils.isEmpty(SafeJsonUtil.getString(jsonObject, "content_des")) ? View.GONE : View.VISIBLE);

            name.setMaxLines(1);
            name.setText(TextFaceUtil.parseFaceLink(SafeJsonUtil.getString(jsonObject, "title")));
            author.setVisibility(View.GONE);
        }else if("job".equals(SafeJsonUtil.getString(jsonObject, "type"))){
            linkLayout.findViewById(R.id.loc_link_layout).setVisibility(View.GONE);
            linkplayV.setVisibility(View.GONE);
            grouplayV.setVisibility(View.GONE);
            linkplayV.setVisibility(View.GONE);
            linkPicV.setVisibility(View.GONE);
            linkLayout.findViewById(R.id.joblayout).setVisibility(View.VISIBLE);

            TextView titlev = linkLayout.findViewById(R.id.title);
            TextView timev = linkLayout.findViewById(R.id.time);
            TextView moneyv = linkLayout.findViewById(R.id.money);
            TextView unitv = linkLayout.findViewById(R.id.unit);
            timev.setText(SafeJsonUtil.getString(jsonObject,"area"));

            titlev.setText(SafeJsonUtil.getString(jsonObject, "title"));
            moneyv.setText(SafeJsonUtil.getString(jsonObject, "money"));
            unitv.setText(SafeJsonUtil.getString(jsonObject, "unit"));

        }
    }

    /**
     * expire_time is in seconds and "-1" means no deadline; e.g. 1000 becomes 1000000 ms before
     * formatting. The vote exclusion is added on every call, also when a vote is only replaced.
     */
    public  void showVote(){
        votelayout.setVisibility(View.VISIBLE);

        FrescoImageView votePicV = votelayout.findViewById(R.id.votepic);
        votePicV.loadView(Ioc.get(SiteConfig.class).post_vote_icon, R.color.image_def);

        setUnexitTool(true, TYPE_VOTE_UNEXIT_COLUMN);

        voteContentV.setText("[投票]" + SafeJsonUtil.getString(voteJo, "title"));

        String end = SafeJsonUtil.getString(voteJo, "expire_time");
        if(!"-1".equals(end)){
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            long expire_time = SafeJsonUtil.getLong(voteJo, "expire_time") * 1000;
            end = simpleDateFormat.format(expire_time);
        }else{
            end = "无";
        }

        votetipV.setText(("1".equals(SafeJsonUtil.getString(voteJo, "is_anonymous")) ? "匿名投票" : "普通投票") + "  截止时间 " + end);
    }
    // 合集弹窗
    private CollectionSelectDialog collectionSelectDialog;

    /**
     * Created once and reused, so onActivityResult can dismiss the same dialog that gatherClick
     * showed.
     */
    private CollectionSelectDialog getCollectionSelectDialog() {
        if (collectionSelectDialog == null) {
            collectionSelectDialog = new CollectionSelectDialog(getActivity());
        }
        return collectionSelectDialog;
    }

    /**
     * Sends the current auth config; the edited copy returns under code_content_auth_setting.
     */
    @OnClick(R.id.setting)
    public void settingClcik() {
        startActivityForResult(
                new Intent(getActivity(), ContentAuthSettingActivity.class)
                        .putExtra("content_auth_setting", contentAuthConfig), IntentUtils.code_content_auth_setting);
    }
}
