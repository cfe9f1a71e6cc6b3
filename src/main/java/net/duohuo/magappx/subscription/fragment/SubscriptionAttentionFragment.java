/*
 * Builds a ListView whose header is the followed-department strip. After one request for followed
 * departments, it saves them, fills the strip and queries DhDB for the stored messages of those
 * department ids, then sets the adapter.
 */
package net.duohuo.magappx.subscription.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.duohuo.core.db.DhDB;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.magappx.API;
import net.duohuo.magappx.chat.bean.CommunityDbBean;
import net.duohuo.magappx.common.base.BaseFragment;
import net.duohuo.magappx.subscription.adapter.DepartmentAdapter;
import net.duohuo.magappx.subscription.adapter.SubscriptionNotifyAdapter;
import net.duohuo.magappx.subscription.dataview.SubscriptionDepartmentDataView;

/**
 * The follow tab: the strip of followed departments, then the stored notices of those departments,
 * newest first.
 */
public class SubscriptionAttentionFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        SubscriptionDepartmentDataView departments = new SubscriptionDepartmentDataView(getActivity());
        // The header is added before setAdapter, which runs later in the request callback.
        list.addHeaderView(departments.getRootView());
        // Only the first page, at most 30 followed departments, is fetched, so notices are limited
        // to those departments.
        Net.url(API.Subscription.departmentList).param("p", 1).param("step", 30).param("is_care", "1").get(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                JSONArray rows = result.getList();
                // Caches the names and pictures so the notice rows can show their senders.
                DepartmentAdapter.save(rows);
                departments.setData(rows);
                List<Object> ids = new ArrayList<>();
                for (int i = 0; i < rows.size(); i++) {
                    ids.add(rows.getJSONObject(i).getString("id"));
                }
                // One placeholder per id, so 3 ids give "in (?,?,?)". With no ids the query is
                // skipped, because "in ()" is not valid SQL. is_own = 0 leaves out the user's own
                // messages.
                List<CommunityDbBean> notices = ids.isEmpty() ? new ArrayList<>() : Ioc.get(DhDB.class).queryList(CommunityDbBean.class,
                        "is_own = 0 and department_id in (" + TextUtils.join(",", Collections.nCopies(ids.size(), "?")) + ") order by create_time desc", ids.toArray());
                list.setAdapter(new SubscriptionNotifyAdapter(list.getContext(), notices));
            }
        });
        return list;
    }
}
