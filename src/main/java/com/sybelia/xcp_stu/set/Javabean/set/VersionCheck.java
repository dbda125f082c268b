package com.sybelia.xcp_stu.set.Javabean.set;

/**
 * Gson reply of the version check: update 0 none, 1 optional, 2 forced.
 */
public class VersionCheck {
    /**
     * There are no setters, so only reflective parsing fills these fields. update stays 0 when
     * absent.
     */
    private int update;
    private String content = "";

    public int getUpdate() {
        return update;
    }

    public String getContent() {
        return content;
    }
}
