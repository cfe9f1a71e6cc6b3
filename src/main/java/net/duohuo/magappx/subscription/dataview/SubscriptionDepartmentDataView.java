/*
 * Shows the user's subscribed departments as one horizontal row that always begins with an add
 * tile. bindView inserts an empty placeholder at position 0, which convert draws as the add tile;
 * that tile opens the department tree. Every later row opens its own department's index page. The
 * adapter is built on the first bind and reused afterwards, with its list replaced and refreshed.
 * A separate more control opens the full subscription list.
 */
package net.duohuo.magappx.subscription.dataview;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import net.duohuo.core.dataview.DataView;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.common.recyclerbase.RecyclerCommonAdapter;
import net.duohuo.magappx.common.recyclerbase.RecyclerViewHolder;
import net.duohuo.magappx.subscription.activity.DepartmentIndexActivity;
import net.duohuo.magappx.subscription.activity.MySubscriptionActivity;

/**
 * 已经订阅的部门
 */
public class SubscriptionDepartmentDataView extends DataView<JSONArray> {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;

    /**
     * Built on the first bindView and kept, so later binds only swap its data.
     */
    private RecyclerCommonAdapter recyclerCommonAdapter;

    public SubscriptionDepartmentDataView(Context context) {
        super(context);
        // mRecyclerview is used right below, so setView must already have bound it.
        setView(LayoutInflater.from(context).inflate(R.layout.view_subscription_line_department, null));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // Horizontal orientation lays the tiles out as one row that scrolls sideways.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerview.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void bindView(JSONArray jsonarray) {
        List<JSONObject> list = SafeJsonUtil.parseList(jsonarray, JSONObject.class);
        // Example: three subscriptions give four rows, the add tile followed by the three
        // departments. An empty array still gives the lone add tile.
        list.add(0, new JSONObject());
        if (recyclerCommonAdapter == null) {
            recyclerCommonAdapter = new RecyclerCommonAdapter<JSONObject>(context, R.layout.item_recycleview_department_2, list) {
                @Override
                protected void convert(RecyclerViewHolder holder, JSONObject bean, int pos) {
                    final FrescoImageView imageView = (FrescoImageView) holder.getView(R.id.head);
                    final TextView textView = (TextView) holder.getView(R.id.name);
                    View view = holder.getView(R.id.layout);
                    // The add tile is chosen by position, not content, so the placeholder's empty
                    // fields are never read.
                    if (pos == 0) {
                        imageView.loadView("", R.drawable.index_icon_addto);
                        textView.setText("添加");
                        // Both branches set a listener, so a recycled tile never keeps the action
                        // of its previous row.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                UrlScheme.toUrl(context, UrlScheme.appcode + "://departmentTree");
                            }
                        });

                    } else {
                        imageView.loadView(SafeJsonUtil.getString(bean, "pic_url"), R.color.image_def);
                        textView.setText(SafeJsonUtil.getString(bean, "name"));
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getContext(), DepartmentIndexActivity.class);
                                // The department id is sent as a string under subscriptionId,
                                // matching the other department tiles.
                                intent.putExtra("subscriptionId", SafeJsonUtil.getString(bean, "id"));
                                getContext().startActivity(intent);

                            }
                        });
                    }


                }
            };
            mRecyclerview.setAdapter(recyclerCommonAdapter);
        } else {
            // Later binds keep the adapter. The new list, again led by a placeholder, replaces the
            // old one, and the row is redrawn.
            recyclerCommonAdapter.setmDatas(list);
            recyclerCommonAdapter.notifyDataSetChanged();
        }

    }

    @OnClick(R.id.more)
    public void toMore(View view) {
        // Unlike the add tile, which goes through a URL scheme, this starts MySubscriptionActivity
        // directly.
        Intent intent = new Intent(getContext(), MySubscriptionActivity.class);
        getContext().startActivity(intent);
    }
}
