package com.sybelia.xcp_stu.javabean.test;

import java.io.Serializable;

/**
 * A picture of a question, option or answer.
 */
public class ImageBean implements Serializable {
    /**
     * Both fields start as "", so the default ImageBean in Option and SubjectImageBean is usable
     * as it is.
     */
    private String url = "";
    private String align = "";

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAlign(String align) {
        this.align = align;
    }
}
