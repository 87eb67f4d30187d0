package com.nornerel.jfwyapp.responsebean;

/**
 * @function 登录/验证码返回bean
 * Stored whole as JSON under "user_info" after login; the token is read back from getData().
 */
public class User {
    private String resultCode;
    private String resultDesc;
    private String requestId;
    /**
     * Field names are the stored JSON keys. Renaming one loses that value from a login saved
     * earlier.
     */
    private UserData data;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    /**
     * Null when the login failed.
     */
    public UserData getData() {
        return data;
    }

    /**
     * The logged-in user's id and access token.
     */
    public static class UserData {
        private String uid;
        private String token;

        public String getUid() {
            return uid;
        }

        public String getToken() {
            return token;
        }
    }
}
