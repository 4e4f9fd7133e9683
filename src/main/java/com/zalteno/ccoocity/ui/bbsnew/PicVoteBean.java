/*
 * Holds one picture-vote entry: an image URL and its descriptive text, both set by the constructor
 * and changeable later through plain setters.
 */
package com.zalteno.ccoocity.ui.bbsnew;

public class PicVoteBean {
    private String imgUrl; //图片地址
    private String descriptive; //介绍

    public PicVoteBean(String imgUrl, String descriptive) {
        this.imgUrl = imgUrl;
        this.descriptive = descriptive;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getDescriptive() {
        return descriptive;
    }

    public void setDescriptive(String descriptive) {
        this.descriptive = descriptive;
    }
}
