package net.duohuo.magappx.common.comp.picpick;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.FileUtil;
import net.duohuo.core.util.IUtil;
import net.duohuo.core.util.StrUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.circle.OperationHelper;
import net.duohuo.magappx.common.util.FileUploaderUtil;
import net.duohuo.magappx.common.view.RichContent;
import top.zibin.luban.OnCompressListener;

/**
 * The pictures of a post (9 at most), compressed, uploaded, shown with a delete button, and an add
 * tile; a failed upload is sent again when {@link #isUploadOk} is asked. The listener's child count
 * includes the add tile (1: no pictures).
 */
public class PicUploadLayout extends GridLayout {

    static final int MAX = 9;

    final List<RichContent.Pic> pics = new ArrayList<>();

    final Set<RichContent.Pic> sending = new HashSet<>();

    int compressing;

    String uploadType;

    OnChildrenCountChangeListener listener;

    final TextView addV;

    public PicUploadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(4);
        addV = new TextView(context);
        addV.setText("添加");
        addV.setGravity(Gravity.CENTER);
        addV.setBackgroundResource(R.color.image_def);
        addV.setOnClickListener(v -> pick(4168));
        LayoutParams params = new LayoutParams();
        params.width = params.height = IUtil.dip2px(context, 74);
        params.setMargins(params.width / 24, params.width / 24, 0, 0);
        addView(addV, params);
        addV.setVisibility(GONE);
    }

    public interface OnChildrenCountChangeListener {
        void onChange(int size);
    }

    public void setOnChildrenCountChangeListener(OnChildrenCountChangeListener listener) {
        this.listener = listener;
    }

    public void setUploadType(String uploadType) {
        this.uploadType = uploadType;
    }

    /** Picks a picture from the album (result 4098; the add tile's is 4168). */
    public void getPicFromPhoto() {
        pick(4098);
    }

    void pick(int requestCode) {
        ((Activity) getContext()).startActivityForResult(new Intent(getContext(), PicPickAlbumActivity.class), requestCode);
    }

    /** Adds the pictures of extra {@code result}, a JSON array of paths. */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        JSONArray paths = resultCode != Activity.RESULT_OK || intent == null ? null : JSON.parseArray(intent.getStringExtra("result"));
        for (int i = 0; paths != null && i < paths.size(); i++) {
            compressPhoto(paths.getString(i));
        }
    }

    /** Compresses and adds the picture at a path or, downloaded first, at a web url. */
    public void compressPhoto(String path) {
        if (pics.size() + compressing >= MAX) {
            return;
        }
        compressing++;
        if (path.matches("(?i)https?://.*")) {
            Net.url(path).download(new File(FileUtil.getCacheDir(), StrUtil.md5(path)).getPath(), new Task<File>() {
                @Override
                public void onResult(File file) {
                    compressing--;
                    compressPhoto(file.getPath());
                }

                @Override
                public void onError() {
                    compressing--;
                }
            });
            return;
        }
        OperationHelper.compress(getContext(), path, new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                compressing--;
                add(file.getAbsolutePath(), null);
            }

            @Override
            public void onError(Throwable e) {
                compressing--;
            }
        });
    }

    /** Adds a custom face picture as it is (not compressed). */
    public void addImage(File file, String name) {
        add(file.getAbsolutePath(), null);
    }

    /** Shows the pictures of a draft ({@code path}, {@code aid} once uploaded); uploads the others. */
    public void setValue(JSONArray array) {
        for (int i = 0; i < array.size(); i++) {
            add(array.getJSONObject(i).getString("path"), array.getJSONObject(i).getString("aid"));
        }
    }

    /** Shows the uploaded pictures of an edited post: {@code path}, {@code aid}. */
    public void showOnSecondEdit(JSONArray array) {
        setValue(array);
    }

    void add(String path, String aid) {
        RichContent.Pic pic = new RichContent.Pic();
        pic.url = path;
        pic.aid = aid;
        pic.isUpload = !TextUtils.isEmpty(aid);
        pics.add(pic);
        View tile = LayoutInflater.from(getContext()).inflate(R.layout.item_pic_upload, this, false);
        ((FrescoImageView) tile.findViewById(R.id.pic)).loadView("file://" + path, R.color.image_def);
        tile.findViewById(R.id.delete).setOnClickListener(v -> {
            pics.remove(pic);
            removeView(tile);
            changed();
        });
        addView(tile, getChildCount() - 1);
        if (!pic.isUpload) {
            upload(pic);
        }
        changed();
    }

    void changed() {
        // The add tile follows the first picture, which the editor's picture tool brings.
        addV.setVisibility(!pics.isEmpty() && pics.size() < MAX ? VISIBLE : GONE);
        if (listener != null) {
            listener.onChange(getChildCount());
        }
    }

    void upload(RichContent.Pic pic) {
        sending.add(pic);
        pic.setMediaUploadCallback(new RichContent.Pic.MediaUploadCallback() {
            @Override
            public void sucess(RichContent.Pic pic) {
                sending.remove(pic);
            }

            @Override
            public void failed(RichContent.Pic pic) {
                sending.remove(pic);
            }
        });
        FileUploaderUtil.getFileUploader(uploadType, pic).uploadPic(pic);
    }

    public boolean isUploadOk() {
        boolean ok = compressing == 0;
        for (RichContent.Pic pic : pics) {
            if (!pic.isUpload && !sending.contains(pic)) {
                upload(pic);
            }
            ok &= pic.isUpload;
        }
        return ok;
    }

    public List<RichContent.Pic> getPics() {
        return pics;
    }

    /** The aids of the pictures, comma-joined, as the server takes them. */
    public String getPicAids() {
        List<String> aids = new ArrayList<>();
        for (RichContent.Pic pic : pics) {
            aids.add(pic.aid);
        }
        return TextUtils.join(",", aids);
    }

    /** The draft form: {@code content}, {@code pic} [{isPic, path, aid}]. */
    public JSONObject getRichContentToJo(String content) {
        JSONArray array = new JSONArray();
        for (RichContent.Pic pic : pics) {
            JSONObject jo = new JSONObject();
            jo.put("isPic", true);
            jo.put("path", pic.url);
            jo.put("aid", pic.aid);
            array.add(jo);
        }
        JSONObject jo = new JSONObject();
        jo.put("content", content);
        jo.put("pic", array);
        return jo;
    }
}
