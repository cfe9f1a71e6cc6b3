/*
 * Shows a single-page list whose rows come from a configurable list endpoint, chosen by the id and
 * source fragment arguments. onActivityCreated builds a DataPageAdapter and attaches it to the
 * list bound in onCreateView. refresh either starts the list's pull-to-refresh when it already
 * sits exactly at the top, or scrolls back to the top without reloading.
 */
package net.duohuo.magappx.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.duohuo.core.adapter.DataPageAdapter;
import net.duohuo.core.annotation.FragmentSchemeName;
import net.duohuo.magapp.R;
import net.duohuo.magappx.common.view.MagListView;
import net.duohuo.magappx.main.indextab.TabFragment;

@FragmentSchemeName(value = "diyList")
public class DiyListFragment extends TabFragment {


    @BindView(R.id.listview)
    MagListView listV;
    /**
     * Null until onActivityCreated runs, so getAdapter returns null before then.
     */
    DataPageAdapter adapter;

    public DiyListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.diy_list_fragment, null);
        ButterKnife.bind(this, view);

        return  view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pull-to-refresh stays enabled when the refreshable argument is absent.
        listV.isRefreshAble(getArguments().getBoolean("refreshable", true));
        adapter = new DataPageAdapter(getActivity(),"https://app.service.example/mag/config/v1/cnmpDiy/listData");
        String id = getArguments().getString("id");
        String source = getArguments().getString("source");
        adapter.param("source",source);
        adapter.param("id",id);
        adapter.refresh();
        // singlePage is applied after refresh has been requested, in this order.
        adapter.singlePage();
        listV.setAdapter(adapter);
    }

    @Override
    public DataPageAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void refresh() {
        super.refresh();
        boolean canPullRefresh = false;
        int firstChildTop = 0;
        View firstChild = listV.getChildAt(0);
        if (listV.getFirstVisiblePosition() == 0 && firstChild != null) {
            firstChildTop = firstChild.getTop();
        }
        // Refresh is allowed only when item 0 is shown and its top edge is at 0, not partly
        // scrolled off; an empty list has no first child and never auto-refreshes.
        canPullRefresh = listV.getFirstVisiblePosition() == 0 && firstChild != null && firstChildTop == 0;
        if (canPullRefresh) {
            listV.autoRefresh();
        } else {
            // Scrolling up does not reload data; a later refresh call, once at the top, does.
            listV.smoothScrollToPosition(0);
            // setSelection(0) 900 ms later forces the list to position 0 even if the smooth scroll
            // has not reached it.
            listV.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listV.setSelection(0);
                }
            }, 900);

        }

    }
}
