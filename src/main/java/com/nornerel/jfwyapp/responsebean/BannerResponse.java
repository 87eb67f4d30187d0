/*
 * Wraps a result code and a list of banner entries, with only resultCode and data exposed at the
 * top level. Each BannerInfo exposes its id, image URL, link URL and markdown text; the id, image
 * URL and markdown text can also be set. It also carries an isNoNetBanner flag that stays false
 * until setNoNetBanner changes it, so code can mark entries and test them later.
 */
package com.nornerel.jfwyapp.responsebean;

import java.util.List;

public class BannerResponse {
    private String resultCode;
    private String resultDesc;
    private String requestId;
    private List<BannerInfo> data;

    public String getResultCode() {
        return resultCode;
    }

    public List<BannerInfo> getData() {
        return data;
    }

    /**
     * remark, type, priority, createTime and the other remaining fields have no accessors here.
     */
    public static class BannerInfo {
        private String remark;
        private boolean statusBool;
        private String communityCode;
        private String id;
        private String title;
        private String imageUrl;
        private String tenementCode;
        private String enableStatus;
        private String type;
        private String linkUrl;
        private String createTime;
        private String priority;
        private String markdownText;
        /**
         * Defaults to false; only setNoNetBanner changes it.
         */
        private boolean isNoNetBanner = false;

        public String getMarkdownText() {
            return markdownText;
        }

        public String getId(){
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMarkdownText(String markdownText) {
            this.markdownText = markdownText;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public boolean isNoNetBanner() {
            return isNoNetBanner;
        }

        public void setNoNetBanner(boolean noNetBanner) {
            isNoNetBanner = noNetBanner;
        }

        public String getLinkUrl() {
            return linkUrl;
        }
    }
}
