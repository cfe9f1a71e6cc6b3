/*
 * Rebuilds the editor's face panel on each bind. The built-in faces row writes into the given
 * input. When showCustom is set, a second row is filled asynchronously from the server's emotion
 * list. Custom faces are not inserted into the text here: each tap hands that face's JSON object
 * to the callback, which decides what to do.
 */
package net.duohuo.magappx.common.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.IUtil;
import net.duohuo.magappx.API;

/**
 * The face panel of the post editor: the faces (written {@code [name]} into the input) and, when
 * asked, a row of the site's custom faces ({@code emotion}, {@code emotion_url}) that go to the callback.
 */
public class FaceGroupLayout extends LinearLayout {

    public interface CustomFaceClick {
        void onClick(JSONObject faceJo);
    }

    public FaceGroupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void bindFunction(Activity activity, EditText contentView, CustomFaceClick click, boolean showCustom) {
        // Clears the earlier rows so binding again does not stack duplicate panels.
        removeAllViews();
        FaceLayout faces = new FaceLayout(activity, null);
        faces.bindContentView(contentView);
        // FaceLayout starts hidden, so it must be shown here to appear in the group.
        faces.show();
        addView(faces);
        if (!showCustom) {
            return;
        }
        LinearLayout custom = new LinearLayout(activity);
        addView(custom);
        int size = IUtil.dip2px(activity, 44);
        // The request shows no progress dialog or toast, and the custom row stays empty until the
        // result arrives; each entry then becomes a 44 dp square image.
        Net.url(API.Show.emotionList).showProgress(false).showToast(false).get(new Task<Result>() {
            @Override
            public void onResult(Result r) {
                for (int i = 0; i < r.getList().size(); i++) {
                    JSONObject face = r.getList().getJSONObject(i);
                    FrescoImageView view = new FrescoImageView(activity);
                    view.loadView(face.getString("emotion_url"));
                    view.setContentDescription(face.getString("emotion"));
                    view.setOnClickListener(v -> click.onClick(face));
                    custom.addView(view, new LayoutParams(size, size));
                }
            }
        });
    }
}
