/*
 * Holds a question stem as text plus an image. Both start non-null (empty text and a new
 * ImageBean), so a fresh subject can be read without null checks until a setter stores null.
 */
package com.sybelia.xcp_stu.mid_math.javabean;

import com.sybelia.xcp_stu.javabean.test.ImageBean;

import java.io.Serializable;

/**
 * 题目
 */

public class SubjectMidBean implements Serializable {
    private String content = "";
    private ImageBean image = new ImageBean();

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ImageBean getImage() {
        return image;
    }

    public void setImage(ImageBean image) {
        this.image = image;
    }
}
