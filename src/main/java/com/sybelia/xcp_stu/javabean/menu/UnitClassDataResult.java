/*
 * Wraps the student situation result for a class: the ResultBean status, the class name and a list
 * with one UnitClassSituation per student. class_name starts empty, while resultBean and the list
 * start null, so an unfilled result has no list to iterate.
 */
package com.sybelia.xcp_stu.javabean.menu;

import com.sybelia.xcp_stu.javabean.ResultBean;

import java.io.Serializable;
import java.util.List;

/**
 * 班级学生学情bean
 */

public class UnitClassDataResult implements Serializable {
    private ResultBean resultBean;
    private String class_name = "";
    private List<UnitClassSituation> unitClassSituations = null;

    public ResultBean getResultBean() {
        return resultBean;
    }

    public void setResultBean(ResultBean resultBean) {
        this.resultBean = resultBean;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public List<UnitClassSituation> getUnitClassSituations() {
        return unitClassSituations;
    }

    public void setUnitClassSituations(List<UnitClassSituation> unitClassSituations) {
        this.unitClassSituations = unitClassSituations;
    }
}
