/*
 * Offers a place for the post. The first row is a fixed empty one that means no position, followed
 * by the nearby places the server returns for the device's first location fix. pick tells the two
 * kinds apart by whether the row is empty.
 */
package net.duohuo.magappx.circle.show;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.net.Net;
import net.duohuo.magappx.API;
import net.duohuo.magappx.common.base.PickListActivity;
import net.duohuo.magappx.common.util.LocationComp;

/**
 * "不显示位置" (type 0) and the places near the device's position (type 1 with address, lng, lat).
 */
public class ShowPositionActivity extends PickListActivity {

    /**
     * Set on the first non-null fix, so later location updates do not load the list again.
     */
    boolean located;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("所在位置");
        add(new JSONObject(), "不显示位置");
        Ioc.get(LocationComp.class).registLocation(location -> {
            if (location == null || located) {
                return;
            }
            located = true;
            load(Net.url(API.Common.nearbyPlace).param("lng", location.getLongitude()).param("lat", location.getLatitude()), "address");
        });
    }

    @Override
    protected void pick(JSONObject row) {
        // The empty row is the 不显示位置 entry, and it returns type 0 with no other extras. A place
        // returns type 1 with address, lng and lat.
        Intent data = new Intent().putExtra("type", row.isEmpty() ? 0 : 1);
        if (!row.isEmpty()) {
            data.putExtra("address", row.getString("address")).putExtra("lng", row.getDoubleValue("lng")).putExtra("lat", row.getDoubleValue("lat"));
        }
        finishWith(data);
    }
}
