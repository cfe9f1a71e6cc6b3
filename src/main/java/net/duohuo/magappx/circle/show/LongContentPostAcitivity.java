/*
 * Turns a drafted post into a long article and publishes it. onCreate reads the predata JSON, puts
 * its text into the content box, and shows each of its pictures as an 80dp thumbnail while it
 * collects their aids. The 发布 action posts the circle id, the trimmed title, the content and the
 * comma-joined aids. It closes with RESULT_OK when the server reports success.
 */
package net.duohuo.magappx.circle.show;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.IUtil;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.API;
import net.duohuo.magappx.common.base.MagBaseActivity;

/**
 * A long article for the circle of extras circleId and title, starting from the post in predata (its
 * text and uploaded pictures).
 */
public class LongContentPostAcitivity extends MagBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_long_content_post);
        setTitle("发布到 " + getIntent().getStringExtra("title"));
        EditText titleV = findViewById(R.id.article_title);
        EditText contentV = findViewById(R.id.content);
        LinearLayout picsV = findViewById(R.id.pics);
        // Only the first entry of richContent is read. Its content and pic fields fill the form.
        JSONObject post = SafeJsonUtil.getJSONObject(SafeJsonUtil.parseJSONObject(getIntent().getStringExtra("predata")), "richContent.0");
        contentV.setText(SafeJsonUtil.getString(post, "content"));
        StringBuilder aids = new StringBuilder();
        int size = IUtil.dip2px(this, 80);
        for (Object item : SafeJsonUtil.getJSONArray(post, "pic")) {
            JSONObject pic = (JSONObject) item;
            // Entries not flagged isPic are skipped: they are neither shown nor sent.
            if (pic.getBooleanValue("isPic")) {
                FrescoImageView picV = new FrescoImageView(this);
                String path = SafeJsonUtil.getString(pic, "path");
                picV.loadView(path.startsWith("/") ? "file://" + path : path, R.color.image_def);
                picsV.addView(picV, new LinearLayout.LayoutParams(size, size));
                // A comma is added only before the second and later aids, so the list grows as
                // "12", then "12,15".
                aids.append(aids.length() > 0 ? "," : "").append(SafeJsonUtil.getString(pic, "aid"));
            }
        }
        // The title is trimmed, but the content is sent as typed. If the result is not a success,
        // nothing happens here and the screen stays open.
        getNavigator().setActionText("发布", v -> Net.url(API.Show.longContentAdd).param("circle_id", getIntent().getStringExtra("circleId"))
                .param("title", titleV.getText().toString().trim()).param("content", contentV.getText().toString()).param("pics", aids)
                .post(new Task<Result>() {
                    @Override
                    public void onResult(Result r) {
                        if (r.success()) {
                            showToast("发布成功");
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                }));
    }
}
