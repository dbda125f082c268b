/*
 * Holds one school's id, name and ecid as strings that default to empty.
 */
package com.sybelia.xcp_stu.set.Javabean.register;

import java.io.Serializable;

/**
 * A school.
 */
public class SchoolBean implements Serializable {
    private String id = "";
    private String name = "";
    /**
     * ecid is passed through as given; nothing here interprets it.
     */
    private String ecid = "";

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

    public String getEcid() {
        return ecid;
    }

    public void setEcid(String ecid) {
        this.ecid = ecid;
    }
}
