/*
 * Loads the all-circle request into PickListActivity. When a row is picked, it returns that row's
 * id, fid and name.
 */
package net.duohuo.magappx.circle.circle;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.net.Net;
import net.duohuo.magappx.API;
import net.duohuo.magappx.common.base.PickListActivity;

/**
 * All circles; the chosen one is returned as circleId, fid and title.
 */
public class AllCircleActivity extends PickListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择圈子");
        load(Net.url(API.Circle.allCircle), "name");
    }

    @Override
    protected void pick(JSONObject row) {
        // The keys change on return: id becomes circleId and name becomes title.
        finishWith(new Intent().putExtra("circleId", row.getString("id")).putExtra("fid", row.getString("fid")).putExtra("title", row.getString("name")));
    }
}
