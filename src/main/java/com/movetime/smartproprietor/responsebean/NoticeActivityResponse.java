package com.movetime.smartproprietor.responsebean;

import java.util.List;

/**
 * @function 公告列表返回bean
 */
public class NoticeActivityResponse {
    /**
     * Gson leaves a field null when its key is missing. resultDesc and requestId have no getters.
     */
    private String resultCode;
    private String resultDesc;
    private String requestId;
    private List<NoticeInfo> data;

    public String getResultCode() {
        return resultCode;
    }

    /**
     * Null, not an empty list, when the response has no data key.
     */
    public List<NoticeInfo> getData() {
        return data;
    }

    /**
     * One notice: its id, title and creation time as the server formats it.
     */
    public static class NoticeInfo {
        private String id;
        private String title;
        private String createTime;

        public String getTitle() {
            return title;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
