/*
 * Carries the parsed textbook-choice reply: the ResultBean envelope, the current grade id, and the
 * lists of grades and subjects.
 */
package com.sybelia.xcp_stu.set.Javabean.Book;

import com.sybelia.xcp_stu.javabean.ResultBean;

import java.util.List;

/**
 * Subjects and grades of the textbook choice.
 */
public class BookResult {
    /**
     * Keeps the reply's response, error and message readable after parsing.
     */
    private ResultBean resultBean;
    private String grade_id = "";
    /**
     * Both lists stay null until set, so a reply that never filled them leaves their getters
     * returning null.
     */
    private List<GradeListBean> grade_list;
    private List<SubjectBean> subject_list;

    public ResultBean getResultBean() {
        return resultBean;
    }

    public void setResultBean(ResultBean resultBean) {
        this.resultBean = resultBean;
    }

    public String getGrade_id() {
        return grade_id;
    }

    public void setGrade_id(String grade_id) {
        this.grade_id = grade_id;
    }

    public List<GradeListBean> getGrade_list() {
        return grade_list;
    }

    public void setGrade_list(List<GradeListBean> grade_list) {
        this.grade_list = grade_list;
    }

    public List<SubjectBean> getSubject_list() {
        return subject_list;
    }

    public void setSubject_list(List<SubjectBean> subject_list) {
        this.subject_list = subject_list;
    }
}
