/*
 * Serializable id and name of a class. CLassListActivity_new shows the name in its list and posts
 * the id when the student joins.
 */
package com.sybelia.xcp_stu.javabean;

import java.io.Serializable;

/**
 * A class of the join/change class lists.
 */
public class ClassBean implements Serializable {
    private String id = "";
    private String name = "";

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
}
