package com.nornerel.jfwyapp.responsebean;

import java.util.List;

/**
 * @function 投票/问卷列表返回bean
 */
public class QuestionResponse {
    private String resultCode;
    private String resultDesc;
    private String requestId;
    private List<QuestionInfo> data;

    public String getResultCode() {
        return resultCode;
    }

    /**
     * Null, not an empty list, when the response has no data key.
     */
    public List<QuestionInfo> getData() {
        return data;
    }

    /**
     * One vote or questionnaire. type 1 is a questionnaire, any other value a vote; type is 0
     * when absent.
     */
    public static class QuestionInfo {
        private String id;
        private String name;
        private String imageUrl;
        /**
         * A primitive int, so a missing or null key cannot be told apart from 0.
         */
        private int type;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getType() {
            return type;
        }
    }
}
