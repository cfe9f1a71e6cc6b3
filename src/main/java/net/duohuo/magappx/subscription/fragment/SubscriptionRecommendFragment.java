/*
 * Loads recommendList into a MagListView, with each group row shown by a
 * RecommendDepartmentDataview.
 */
package net.duohuo.magappx.subscription.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.duohuo.magappx.API;
import net.duohuo.magappx.common.base.BaseFragment;
import net.duohuo.magappx.common.view.MagListView;
import net.duohuo.magappx.subscription.adapter.DepartmentAdapter;
import net.duohuo.magappx.subscription.dataview.RecommendDepartmentDataview;

/**
 * The recommend tab: groups of departments, each a {@link RecommendDepartmentDataview}.
 */
public class SubscriptionRecommendFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MagListView list = new MagListView(getActivity());
        // No filter parameters; DepartmentAdapter caches the departments nested in each group's
        // department_data.
        DepartmentAdapter.show(list, API.Subscription.recommendList, RecommendDepartmentDataview.class);
        return list;
    }
}
