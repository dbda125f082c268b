/*
 * Pairs a text string with an image bean; both start non-null (empty text and a fresh ImageBean)
 * until a setter replaces them, possibly with null.
 */
package com.sybelia.xcp_stu.mid_math.javabean;

import com.sybelia.xcp_stu.javabean.test.ImageBean;

import java.io.Serializable;

public class MMContent implements Serializable {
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
