/*
 * Builds the member list of one circle. onCreateView hands the circle id and forum id from the
 * fragment arguments to an IncludeEmptyAdapter bound to the circle-members endpoint, and that
 * adapter renders each JSON row through MemberDataView, which fills the head picture, the name and
 * a role label.
 */
package net.duohuo.magappx.circle.forum;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.annotation.FragmentSchemeName;
import net.duohuo.core.dataview.DataView;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.API;
import net.duohuo.magappx.common.adapter.IncludeEmptyAdapter;
import net.duohuo.magappx.common.base.BaseFragment;
import net.duohuo.magappx.common.view.MagListView;

/**
 * The members of a circle (arguments {@code circle_id}, {@code fid}): head, name and role.
 */
@FragmentSchemeName("threadMember")
public class ThreadMemberFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, and the list itself is returned as the fragment's
        // view.
        MagListView listV = (MagListView) inflater.inflate(R.layout.diy_list_fragment, null);
        IncludeEmptyAdapter adapter = new IncludeEmptyAdapter(getActivity(), API.Circle.circleMembers, JSONObject.class, MemberDataView.class);
        // getArguments() must not be null, so a fragment opened without arguments throws here.
        adapter.param("circle_id", getArguments().getString("circle_id"));
        adapter.param("fid", getArguments().getString("fid"));
        // Both parameters are set before refresh, so the first request already carries them.
        adapter.refresh();
        listV.setAdapter(adapter);
        getActivity().setTitle("圈子成员");
        return listV;
    }

    public static class MemberDataView extends DataView<JSONObject> {

        public MemberDataView(Context context) {
            super(context);
            setView(LayoutInflater.from(context).inflate(R.layout.circle_sort_list_item, null));
        }

        /**
         * Only a role of exactly "moderator" shows 圈主. Any other role, including a missing one, is
         * shown as 成员. The head picture shows image_def as its placeholder.
         */
        @Override
        public void bindView(JSONObject data) {
            ((FrescoImageView) getRootView().findViewById(R.id.icon)).loadView(SafeJsonUtil.getString(data, "head"), R.color.image_def, true);
            ((TextView) getRootView().findViewById(R.id.name)).setText(SafeJsonUtil.getString(data, "name"));
            ((TextView) getRootView().findViewById(R.id.des)).setText("moderator".equals(SafeJsonUtil.getString(data, "role")) ? "圈主" : "成员");
        }
    }
}
