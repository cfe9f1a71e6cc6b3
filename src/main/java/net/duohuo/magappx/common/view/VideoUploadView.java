package net.duohuo.magappx.common.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;

import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.magapp.R;
import net.duohuo.magappx.API;
import net.duohuo.magappx.common.service.file.FileUploader;
import net.duohuo.magappx.common.service.file.Video;
import net.duohuo.magappx.common.util.FileUploaderUtil;

/**
 * The video of a post shown by its cover (the first frame, else grey); video and cover are uploaded, a
 * failed upload again when {@link #checkUploadVideoOk} is asked.
 */
public class VideoUploadView extends FrameLayout {

    final FrescoImageView coverV;

    Video pic;

    String uploadType;

    int sending;

    public VideoUploadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        coverV = new FrescoImageView(context);
        addView(coverV, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUploadType(String uploadType) {
        this.uploadType = uploadType;
    }

    /** A recorded (4099) or picked video: extra {@code result}, a JSON array, the video path first. */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Video video = new Video();
        video.videoFilePath = JSON.parseArray(intent.getStringExtra("result")).getString(0);
        setPic(video);
    }

    /** Shows and uploads the video; null clears it. */
    public void setPic(Video video) {
        pic = video;
        if (video != null && video.thumbPath == null && video.videoFilePath != null) {
            video.thumbPath = cover(video.videoFilePath);
        }
        coverV.loadView(video == null ? null : video.thumbPath != null ? "file://" + video.thumbPath : video.thumbUrl, R.color.image_def);
        if (video != null) {
            upload();
        }
    }

    public Video getPic() {
        return pic;
    }

    String cover(String videoPath) {
        Bitmap frame = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            frame = retriever.getFrameAtTime();
            retriever.release();
        } catch (Exception e) {
            // no frame
        }
        if (frame == null) {
            frame = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.GRAY);
        }
        File file = new File(getContext().getCacheDir(), "cover" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (Exception e) {
            return null;
        }
        return file.getAbsolutePath();
    }

    void upload() {
        Video video = pic;
        FileUploader uploader = FileUploaderUtil.getFileUploader(uploadType, null);
        if (TextUtils.isEmpty(video.videoAid) && video.videoFilePath != null) {
            sending++;
            uploader.upload(API.Upload.video, new File(video.videoFilePath), null, data -> {
                sending--;
                if (data != null) {
                    video.videoAid = data.getString("aid");
                    video.videoUrl = data.getString("url");
                }
            });
        }
        if (TextUtils.isEmpty(video.thumbAid) && video.thumbPath != null) {
            sending++;
            uploader.upload(API.Upload.pic, new File(video.thumbPath), null, data -> {
                sending--;
                if (data != null) {
                    video.thumbAid = data.getString("aid");
                    video.thumbUrl = data.getString("url");
                }
            });
        }
    }

    /** True without a video or when the video and its cover are uploaded. */
    public boolean checkUploadVideoOk() {
        if (pic == null) {
            return true;
        }
        if (sending == 0) {
            upload();
        }
        return sending == 0 && !TextUtils.isEmpty(pic.videoAid) && !TextUtils.isEmpty(pic.thumbAid);
    }

    /** Shows a draft's video, the single entry of the array. */
    public void setValue(JSONArray array) {
        setPic(array.getJSONObject(0).toJavaObject(Video.class));
    }

    /** An edited post's video; {@code video} is the aid that publishing sends as {@code video}. */
    public void showOnSecondEdit(String videoUrl, String video, String thumbUrl, String thumbAid) {
        Video v = new Video();
        v.videoUrl = videoUrl;
        v.videoAid = video;
        v.thumbUrl = thumbUrl;
        v.thumbAid = thumbAid;
        setPic(v);
    }

    /** The draft form: {@code content}, {@code pic} [the video, isPic false]. */
    public JSONObject getRichContentToJo(String content) {
        JSONObject video = (JSONObject) JSON.toJSON(pic);
        video.put("isPic", false);
        JSONArray array = new JSONArray();
        array.add(video);
        JSONObject jo = new JSONObject();
        jo.put("content", content);
        jo.put("pic", array);
        return jo;
    }
}
