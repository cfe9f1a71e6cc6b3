package net.duohuo.magappx.subscription.adapter;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.dataview.DataView;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magappx.common.adapter.IncludeEmptyAdapter;
import net.duohuo.magappx.common.view.MagListView;
import net.duohuo.magappx.subscription.bean.DepartmentSharedPreferences;

/**
 * A paged list of department rows (or of groups with their {@code department_data}) that keeps the name
 * and picture of every department it receives in {@link DepartmentSharedPreferences}.
 */
public class DepartmentAdapter extends IncludeEmptyAdapter {

    public DepartmentAdapter(Context context, String url, Class<? extends DataView> dataViewClass) {
        super(context, url, JSONObject.class, dataViewClass);
        keep();
    }

    void keep() {
        setTempOnLoadSuccessCallBack((task, page) -> {
            if (task.getResult() != null) {
                save(task.getResult().getList());
            }
            keep();
        });
    }

    /** Keeps the departments of the rows, the rows themselves or those in their department_data. */
    public static void save(JSONArray rows) {
        DepartmentSharedPreferences preferences = Ioc.get(DepartmentSharedPreferences.class);
        for (int i = 0; i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row.containsKey("department_data")) {
                save(SafeJsonUtil.getJSONArray(row, "department_data"));
            } else {
                preferences.saveDepartment(row);
            }
        }
    }

    /** Loads the url's rows, filtered by the params (name, value, ...), into the list. */
    public static void show(MagListView list, String url, Class<? extends DataView> dataViewClass, String... params) {
        DepartmentAdapter adapter = new DepartmentAdapter(list.getContext(), url, dataViewClass);
        for (int i = 0; i < params.length; i += 2) {
            adapter.param(params[i], params[i + 1]);
        }
        adapter.refresh();
        list.setAdapter(adapter);
    }
}
