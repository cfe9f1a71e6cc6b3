/*
 * Creates an ExpandableListView and requests the grouped circle tree. When the tree arrives, it
 * becomes a SimpleExpandableListAdapter with categories as groups and each category's circles
 * array as children, all expanded. The child-click handler is set at once, but children exist only
 * after the response. A tap returns the circle when choose is "1" and opens its link otherwise.
 */
package net.duohuo.magappx.circle.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.core.annotation.FragmentSchemeName;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.magappx.API;
import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.common.base.BaseFragment;

/**
 * Circles grouped by category. With the argument choose "1" a tapped circle is returned as circleId, fid
 * and title; otherwise its link opens.
 */
@FragmentSchemeName("groupTree")
public class CircleGroupTreeFragment extends BaseFragment {

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This sets the hosting activity's title, not the fragment's.
        getActivity().setTitle("选择圈子");
        ExpandableListView listV = new ExpandableListView(getActivity());
        Net.url(API.Circle.groupTree).get(new Task<Result>() {
            @Override
            public void onResult(Result r) {
                JSONArray cats = r.getList();
                List<List<JSONObject>> circles = new ArrayList<>();
                for (int i = 0; i < cats.size(); i++) {
                    // Each circles array becomes a list of JSONObject, which is a Map, so the
                    // adapter can read "name" from each child.
                    circles.add(cats.getJSONObject(i).getJSONArray("circles").toJavaList(JSONObject.class));
                }
                String[] from = {"name"};
                int[] to = {android.R.id.text1};
                // The raw cast works because the adapter wants a list of maps and each JSONArray
                // element is a JSONObject. Groups and children both show their name in text1.
                listV.setAdapter(new SimpleExpandableListAdapter(listV.getContext(), (List) cats, android.R.layout.simple_expandable_list_item_1,
                        from, to, circles, android.R.layout.simple_list_item_1, from, to));
                for (int i = 0; i < cats.size(); i++) {
                    // Every group is expanded, so all circles show without a tap.
                    listV.expandGroup(i);
                }
            }
        });
        listV.setOnChildClickListener((parent, v, group, child, id) -> {
            // getChild returns the JSONObject that toJavaList put into the circles lists.
            JSONObject circle = (JSONObject) parent.getExpandableListAdapter().getChild(group, child);
            // Comparing from the literal side keeps a missing choose argument from throwing.
            if ("1".equals(getArguments().getString("choose"))) {
                getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("circleId", circle.getString("id"))
                        .putExtra("fid", circle.getString("fid")).putExtra("title", circle.getString("name")));
                getActivity().finish();
            } else {
                UrlScheme.toUrl(getActivity(), circle.getString("link"));
            }
            // Returning true marks the click as handled.
            return true;
        });
        return listV;
    }
}
