/*
 * Bundles feedback text, a community code and a list of image strings. The list reference is
 * stored as passed, so later changes to that list show here.
 */
package com.nornerel.jfwyapp.requestbean;

import java.util.List;

public class OpinionRequest {
    private String content;
    private String communityCode;
    private List<String> imageList;

    public OpinionRequest(String content, String communityCode, List<String> imageList) {
        this.content = content;
        this.communityCode = communityCode;
        this.imageList = imageList;
    }
}
