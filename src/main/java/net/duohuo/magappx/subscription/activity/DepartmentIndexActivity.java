/*
 * Lists a single department row, loaded from departmentList with the extra id as the "id" filter.
 * The title is the department name cached in DepartmentSharedPreferences.
 */
package net.duohuo.magappx.subscription.activity;

import android.os.Bundle;

import net.duohuo.core.ioc.Ioc;
import net.duohuo.magapp.R;
import net.duohuo.magappx.API;
import net.duohuo.magappx.common.base.MagBaseActivity;
import net.duohuo.magappx.subscription.adapter.DepartmentAdapter;
import net.duohuo.magappx.subscription.bean.DepartmentSharedPreferences;
import net.duohuo.magappx.subscription.dataview.SubScriptionRightDataView;

/**
 * The department of the extra "subscriptionId" with its subscribe toggle.
 */
public class DepartmentIndexActivity extends MagBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = getIntent().getStringExtra("subscriptionId");
        setContentView(R.layout.activity_subscription_list);
        // The title is empty when this department's data has never been saved to the cache.
        setTitle(Ioc.get(DepartmentSharedPreferences.class).getdeparmentName(id));
        // Pairs are name then value, so this requests departmentList with id set to the extra.
        DepartmentAdapter.show(findViewById(R.id.listview), API.Subscription.departmentList, SubScriptionRightDataView.class, "id", id);
    }
}
