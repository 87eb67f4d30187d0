// Stand-in for the share SDK (com.umeng.socialize), which is not served here. Only the members the
// app uses exist.
package com.umeng.socialize.bean;

/**
 * Share platforms. Each has the word shown on the share board and the name of the app that
 * handles it.
 */
public enum SHARE_MEDIA {
    WEIXIN("微信", "微信"),
    WEIXIN_CIRCLE("朋友圈", "微信"),
    WEIXIN_FAVORITE("微信收藏", "微信"),
    MORE("更多", "更多"),
    SMS("短信", "短信"),
    EMAIL("邮件", "邮件"),
    FLICKR("Flickr", "Flickr"),
    FOURSQUARE("Foursquare", "Foursquare"),
    TUMBLR("Tumblr", "Tumblr"),
    POCKET("Pocket", "Pocket"),
    PINTEREST("Pinterest", "Pinterest"),
    INSTAGRAM("Instagram", "Instagram"),
    GOOGLEPLUS("Google+", "Google+"),
    YNOTE("有道云笔记", "有道云笔记"),
    EVERNOTE("印象笔记", "印象笔记");

    private final String showWord;
    private final String appName;

    SHARE_MEDIA(String showWord, String appName) {
        this.showWord = showWord;
        this.appName = appName;
    }

    /**
     * The label on the share board, e.g. "微信" or "朋友圈".
     */
    public String getShowWord() {
        return showWord;
    }

    /**
     * The app that must be installed to share to this platform.
     */
    public String getAppName() {
        return appName;
    }
}
