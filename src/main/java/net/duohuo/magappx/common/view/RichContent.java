package net.duohuo.magappx.common.view;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Parts of a post or message that are uploaded.
 */
public class RichContent {

    /**
     * A picture: its local path ({@code url}), and once uploaded its {@code aid} and {@code netUrl}.
     */
    public static class Pic {

        public String url;

        public boolean isUpload;

        public String aid;

        public String netUrl;

        @JSONField(serialize = false)
        public MediaUploadCallback mediaUploadCallback;

        public void setMediaUploadCallback(MediaUploadCallback mediaUploadCallback) {
            this.mediaUploadCallback = mediaUploadCallback;
        }

        public interface MediaUploadCallback {
            void sucess(Pic pic);

            void failed(Pic pic);
        }
    }
}
