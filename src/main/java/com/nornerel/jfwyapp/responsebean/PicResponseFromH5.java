/*
 * Holds one base64 image string that can be read and replaced.
 */
package com.nornerel.jfwyapp.responsebean;

public class PicResponseFromH5 {

    private String base64ImageStr;

    public String getBase64ImageStr() {
        return base64ImageStr;
    }

    public void setBase64ImageStr(String base64ImageStr) {
        this.base64ImageStr = base64ImageStr;
    }
}
