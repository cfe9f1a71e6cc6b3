/*
 * Shows one recommended group: its type name, up to five department cards placed in fixed slots of
 * the layout, and an open control that jumps to the department tree for this group. Each card is
 * rendered by a new SubScriptionRightDataView wrapped around an existing slot view. The subscribe
 * and detail taps inside a slot are therefore handled by that class.
 */
package net.duohuo.magappx.subscription.dataview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.dataview.DataView;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.UrlScheme;

public class RecommendDepartmentDataview extends DataView<JSONObject> {


    public RecommendDepartmentDataview(Context context) {
        super(context);
        setView(LayoutInflater.from(context).inflate(R.layout.view_subscription_recommend_department, null));
    }

    @BindView(R.id.group_name)
    TextView groupNameV;

    @BindView(R.id.childs)
    ViewGroup childsV;

    @Override
    public void bindView(JSONObject item) {
        groupNameV.setText(SafeJsonUtil.getString(item, "type_name"));

        JSONArray department_data = SafeJsonUtil.getJSONArray(item, "department_data");
        // The childs container must hold at least five ViewGroup children, because getChildAt past
        // the last child returns null. Example: three departments show slots 0 to 2 and hide slots
        // 3 and 4; seven departments show only the first five.
        for (int i = 0; i < 5; i++) {
            ViewGroup childView = (ViewGroup) childsV.getChildAt(i);
            if (i < department_data.size()) {
                childView.setVisibility(View.VISIBLE);
                // A fresh wrapper is made for each slot on every bind, binding the current
                // department into the slot's existing views.
                new SubScriptionRightDataView(getContext(), childView).setData(SafeJsonUtil.getJSONObjectFromArray(department_data, i));
            } else {
                childView.setVisibility(View.GONE);
            }
        }
    }

    @OnClick({R.id.open, R.id.open_icon})
    public void toOpen(View view) {
        // typeId and groupId are read from the item bound at tap time, so the link always follows
        // the most recent bind.
        UrlScheme.toUrl(context, UrlScheme.appcode + "://departmentTree?typeId=" + SafeJsonUtil.getString(getData(), "type_id") + "&groupId=" + SafeJsonUtil.getString(getData(), "group_id"));
    }
}
