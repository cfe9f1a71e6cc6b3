/*
 * The outer class only namespaces PicBean, a mutable holder of a picture's full url, thumbnail
 * url, width and height. CommunityAssistantBean uses it for its pic field.
 */
package net.duohuo.magappx.chat.bean;

/**
 * Parts of a chat message.
 */
public class ServiceChatBean {

    /**
     * A message picture: its url, thumbnail and size.
     */
    public static class PicBean {

        private String url;

        private String tburl;

        /**
         * Width and height stay 0 when the data does not set them.
         */
        private int width;

        private int height;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTburl() {
            return tburl;
        }

        public void setTburl(String tburl) {
            this.tburl = tburl;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
