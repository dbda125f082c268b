/*
 * Holds question text with one ImageBean. Both start non-null, so a new Question can be read
 * without null checks.
 */
package com.sybelia.xcp_stu.javabean.test;

import java.io.Serializable;

public class Question implements Serializable {
    private String content = "";
    private ImageBean images = new ImageBean();

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ImageBean getImages() {
        return images;
    }

    public void setImages(ImageBean images) {
        this.images = images;
    }
}
