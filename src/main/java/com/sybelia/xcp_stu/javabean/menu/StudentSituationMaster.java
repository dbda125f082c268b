package com.sybelia.xcp_stu.javabean.menu;

import java.io.Serializable;

/**
 * A knowledge point a student has (or has not) mastered.
 */
public class StudentSituationMaster implements Serializable {
    private String k_name = "";
    private String k_id = "";

    /**
     * Starts as "", so a missing name shows as blank text rather than null.
     */
    public String getK_name() {
        return k_name;
    }

    public void setK_name(String k_name) {
        this.k_name = k_name;
    }

    public void setK_id(String k_id) {
        this.k_id = k_id;
    }
}
