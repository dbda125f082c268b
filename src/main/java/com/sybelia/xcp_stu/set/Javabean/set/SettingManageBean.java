package com.sybelia.xcp_stu.set.Javabean.set;

import com.sybelia.xcp_stu.javabean.ResultBean;

import java.util.List;

/**
 * Profile shown on the setting screen.
 */
public class SettingManageBean {
    private ResultBean resultBean;
    /**
     * exp defaults to 0 and the strings default to empty, so an unset profile reads as 0 and ""
     * rather than null.
     */
    private int exp;
    private String portrait = "";
    private String name = "";
    private String unit_name = "";
    /**
     * upload_url has a setter but no getter, so it cannot be read back through this class.
     */
    private String upload_url = "";
    private String real_name = "";
    private String school_name = "";
    private String book = "";
    private String workbook = "";
    /**
     * Shares ClassSetData with ClassSetResult. Null until set.
     */
    private List<ClassSetData> classSetDatas;

    public void setResultBean(ResultBean resultBean) {
        this.resultBean = resultBean;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public void setUpload_url(String upload_url) {
        this.upload_url = upload_url;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getBook() {
        return book;
    }

    public void setBook(String book) {
        this.book = book;
    }

    public String getWorkbook() {
        return workbook;
    }

    public void setWorkbook(String workbook) {
        this.workbook = workbook;
    }

    public List<ClassSetData> getClassSetDatas() {
        return classSetDatas;
    }

    public void setClassSetDatas(List<ClassSetData> classSetDatas) {
        this.classSetDatas = classSetDatas;
    }
}
