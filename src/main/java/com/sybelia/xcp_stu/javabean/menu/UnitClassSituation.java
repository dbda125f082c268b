/*
 * Summarizes one student inside a class: focus type, name, user id and portrait. It also holds
 * counts of tests, wrong questions, and mastered and not-mastered knowledge points.
 * UnitClassDataResult keeps a list of these. All eight fields are Strings that start empty, so
 * getters never return null unless a setter stores null.
 */
package com.sybelia.xcp_stu.javabean.menu;

import java.io.Serializable;

/**
 * users
 <!-- 关注类型 focused-->
 <!-- 学生姓名 real_name-->
 <!-- 学生id user_id-->
 <!-- 学生头像 portrait-->
 <!-- 测试次数 test_count-->
 <!-- 错题数量 wrong_count-->
 <!-- 已掌握知识点数 master_count -->
 <!-- 未掌握知识点数 n_master_count -->
 */

public class UnitClassSituation implements Serializable {
    /**
     * focused is kept as raw text, and nothing here checks which values it may take.
     */
    private String focused = "";
    private String real_name = "";
    private String user_id = "";
    private String portrait = "";
    /**
     * The four counts are text. To combine test_count "5" and wrong_count "2", each must first be
     * parsed to an int, and an empty value would throw NumberFormatException.
     */
    private String test_count = "";
    private String wrong_count = "";
    private String master_count = "";
    private String n_master_count = "";

    public String getFocused() {
        return focused;
    }

    public void setFocused(String focused) {
        this.focused = focused;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getTest_count() {
        return test_count;
    }

    public void setTest_count(String test_count) {
        this.test_count = test_count;
    }

    public String getWrong_count() {
        return wrong_count;
    }

    public void setWrong_count(String wrong_count) {
        this.wrong_count = wrong_count;
    }

    public String getMaster_count() {
        return master_count;
    }

    public void setMaster_count(String master_count) {
        this.master_count = master_count;
    }

    public String getN_master_count() {
        return n_master_count;
    }

    public void setN_master_count(String n_master_count) {
        this.n_master_count = n_master_count;
    }
}
