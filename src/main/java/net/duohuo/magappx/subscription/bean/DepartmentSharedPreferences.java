package net.duohuo.magappx.subscription.bean;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.util.SafeJsonUtil;

/**
 * The name and picture of each department by its id, kept from the department data the app receives,
 * so that a message names its sender.
 */
public class DepartmentSharedPreferences {

    final SharedPreferences preferences = Ioc.getApplicationContext().getSharedPreferences("department", Context.MODE_PRIVATE);

    /**
     * Keeps the name and pic_url of a department row (with its id under "id" or "department_id").
     */
    public void saveDepartment(JSONObject department) {
        String id = SafeJsonUtil.getString(department, department.containsKey("department_id") ? "department_id" : "id");
        preferences.edit()
                .putString("name" + id, SafeJsonUtil.getString(department, "name"))
                .putString("pic" + id, SafeJsonUtil.getString(department, "pic_url"))
                .apply();
    }

    public String getdeparmentName(String id) {
        return preferences.getString("name" + id, "");
    }

    public String getdeparmentPic(String id) {
        return preferences.getString("pic" + id, "");
    }
}
