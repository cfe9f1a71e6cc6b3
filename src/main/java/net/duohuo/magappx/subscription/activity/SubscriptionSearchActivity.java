/*
 * Sends the "key" extra as departmentList's keyword parameter and shows the matching rows, titled
 * "搜索结果".
 */
package net.duohuo.magappx.subscription.activity;

import android.os.Bundle;

import net.duohuo.magapp.R;
import net.duohuo.magappx.API;
import net.duohuo.magappx.common.base.MagBaseActivity;
import net.duohuo.magappx.subscription.adapter.DepartmentAdapter;
import net.duohuo.magappx.subscription.dataview.SubScriptionRightDataView;

/**
 * The departments whose name or description holds the extra "key".
 */
public class SubscriptionSearchActivity extends MagBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_list);
        setTitle("搜索结果");
        // The extra is passed as it is, so a missing "key" sends a null keyword.
        DepartmentAdapter.show(findViewById(R.id.listview), API.Subscription.departmentList, SubScriptionRightDataView.class, "keyword", getIntent().getStringExtra("key"));
    }
}
