/*
 * Shows a forum or circle header in two parts, each switched on by flags: basic info (name,
 * description, join button) and active users (first moderator and a row of fan avatars). The flags
 * are stored by isShowBasicInformationAndActiveUser and read again on each bindView, so they
 * persist across rebinds. The join button requires login and then posts a follow or unfollow
 * request. On success it flips the local isjoined value and re-binds. Clicks on the active-user
 * area open a member list, and clicks on show_box are passed to an optional Callback.
 */
package net.duohuo.magappx.circle.forum.dataview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.build.UrlSchemeProxy;
import net.duohuo.core.dataview.DataView;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.main.login.UserApi;

public class ForumBasicInfomationDataView extends DataView<JSONObject> {

    @BindView(R.id.info)
    TextView infoV;
    @BindView(R.id.infolayout)
    View infolayoutV;
    @BindView(R.id.create_time)
    TextView createTimeV;
    @BindView(R.id.add)
    TextView addV;

    @BindView(R.id.host_head)
    FrescoImageView hostHeadV;
    @BindView(R.id.host_name)
    TextView hostNameV;
    @BindView(R.id.active_rank_text)
    TextView activeRankTextV;
    @BindView(R.id.fans_layout)
    ViewGroup fansLayoutV;
    @BindView(R.id.arrow)
    ImageView arrowV;
    @BindView(R.id.active_user)
    View active_user;
    @BindView(R.id.host_layout)
    View hostLayoutV;

    /**
     * Set on each bind that shows basic info: true when the data has a non-empty fid.
     */
    private boolean isForum;

    /**
     * Optional listener. itemClick does nothing while it is null.
     */
    Callback callback;
    boolean isCircleInfomation = false; //是否显示圈子基本信息
    boolean isActiveUser = false; //是否显示活跃用户

    public ForumBasicInfomationDataView(Context context) {
        super(context);
        setView(View.inflate(context, R.layout.item_forum_basic_infomation,null));
    }

    /**
     * Besides storing the flags for later binds, this applies the matching visibility right away.
     * Text content is only filled by bindView.
     */
    public void isShowBasicInformationAndActiveUser(boolean isCircleInfomation,boolean isActiveUser){
        this.isCircleInfomation = isCircleInfomation;
        this.isActiveUser = isActiveUser;
        if (isCircleInfomation){
            infoV.setVisibility(View.VISIBLE);
            createTimeV.setVisibility(View.VISIBLE);
            addV.setVisibility(View.VISIBLE);
        }else {
            infoV.setVisibility(View.GONE);
            createTimeV.setVisibility(View.GONE);
            addV.setVisibility(View.GONE);
        }
        if (isActiveUser){
            active_user.setVisibility(View.VISIBLE);
        }else {
            active_user.setVisibility(View.GONE);
        }
    }

    /**
     * Filled from the white color resource when the bindings are made.
     */
    @BindColor(R.color.white)
    int white;

    /**
     * Switches the name, host name and rank label to opaque white, the description to white with
     * 0xCC alpha, and swaps in the light arrow. bindView never resets these, so they last across
     * rebinds.
     */
    public void lightMode() {
        infoV.setTextColor(Color.parseColor("#FFFFFF"));
        hostNameV.setTextColor(Color.parseColor("#FFFFFF"));
        activeRankTextV.setTextColor(Color.parseColor("#FFFFFF"));
        createTimeV .setTextColor(Color.parseColor("#CCFFFFFF"));
        arrowV.setImageResource(R.drawable.form_arrow_light_active_user);
    }

