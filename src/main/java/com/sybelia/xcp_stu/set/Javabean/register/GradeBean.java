/*
 * Holds one section of a school with its type, learn length, maximum class count and list of
 * grades, all fixed by the constructor.
 */
package com.sybelia.xcp_stu.set.Javabean.register;

import com.sybelia.xcp_stu.set.Javabean.Book.GradeListBean;

import java.io.Serializable;
import java.util.List;

/**
 * A section (department) of a school with its grades.
 */
public class GradeBean implements Serializable {
    private String id = "";
    private String name = "";
    /**
     * max_class is a number held as a string.
     */
    private String max_class = "";
    private List<GradeListBean> grade_list;
    private String type;
    private String learn_length;

    /**
     * Arguments are stored as passed, so a null type or learn_length stays null, and the list is
     * kept by reference.
     */
    public GradeBean(String id, String name, String type, String learn_length, String max_class, List<GradeListBean> grade_list) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.learn_length = learn_length;
        this.max_class = max_class;
        this.grade_list = grade_list;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMax_class() {
        return max_class;
    }

    public List<GradeListBean> getGrade_list() {
        return grade_list;
    }
}
