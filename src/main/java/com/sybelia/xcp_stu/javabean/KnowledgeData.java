/*
 * Serializable knowledge point of a chapter: its name, text content, picture address, video
 * address and id. Every field starts as an empty string, so each getter returns "" until its
 * setter runs, for example a point with no video reads video_url as "".
 */
package com.sybelia.xcp_stu.javabean;

import java.io.Serializable;

/**
 * A knowledge point of a chapter: text, picture and video.
 */
public class KnowledgeData implements Serializable {
    private String content = "";
    private String image_url = "";
    private String name = "";
    private String video_url = "";
    private String id = "";

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setId(String id) {
        this.id = id;
    }
}
