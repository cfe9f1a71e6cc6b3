/*
 * Lays out a square picture and two text views in code. It then requests the department detail for
 * the id in extra assistantId and fills the title, picture, name and description from the response
 * data. A failed response leaves every view empty and shows no message.
 */
package net.duohuo.magappx.chat;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.IUtil;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.API;

/**
 * The info of a department (extra {@code assistantId}, {@code type} "department"): picture, name and
 * description from the server.
 */
public class CommunityInfoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The picture is 64dp square, and a quarter of that (16dp) pads each side of the layout.
        int size = IUtil.dip2px(this, 64);
        layout.setPadding(size / 4, size / 4, size / 4, size / 4);
        FrescoImageView picV = new FrescoImageView(this);
        TextView nameV = new TextView(this);
        TextView desV = new TextView(this);
        nameV.setTextSize(18);
        layout.addView(picV, new LinearLayout.LayoutParams(size, size));
        layout.addView(nameV);
        layout.addView(desV);
        setContentView(layout);
        // The intent's assistantId is sent as the department_id parameter.
        Net.url(API.Subscription.departmentDetail).param("department_id", getIntent().getStringExtra("assistantId")).get(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                if (result.success()) {
                    // The name is used both as the screen title and as the big text line.
                    setTitle(SafeJsonUtil.getString(result.getData(), "name"));
                    picV.loadView(SafeJsonUtil.getString(result.getData(), "pic_url"), R.color.image_def, true);
                    nameV.setText(SafeJsonUtil.getString(result.getData(), "name"));
                    desV.setText(SafeJsonUtil.getString(result.getData(), "des"));
                }
            }
        });
    }
}
