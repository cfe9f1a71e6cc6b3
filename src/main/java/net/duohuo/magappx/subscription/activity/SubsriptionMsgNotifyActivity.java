/*
 * Queries the unread stored rows whose assistant_id equals the extra, in create_time order. It
 * hands them to a SubscriptionNotifyAdapter, then marks each one read in DhDB.
 */
package net.duohuo.magappx.subscription.activity;

import android.os.Bundle;
import android.widget.ListView;

import java.util.List;

import net.duohuo.core.db.DhDB;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.magapp.R;
import net.duohuo.magappx.chat.bean.CommunityDbBean;
import net.duohuo.magappx.common.base.MagBaseActivity;
import net.duohuo.magappx.subscription.adapter.SubscriptionNotifyAdapter;

/**
 * The unread notices of the assistant of the extra "subcriptionId", oldest first; shown, they are read.
 */
public class SubsriptionMsgNotifyActivity extends MagBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_list);
        setTitle("订阅号通知");
        DhDB db = Ioc.get(DhDB.class);
        // is_read = 0 limits the rows to unread ones; the extra is matched against assistant_id,
        // not department_id.
        List<CommunityDbBean> rows = db.queryList(CommunityDbBean.class, "is_read = 0 and assistant_id = ? order by create_time", getIntent().getStringExtra("subcriptionId"));
        ((ListView) findViewById(R.id.listview)).setAdapter(new SubscriptionNotifyAdapter(this, rows));
        // Marks the rows read only after they have been handed to the adapter, so this visit still
        // shows them but the next one will not.
        for (CommunityDbBean row : rows) {
            row.is_read = 1;
            db.update(row);
        }
    }
}
