/*
 * Holds one unit's class payload, made of a no_class flag, a unit id and a list of ClassBean
 * entries. ClassListBean_change carries it as its data. All three fields start null, so callers
 * must check units and no_class before using them.
 */
package com.sybelia.xcp_stu.javabean;

import java.io.Serializable;
import java.util.ArrayList;

public class ClassDataBean_change implements Serializable {
    private Boolean no_class;
    private String unit_id;


    private ArrayList<ClassBean> units;

    @Override
    public String toString() {
        // Only unit_id and units go into this text, so logged output never shows the no_class
        // flag.
        return "ClassDataBean_change{" +
                "unit_id='" + unit_id + '\'' +
                ", units=" + units +
                '}';
    }

    public Boolean getNo_class() {
        return no_class;
    }

    public void setNo_class(Boolean no_class) {
        this.no_class = no_class;
    }

    public String getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(String unit_id) {
        this.unit_id = unit_id;
    }

    public ArrayList<ClassBean> getUnits() {
        return units;
    }

    public void setUnits(ArrayList<ClassBean> units) {
        this.units = units;
    }
}
