package net.duohuo.magappx.common.service.file;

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
