package com.movetime.smartproprietor.requestbean;

/**
 * @function 公告列表请求bean
 */
@SuppressWarnings("FieldCanBeLocal")
public class NoticeRequest {
    /**
     * No getters. Both fields are set only here and are read when the request is serialized.
     */
    private String scoupSign;
    private int isRegist;

    /**
     * scoupSign is the community code the notices belong to; isRegist is an int flag whose meaning
     * is defined by the server.
     */
    public NoticeRequest(String scoupSign, int isRegist) {
        this.scoupSign = scoupSign;
        this.isRegist = isRegist;
    }
}
