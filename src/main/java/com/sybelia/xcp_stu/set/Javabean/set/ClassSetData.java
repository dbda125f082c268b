package com.sybelia.xcp_stu.set.Javabean.set;

import java.io.Serializable;

/**
 * A class of the teacher.
 */
public class ClassSetData implements Serializable {
    /**
     * Every field starts as an empty string. class_number, dept_id and grade_number have setters
     * only, so they cannot be read back through this class. The city, school and unit_class fields
     * can be read back.
     */
    private String city_code = "";
    private String city_name = "";
    private String school_id = "";
    private String school_name = "";
    private String unit_class_id = "";
    private String unit_class_name = "";
    private String class_number = "";
    private String dept_id = "";
    private String grade_number = "";

    public String getCity_code() {
        return city_code;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getUnit_class_id() {
        return unit_class_id;
    }

    public void setUnit_class_id(String unit_class_id) {
        this.unit_class_id = unit_class_id;
    }

    public String getUnit_class_name() {
        return unit_class_name;
    }

    public void setUnit_class_name(String unit_class_name) {
        this.unit_class_name = unit_class_name;
    }

    public void setClass_number(String class_number) {
        this.class_number = class_number;
    }

    public void setDept_id(String dept_id) {
        this.dept_id = dept_id;
    }

    public void setGrade_number(String grade_number) {
        this.grade_number = grade_number;
    }
}
