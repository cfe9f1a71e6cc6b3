/*
 * Loads departmentList with is_care set to "1" into the list, with SubScriptionRightDataView rows.
 */
package net.duohuo.magappx.subscription.activity;

import android.os.Bundle;

import net.duohuo.magapp.R;
import net.duohuo.magappx.API;
import net.duohuo.magappx.common.base.MagBaseActivity;
import net.duohuo.magappx.subscription.adapter.DepartmentAdapter;
import net.duohuo.magappx.subscription.dataview.SubScriptionRightDataView;

/**
 * The signed-in user's followed departments.
 */
public class MySubscriptionActivity extends MagBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_list);
        setTitle("我的订阅");
        // is_care "1" is the filter that limits the rows to followed departments.
        DepartmentAdapter.show(findViewById(R.id.listview), API.Subscription.departmentList, SubScriptionRightDataView.class, "is_care", "1");
    }
}
