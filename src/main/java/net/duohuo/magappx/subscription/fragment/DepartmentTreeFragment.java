/*
 * Names itself "departmentTree" for scheme lookup, titles the host activity "订阅号" and returns a
 * MagListView. The list loads departmentList filtered by the typeId and groupId arguments.
 */
package net.duohuo.magappx.subscription.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.duohuo.core.annotation.FragmentSchemeName;
import net.duohuo.magappx.API;
import net.duohuo.magappx.common.base.BaseFragment;
import net.duohuo.magappx.common.view.MagListView;
import net.duohuo.magappx.subscription.adapter.DepartmentAdapter;
import net.duohuo.magappx.subscription.dataview.SubScriptionRightDataView;

/**
 * The departments of the arguments typeId and groupId (all when absent), each with its subscribe toggle.
 */
@FragmentSchemeName("departmentTree")
public class DepartmentTreeFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle("订阅号");
        MagListView list = new MagListView(getActivity());
        // Bundle.getString returns null for a missing key, so an absent typeId or groupId is sent
        // as a null parameter.
        DepartmentAdapter.show(list, API.Subscription.departmentList, SubScriptionRightDataView.class,
                "typeId", getArguments().getString("typeId"), "groupId", getArguments().getString("groupId"));
        return list;
    }
}
