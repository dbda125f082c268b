/*
 * Holds one grade's id and name as strings that default to empty; GradeBean and BookResult hold
 * lists of it.
 */
package com.sybelia.xcp_stu.set.Javabean.Book;

import java.io.Serializable;

/**
 * A grade.
 */
public class GradeListBean implements Serializable {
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
