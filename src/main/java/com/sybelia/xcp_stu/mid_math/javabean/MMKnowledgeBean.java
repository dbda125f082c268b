/*
 * Holds one knowledge point's id, name, text content, and image and video addresses as plain
 * strings.
 */
package com.sybelia.xcp_stu.mid_math.javabean;

import java.io.Serializable;

/**
 * A knowledge point of the middle-school chapters and steps.
 */
public class MMKnowledgeBean implements Serializable {
    /**
     * Every field starts as an empty string, so getters return "" rather than null until a setter
     * stores another value; setters accept null as is.
     */
    private String id = "";
    private String name = "";
    private String content = "";
    /**
     * The addresses are kept as given; nothing here checks their form.
     */
    private String image_url = "";
    private String video_url = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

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

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
}
