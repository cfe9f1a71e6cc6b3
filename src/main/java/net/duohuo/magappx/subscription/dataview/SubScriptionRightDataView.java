/*
 * Renders one department as a card with a picture, name, description and subscribe button, and
 * lets the user toggle the subscription. bindView styles the button from is_care. After login,
 * onAttention sends the opposite care status to the server; on success it flips is_care in the
 * bound object and calls notifyChange. Tapping the card body opens the department's index page.
 * The card either inflates its own layout or wraps a view that already sits in another layout, as
 * RecommendDepartmentDataview does.
 */
package net.duohuo.magappx.subscription.dataview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.dataview.DataView;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.IUtil;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.API;
import net.duohuo.magappx.common.util.ShapeUtil;
import net.duohuo.magappx.main.login.UserApi;
import net.duohuo.magappx.subscription.activity.DepartmentIndexActivity;

public class SubScriptionRightDataView extends DataView<JSONObject> {


    public SubScriptionRightDataView(Context context) {
        super(context);
        setView(LayoutInflater.from(context).inflate(R.layout.view_subscription_tree_right, null));
    }

    /**
     * Wraps an existing view instead of inflating one, so cards can fill a parent's fixed slots.
     */
    public SubScriptionRightDataView(Context context, View view) {
        super(context, view);
    }

    @BindView(R.id.pic)
    FrescoImageView picV;
    @BindView(R.id.name)
    TextView nameV;
    @BindView(R.id.des)
    TextView desV;
    @BindView(R.id.attention)
    TextView attentionV;


    @Override
    public void bindView(JSONObject item) {
        picV.loadView(SafeJsonUtil.getString(item, "pic_url"), R.color.image_def, true);
        nameV.setText(SafeJsonUtil.getString(item, "name"));
        desV.setText(SafeJsonUtil.getString(item, "des"));
        // Every is_care value other than -1 is drawn as subscribed.
        if (SafeJsonUtil.getInteger(item, "is_care") == -1) {//未订阅
            attentionV.setText("订阅");
            ShapeUtil.shapeRectStroke(attentionV, IUtil.dip2px(getContext(), 4), 0, "#ffff3636", "#ffff3636");
            attentionV.setTextColor(ContextCompat.getColor(context, R.color.white));
            Drawable drawable = context.getResources().getDrawable(R.drawable.innerpage_icon_subscribe);
            // The bounds give the icon a 12 by 12 dp box shifted 2 dp to the right (left 2, top 0,
            // right 14, bottom 12). setCompoundDrawables draws a drawable at the bounds already
            // set on it, so these bounds are required.
            drawable.setBounds(IUtil.dip2px(getContext(), 2), IUtil.dip2px(getContext(), 0), IUtil.dip2px(getContext(), 14), IUtil.dip2px(getContext(), 12));
            attentionV.setCompoundDrawables(drawable,null,null,null);
            attentionV.setCompoundDrawablePadding(0);

        } else {//已订阅
            attentionV.setText("已订阅");
            ShapeUtil.shapeRectStroke(attentionV, IUtil.dip2px(getContext(), 4), 1, "#dddddd", "#ffffff");
            attentionV.setTextColor(ContextCompat.getColor(context, R.color.grey_light));
            // Clearing the icon matters because the same view is restyled in place after a
            // subscribe toggle.
            attentionV.setCompoundDrawables(null,null,null,null);
        }


    }

    @OnClick(R.id.attention)
    public void onAttention(View view) {
        // Captured once, so the request and the later update both use the item that was bound when
        // the button was tapped.
        JSONObject jsonObject = getData();
        // context must be an Activity here, or this cast fails.
        UserApi.afterLogin((Activity) context, new UserApi.LoginCallBack() {
            @Override
            public void onLogin() {
                Net request = Net.url(API.Subscription.setCare);
                request.param("department_id", SafeJsonUtil.getString(jsonObject, "id"));
                // Sends the inverse state: a current value of -1 sends 1, and any other value
                // sends -1.
                request.param("care_status", SafeJsonUtil.getInteger(jsonObject, "is_care") == -1 ? 1 : -1);

                request.get(new Task<Result>() {
                    @Override
                    public void onResult(Result result) {
                        // On failure nothing changes, and the button keeps its old look.
                        if (result.success()) {
                            // Computes the same inverse from the still-unchanged value and stores
                            // it, then relies on notifyChange to restyle the button. Example:
                            // is_care -1 becomes 1, and the button switches to 已订阅.
                            jsonObject.put("is_care", SafeJsonUtil.getInteger(jsonObject, "is_care") == -1 ? 1 : -1);
                            notifyChange();
                        }
                    }
                });
            }
        });

    }

    @OnClick(R.id.layout)
    public void toDetail(View view) {
        Intent intent = new Intent(getContext(), DepartmentIndexActivity.class);
        // Uses the same subscriptionId extra as the tiles in the department rows.
        intent.putExtra("subscriptionId", SafeJsonUtil.getString(getData(), "id"));
        getContext().startActivity(intent);
    }
}
