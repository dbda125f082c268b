package com.sybelia.xcp_stu.javabean;

/**
 * Banner of the teacher menu: picture and the page it opens.
 */
public class AdBean {
    /**
     * Both fields start as "", so a field that is never set reads as empty rather than null.
     */
    private String img = "";
    private String url = "";

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
