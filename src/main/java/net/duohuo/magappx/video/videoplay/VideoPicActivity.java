/*
 * Builds a black frame in code with a VideoView centred at full width and wrap height, then plays
 * the extra url after passing it through Net.serverUrl. When extra isDelete equals "1", a white
 * text button is pinned to the top end corner. Tapping it sets RESULT_OK and finishes, so the
 * caller learns of the deletion only through that result code.
 */
package net.duohuo.magappx.video.videoplay;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import net.duohuo.core.net.Net;

/**
 * Plays the video at extra {@code url} (a file path or a server url); with {@code isDelete} "1" it
 * offers "删除", which returns RESULT_OK.
 */
public class VideoPicActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        VideoView video = new VideoView(this);
        root.addView(video, new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER));
        // A missing extra gives null, and "1".equals(null) is false, so no button is added.
        if ("1".equals(getIntent().getStringExtra("isDelete"))) {
            TextView delete = new TextView(this);
            delete.setText("删除");
            delete.setTextColor(Color.WHITE);
            delete.setPadding(40, 40, 40, 40);
            delete.setOnClickListener(v -> {
                setResult(RESULT_OK);
                finish();
            });
            root.addView(delete, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        }
        setContentView(root);
        video.setVideoPath(Net.serverUrl(getIntent().getStringExtra("url")));
        video.start();
    }
}
