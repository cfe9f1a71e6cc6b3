/*
 * Shows departments as one horizontal scrolling row in which each tile opens that department's
 * index page. When more than limitNum departments arrive, bindView keeps only the first limitNum
 * and appends an empty placeholder. convert draws that placeholder as a more tile, which reports
 * its tap through MoreCallback instead of navigating. The adapter is built on the first bind and
 * reused afterwards; later binds swap its list and refresh it. setMoreCallback can be called at
 * any time, because the listener reads moreCallback only when the tile is tapped.
 */
package net.duohuo.magappx.subscription.dataview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import net.duohuo.core.dataview.DataView;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.common.recyclerbase.RecyclerCommonAdapter;
import net.duohuo.magappx.common.recyclerbase.RecyclerViewHolder;
import net.duohuo.magappx.subscription.activity.DepartmentIndexActivity;

/**
 * 更多分组dataview
 */
public class DepartmentWithMoreDataView extends DataView<JSONArray> {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;

    /**
     * Created on the first bindView and kept afterwards. convert reads it to find the last row, so
     * it has to be assigned before any row is bound.
     */
    private RecyclerCommonAdapter recyclerCommonAdapter;

    MoreCallback moreCallback;

    /**
     * Cap on real department tiles: a row never shows more than this many, plus the more tile.
     */
    private final int limitNum = 20;

    public DepartmentWithMoreDataView(Context context) {
        super(context);
        // mRecyclerview is used right below, so setView must already have bound it to the inflated
        // layout.
        setView(LayoutInflater.from(context).inflate(R.layout.view_subscription_department_with_more, null));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerview.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void bindView(JSONArray jsonarray) {
        List<JSONObject> list = SafeJsonUtil.parseList(jsonarray, JSONObject.class);
        // Example: 25 departments become the first 20 plus an empty placeholder, 21 rows in all.
        // With exactly 20, nothing is cut and no placeholder is added.
        if(list.size()>limitNum){
            list= list.subList(0,limitNum);
            // The placeholder's pic_url, name and id are never read, because its row is always
            // drawn as the more tile.
            list.add(new JSONObject());
        }
        if (recyclerCommonAdapter == null) {
            recyclerCommonAdapter = new RecyclerCommonAdapter<JSONObject>(context, R.layout.item_recycleview_department, list) {
                @Override
                protected void convert(RecyclerViewHolder holder, JSONObject bean, int pos) {
                    final FrescoImageView imageView = (FrescoImageView) holder.getView(R.id.head);
                    final TextView textView = (TextView) holder.getView(R.id.name);
                    View view = holder.getView(R.id.layout);
                    // Only the last row becomes the more tile, and only when the bound array is
                    // longer than limitNum. Otherwise the last row is an ordinary department.
                    if (pos == recyclerCommonAdapter.getItemCount()-1&&getData().size()>limitNum) {
                        imageView.setImageURI(Uri.parse("res://"+context.getPackageName()+"/"+R.drawable.index_icon_more_classify));
                        textView.setText("查看更多");
                        // Both branches set a listener, so a recycled tile never keeps the click
                        // action of the row it showed before.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // If no callback is registered, tapping the more tile does
                                // nothing.
                                if(moreCallback!=null){
                                    moreCallback.callback();
                                }
                            }
                        });

                    }else {
                        imageView.loadView(SafeJsonUtil.getString(bean, "pic_url"), R.color.image_def);
                        textView.setText(SafeJsonUtil.getString(bean, "name"));
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getContext(), DepartmentIndexActivity.class);
                                // The department id is sent as a string extra under
                                // subscriptionId, the same key the other department tiles and
                                // cards use.
                                intent.putExtra("subscriptionId", SafeJsonUtil.getString(bean, "id"));
                                getContext().startActivity(intent);

                            }
                        });
                    }


                }
            };
            mRecyclerview.setAdapter(recyclerCommonAdapter);
        } else {
            // Later binds keep the adapter and its layout manager; only the data list is replaced,
            // and the whole row is redrawn.
            recyclerCommonAdapter.setmDatas(list);
            recyclerCommonAdapter.notifyDataSetChanged();
        }

    }

    public void setMoreCallback(MoreCallback moreCallback) {
        this.moreCallback = moreCallback;
    }

    /**
     * Lets the host decide what the more tile does, since DepartmentWithMoreDataView never
     * navigates for it itself.
     */
    public  interface  MoreCallback{
        void callback();
    }
}
