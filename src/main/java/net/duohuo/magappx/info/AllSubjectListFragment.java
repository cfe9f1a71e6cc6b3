/*
 * Shows a list fragment, opened by the scheme name allSubjectList, that loads subject entries from
 * a remote list endpoint and renders each row with AllSubjectDataView. onCreateView inflates the
 * layout and binds listView, and onActivityCreated then configures that list, so binding must have
 * happened before it runs. The group to load comes from the groupId fragment argument.
 */
package net.duohuo.magappx.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.annotation.FragmentSchemeName;
import net.duohuo.magapp.R;
import net.duohuo.magappx.common.adapter.IncludeEmptyAdapter;
import net.duohuo.magappx.common.view.MagListView;
import net.duohuo.magappx.info.dataview.AllSubjectDataView;
import net.duohuo.magappx.main.FragmentDisplayActivity;
import net.duohuo.magappx.main.indextab.TabFragment;

@FragmentSchemeName("allSubjectList")
public class AllSubjectListFragment extends TabFragment {

    @BindView(R.id.listview)
    MagListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentLayout = inflater.inflate(R.layout.view_all_subject_list, null);
        ButterKnife.bind(this, contentLayout);
        return contentLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title is set only when the host is a FragmentDisplayActivity; any other host keeps
        // its own title.
        if (getActivity() instanceof FragmentDisplayActivity) {
            ((FragmentDisplayActivity) getActivity()).setTitle("\u4e13\u9898\u5217\u8868");
        }

        listView.setBackgroundResource(R.drawable.bg_global_card_round);
        listView.setVerticalScrollBarEnabled(false);

        IncludeEmptyAdapter adapter = new IncludeEmptyAdapter(getActivity(), "https://app.service.example/mag/info/v1/info/subjectList", JSONObject.class, AllSubjectDataView.class);
        // getArguments() must not be null here or this throws; a missing groupId key yields null
        // from getString.
        adapter.param("groupId", getArguments().getString("groupId"));
        // The load is started before the adapter is attached to the list.
        adapter.refresh();
        listView.setAdapter(adapter);

    }


}
