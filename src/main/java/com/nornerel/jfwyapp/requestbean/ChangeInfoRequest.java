/*
 * Holds profile edits for a user. The constructor copies a text argument only when it is not null
 * or "", so empty arguments leave that field null, while gender is always stored. backImg and
 * appAvatar can be set afterwards.
 */
package com.nornerel.jfwyapp.requestbean;

import android.text.TextUtils;

public class ChangeInfoRequest {
    private String appAvatar;
    private String nickname;
    private String appSign;
    private String interest;
    private int gender;
    private String backImg;

    public ChangeInfoRequest() {
    }
    public ChangeInfoRequest(String appAvatar, String nickname, String appSign, String interest, int gender) {

        // Example: ("", "abc", null, "x", 1) leaves appAvatar and appSign null.
        if (!TextUtils.isEmpty(appAvatar)) {
            this.appAvatar = appAvatar;
        }
        if (!TextUtils.isEmpty(nickname)) {
            this.nickname = nickname;
        }
        if (!TextUtils.isEmpty(appSign)) {
            this.appSign = appSign;
        }
        if (!TextUtils.isEmpty(interest)) {
            this.interest = interest;
        }
        this.gender = gender;
    }

    public void setBackImg(String backImg) {
        this.backImg = backImg;
    }

    /**
     * Stores its argument without the empty check the constructor uses, so "" or null can be set
     * here.
     */
    public void setAppAvatar(String appAvatar) {
        this.appAvatar = appAvatar;
    }
}