    @Override
    public void bindView(JSONObject data) {
        if (isCircleInfomation){
            infolayoutV.setVisibility(View.VISIBLE);
            addV.setVisibility(View.VISIBLE);
            infoV.setText(SafeJsonUtil.getString(data, "name"));
            String des = "";
            // simple_des is preferred and des is the fallback. If both are empty the description
            // line is hidden.
            if (!TextUtils.isEmpty(SafeJsonUtil.getString(data,"simple_des"))){
                des = SafeJsonUtil.getString(data,"simple_des");
            }else {
                des = SafeJsonUtil.getString(data,"des");
            }
            createTimeV.setText(des);
            createTimeV.setVisibility(TextUtils.isEmpty(des)?View.GONE:View.VISIBLE);
            isForum = !TextUtils.isEmpty(SafeJsonUtil.getString(data, "fid"));
            boolean isjoined = SafeJsonUtil.getBoolean(data, "isjoined");
            // Once joined, the button is hidden rather than shown with the joined label.
            if (isjoined) {
                addV.setText(R.string.forum_button_joined);
                addV.setVisibility(View.GONE);
            }else{
                addV.setVisibility(View.VISIBLE);
                addV.setText(R.string.forum_button_join);
            }

        }else {
            infolayoutV.setVisibility(View.GONE);
            addV.setVisibility(View.GONE);
        }

        if (isActiveUser){
            active_user.setVisibility(View.VISIBLE);
            JSONObject circleActiveList = SafeJsonUtil.getJSONObject(data,"circle_active_list");
            JSONArray moderators = SafeJsonUtil.getJSONArray(circleActiveList,"moderators");
            // Only the first moderator is shown. With no moderators the whole host row is hidden.
            if (moderators != null && moderators.size()>0){
                hostLayoutV.setVisibility(View.VISIBLE);
                JSONObject host = SafeJsonUtil.getJSONObjectFromArray(moderators,0);
                hostHeadV.loadView(SafeJsonUtil.getString(host,"head"),R.color.image_def,true);
                hostNameV.setText(SafeJsonUtil.getString(host,"name"));
            }else {
                hostLayoutV.setVisibility(View.GONE);
            }
            JSONArray fansList = SafeJsonUtil.getJSONArray(circleActiveList,"fans_list");
            // Every child of the fans layout is treated as an avatar slot. With 5 slots and 3
            // fans, slots 0–2 load avatars and slots 3–4 are hidden.
            for (int i = 0; i < fansLayoutV.getChildCount(); i++) {
                FrescoImageView fansV = (FrescoImageView) fansLayoutV.getChildAt(i);
                if (i < fansList.size()){
                    fansV.setVisibility(View.VISIBLE);
                    fansV.loadView(SafeJsonUtil.getString(SafeJsonUtil.getJSONObjectFromArray(fansList,i),"head"), R.color.image_def,true);
                }else {
                    fansV.setVisibility(View.GONE);
                }
            }
        }else {
            active_user.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.add)
    public void onClick(View view) {
        // The callback runs once the user is logged in. The context must be an Activity because of
        // this cast.
        UserApi.afterLogin((Activity) context, new UserApi.LoginCallBack() {
            @Override
            public void onLogin() {
                // isjoined is read when the callback runs, not when the button was tapped, and it
                // picks the unfollow or the follow endpoint.
                boolean isjoined = SafeJsonUtil.getBoolean(getData(), "isjoined");
                String url;
                if (isjoined) {
                    url = "https://app.forum-host.example/mag/circle/v1/show/circleCancleAttention";
                } else {
                    url = "https://app.forum-host.example/mag/circle/v1/show/circleAttention";
                }

                Net net = Net.url(url);
                // The circle is identified by the integer id field at the top level of the bound
                // data.
                net.param("circle_id", SafeJsonUtil.getInteger(getData(), "id"));
                net.showProgress(false);
                net.post(new Task<Result>() {
                    @Override
                    public void onResult(Result data) {
                        // On success the stored flag is toggled locally rather than read back from
                        // the server, then the view re-binds.
                        if (data.success()) {
                            getData().put("isjoined", !SafeJsonUtil.getBoolean(getData(), "isjoined"));
                            notifyChange();
                        }
                    }
                });
            }
        });
    }

    @OnClick({R.id.active_user})
    public void activeUserClick() {
        // The member list is opened with circle_id and fid taken from circle_active_list, not from
        // the top-level data.
        JSONObject activeList = SafeJsonUtil.getJSONObject(getData(),"circle_active_list");
        UrlSchemeProxy.threadMember(context)
                .circle_id(SafeJsonUtil.getString(activeList, "circle_id"))
                .fid(SafeJsonUtil.getString(activeList, "fid"))
                .go();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void callback();
    }

    @OnClick(R.id.show_box)
    public void itemClick() {
        if (callback != null) {
            callback.callback();
        }
    }
}
