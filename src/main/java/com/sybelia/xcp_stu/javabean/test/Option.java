/*
 * Serializable option of a choice question with its text, option label, correctness, id and
 * pictures. is_right is stored as text, not a boolean, so callers compare strings to decide
 * whether the option is right.
 */
package com.sybelia.xcp_stu.javabean.test;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An option of a choice question.
 */
public class Option implements Serializable {
    private String content = "";
    private String is_right = "";
    private String option = "";
    private String opt_id = "";
    /**
     * Created up front, like images below, so getImage returns an empty ImageBean rather than null
     * before a picture is set.
     */
    private ImageBean image = new ImageBean();
    private ArrayList<ImageBean> images = new ArrayList<>();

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

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public void setOpt_id(String opt_id) {
        this.opt_id = opt_id;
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
