/*
 * Holds three strings, know_name, know_id and master, each starting empty and exposed through a
 * getter and setter with no checks; StuAnalyKnowResult keeps a list of these.
 */
package com.sybelia.xcp_stu.prim_math.javabean.Analysis;

import java.io.Serializable;

public class StuAnalyKnow implements Serializable {
    private String know_name = "";
    private String know_id = "";
    /**
     * Kept as text; nothing here limits which values it may take.
     */
    private String master = "";

    public String getKnow_name() {
        return know_name;
    }

    public void setKnow_name(String know_name) {
        this.know_name = know_name;
    }

    public String getKnow_id() {
        return know_id;
    }

    public void setKnow_id(String know_id) {
        this.know_id = know_id;
    }

    public String getMaster() {
        return master;
    }

    public void setMaster(String master) {
        this.master = master;
    }
}
