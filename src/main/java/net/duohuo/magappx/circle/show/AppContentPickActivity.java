package net.duohuo.magappx.circle.show;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.net.Net;
import net.duohuo.magappx.API;
import net.duohuo.magappx.common.base.PickListActivity;

/**
 * The app's contents to link to; the chosen one is returned as type and content_id.
 */
public class AppContentPickActivity extends PickListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择站内内容");
        load(Net.url(API.Show.appContentList), "title");
    }

    @Override
    protected void pick(JSONObject row) {
        finishWith(new Intent().putExtra("type", row.getString("type")).putExtra("content_id", row.getString("content_id")));
    }
}
