/*
 * Models the answer to one ask: text content, an is_right marker, a single image, a list of images
 * and an option. Nothing starts null, since the strings are empty and the image and list are
 * created fresh. A new Answer can therefore be read without null checks. Ask creates one by
 * default.
 */
package com.sybelia.xcp_stu.javabean.test;

import java.io.Serializable;
import java.util.ArrayList;

public class Answer implements Serializable {
    private String content = "";
    private String is_right = "";
    private ImageBean image = new ImageBean();
    private ArrayList<ImageBean> images = new ArrayList<>();
    private String option = "";

    @Override
    public String toString() {
        // image and images are left out of this text, so logs show only content, is_right and
        // option.
        return "Answer{" +
                "content='" + content + '\'' +
                ", is_right='" + is_right + '\'' +
                ", option='" + option + '\'' +
                '}';
    }


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIs_right() {
        return is_right;
    }

    public void setIs_right(String is_right) {
        this.is_right = is_right;
    }


    public ImageBean getImage() {
        return image;
    }

    public void setImage(ImageBean image) {
        this.image = image;
    }

    public ArrayList<ImageBean> getImages() {
        return images;
    }

    public void setImages(ArrayList<ImageBean> images) {
        this.images = images;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }
}
