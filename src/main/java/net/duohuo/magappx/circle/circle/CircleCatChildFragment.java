/*
 * Inflates a MagListView and pairs it with a DataPageAdapter on the category circle list request.
 * Rows parse as CircleItem and are drawn by CircleSortDataView. The category argument is sent
 * under the same cat_id key. getAdapter hands that adapter to BaseFragment.
 */
package net.duohuo.magappx.circle.circle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.duohuo.core.adapter.DataPageAdapter;
import net.duohuo.magapp.R;
import net.duohuo.magappx.API;
import net.duohuo.magappx.circle.circle.dataview.CircleSortDataView;
import net.duohuo.magappx.circle.circle.model.CircleItem;
import net.duohuo.magappx.common.base.BaseFragment;
import net.duohuo.magappx.common.view.MagListView;

/**
 * The circles of one category ({@link #CAT_ID_KEY}), a page at a time.
 */
public class CircleCatChildFragment extends BaseFragment {

    /**
     * One key names both the fragment argument and the request parameter.
     */
    public static final String CAT_ID_KEY = "cat_id";

    DataPageAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MagListView listV = (MagListView) inflater.inflate(R.layout.diy_list_fragment, null);
        // The refreshable argument wins, and the inherited refreshable field is only the fallback.
        listV.isRefreshAble(getArguments().getBoolean("refreshable", refreshable));
        adapter = new DataPageAdapter(getActivity(), API.Circle.catCircleList, CircleItem.class, CircleSortDataView.class);
        // The parameter is set before refresh, so the first request already carries cat_id.
        adapter.param(CAT_ID_KEY, getArguments().getString(CAT_ID_KEY));
        adapter.refresh();
        listV.setAdapter(adapter);
        return listV;
    }

    @Override
    public DataPageAdapter getAdapter() {
        return adapter;
    }
}
