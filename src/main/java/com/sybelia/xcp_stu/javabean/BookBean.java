/*
 * Serializable id and name of a textbook or workbook, both starting as empty strings so the
 * getters return "" until set.
 */
package com.sybelia.xcp_stu.javabean;

import java.io.Serializable;

/**
 * A textbook or workbook: id and name.
 */
public class BookBean implements Serializable {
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
