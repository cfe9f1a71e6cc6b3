package net.duohuo.magappx.common.service.file;

import com.alibaba.fastjson.JSONObject;

import java.io.File;

import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magappx.API;
import net.duohuo.magappx.common.view.RichContent;

/**
 * Uploads files to the server; the server answers the file's {@code aid} and {@code url}.
 */
public class FileUploader {

    /**
     * Sends the picture at {@code pic.url}; on success sets its aid, netUrl and isUpload and tells its
     * callback, else tells the callback it failed.
     */
    public void uploadPic(final RichContent.Pic pic) {
        Net.url(API.Upload.pic).param("file", new File(pic.url)).post(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                if (result.success()) {
                    pic.aid = SafeJsonUtil.getString(result.getData(), "aid");
                    pic.netUrl = SafeJsonUtil.getString(result.getData(), "url");
                    pic.isUpload = true;
                }
                callback(pic, result.success());
            }

            @Override
            public void onError() {
                callback(pic, false);
            }
        });
    }

    /**
     * Sends the file (and its name if given) to an {@link API.Upload} url; the callback gets the answer's
     * data ({@code aid}, {@code url}, {@code size}), null when it failed.
     */
    public void upload(String api, File file, String name, Callback callback) {
        Net.url(api).param("file", file).param("name", name).showProgress(false).post(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                callback.onUpload(result.success() ? result.getData() : null);
            }

            @Override
            public void onError() {
                callback.onUpload(null);
            }
        });
    }

    public interface Callback {
        void onUpload(JSONObject data);
    }

    static void callback(RichContent.Pic pic, boolean success) {
        if (pic.mediaUploadCallback == null) {
            return;
        }
        if (success) {
            pic.mediaUploadCallback.sucess(pic);
        } else {
            pic.mediaUploadCallback.failed(pic);
        }
    }
}
