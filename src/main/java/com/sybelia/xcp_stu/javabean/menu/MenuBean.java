/*
 * Carries menu data: profile text such as real_name, school_name and portrait, the class list as
 * MenuClassData entries, and book-related values. It also holds a gift value and a ResultBean
 * status. Every String field starts empty, so its getter returns "" rather than null unless a
 * setter stores null. classData and resultBean start null, and is_gift starts at 0. Unlike
 * MenuClassData, this class does not implement Serializable.
 */
package com.sybelia.xcp_stu.javabean.menu;

import com.sybelia.xcp_stu.javabean.ResultBean;

import java.util.List;

/**
 * <!--真实姓名 real_name -->
 <!--科目ID subject_id -->
 <!--学校名称school_name  -->
 <!--头像 portrait -->
 <!-- 班级数据 classData -->
 */

public class MenuBean {
    private String real_name = "";
    private String subject_id = "";
    private String school_name = "";
    private String portrait = "";
    /**
     * Left null until setClassData is called, so code that loops over getClassData must check for
     * null first.
     */
    private List<MenuClassData> classData;
    private ResultBean resultBean;
    /**
     * show_analysis, has_book and has_workbook are strings rather than booleans, so callers
     * compare their text, and an unset one reads as an empty string.
     */
    private String show_analysis = "";
    private String has_book = "";
    private String has_workbook = "";
    private String book_id = "";
    private String active_id = "";


    /**
     * This is a primitive int, so a value that was never set reads as 0 and cannot be told apart
     * from an explicit 0.
     */
    private int is_gift;


    public void setIs_gift(int is_gift) {
        this.is_gift = is_gift;
    }

    public int getIs_gift() {
        return is_gift;
    }

    public String getActive_id() {
        return active_id;
    }

    public void setActive_id(String active_id) {
        this.active_id = active_id;
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getHas_book() {
        return has_book;
    }

    public void setHas_book(String has_book) {
        this.has_book = has_book;
    }

    public String getHas_workbook() {
        return has_workbook;
    }

    public void setHas_workbook(String has_workbook) {
        this.has_workbook = has_workbook;
    }

    public String getShow_analysis() {
        return show_analysis;
    }

    public void setShow_analysis(String show_analysis) {
        this.show_analysis = show_analysis;
    }

    public ResultBean getResultBean() {
        return resultBean;
    }

    public void setResultBean(ResultBean resultBean) {
        this.resultBean = resultBean;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public List<MenuClassData> getClassData() {
        return classData;
    }

    public void setClassData(List<MenuClassData> classData) {
        this.classData = classData;
    }
}
