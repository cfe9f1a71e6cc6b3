package net.duohuo.magappx.circle.show;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.net.Net;
import net.duohuo.magappx.API;
import net.duohuo.magappx.common.base.PickListActivity;

/**
 * Goods of the shop (of the xigua shop with extra xigua_open_goods; only the recommended ones with
 * openGoodsRecommend); the chosen one is returned as goodsJo.
 */
public class AddGoodsActivity extends PickListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("添加商品");
        load(Net.url(API.Show.goodsList).param("xigua", getIntent().getBooleanExtra("xigua_open_goods", false) ? 1 : 0)
                .param("recommend", getIntent().getBooleanExtra("openGoodsRecommend", false) ? 1 : 0), "title");
    }

    @Override
    protected void pick(JSONObject row) {
        finishWith(new Intent().putExtra("goodsJo", row.toJSONString()));
    }
}
