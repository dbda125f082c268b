/*
 * Serializable stem of a question: its text plus one picture and a list of pictures. The picture
 * fields are created empty up front, so getImage returns an object even when no picture was set.
 */
package com.sybelia.xcp_stu.javabean.test;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The stem of an ask: text and pictures.
 */
public class SubjectImageBean implements Serializable {
    private String content = "";
    private ImageBean image = new ImageBean();
    private ArrayList<ImageBean> images = new ArrayList<>();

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

    public void setImages(ArrayList<ImageBean> images) {
        this.images = images;
    }
}
