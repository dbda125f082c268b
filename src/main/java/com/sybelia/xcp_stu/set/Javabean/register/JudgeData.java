/*
 * Carries the phone-check reply of registration: the ResultBean plus the province, city, county,
 * school, grade and class values it returned.
 */
package com.sybelia.xcp_stu.set.Javabean.register;

import com.sybelia.xcp_stu.javabean.ResultBean;

/**
 * Reply of the phone number check of the registration.
 */
public class JudgeData {
    private ResultBean resultBean;
    private String province = "";
    /**
     * city_name and county_name are separate from the city and county fields below, and each is
     * set on its own.
     */
    private String city_name = "";
    private String county_name = "";
    /**
     * Like every string field here, it defaults to "", so unset values read as empty rather than
     * null.
     */
    private String grade_number = "";
    private String school_id = "";
    private String class_number = "";
    private String city = "";
    private String county = "";

    /**
     * Holds the envelope with response, error and message as read from the reply.
     */
    public ResultBean getResultBean() {
        return resultBean;
    }

    public void setResultBean(ResultBean resultBean) {
        this.resultBean = resultBean;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getCounty_name() {
        return county_name;
    }

    public void setCounty_name(String county_name) {
        this.county_name = county_name;
    }

    public void setGrade_number(String grade_number) {
        this.grade_number = grade_number;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public void setClass_number(String class_number) {
        this.class_number = class_number;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCounty(String county) {
        this.county = county;
    }
}
