/*
 * Serializable knowledge point shown under a workbook question: its name, the video's cover
 * picture, the video address and text content. Every field starts as an empty string, so a getter
 * returns "" until its setter runs.
 */
package com.sybelia.xcp_stu.javabean;

import java.io.Serializable;

/**
 * A knowledge point explained under a workbook question.
 */
public class WorkBookKnowledgeBean implements Serializable {
    private String name = "";
    private String video_image = "";
    private String video_url = "";
    private String content = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVideo_image() {
        return video_image;
    }

    public void setVideo_image(String video_image) {
        this.video_image = video_image;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
