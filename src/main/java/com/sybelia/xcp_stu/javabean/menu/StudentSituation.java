/*
 * Holds one student's learning situation: a ResultBean status, the student's name and the list of
 * tests taken. It also holds two lists of StudentSituationMaster entries, one for mastered
 * knowledge points and one for points not yet mastered. student_name starts empty, while
 * resultBean and the three lists start null.
 */
package com.sybelia.xcp_stu.javabean.menu;

import com.sybelia.xcp_stu.javabean.ResultBean;

import java.io.Serializable;
import java.util.List;

/**
 * <!-- 学生姓名 student_name -->
 <!--测验情况 tests-->
 <!--已掌握知识点 master_knowledge-->
 <!--未掌握知识点 n_master_knowledge-->
 */

public class StudentSituation implements Serializable {
    private ResultBean resultBean;
    private String student_name = "";
    private List<StudentSituationTest> tests = null;
    /**
     * master_knowledge and n_master_knowledge share the element type StudentSituationMaster. Only
     * the field an entry sits in tells mastered from not mastered, so mixing up their setters
     * swaps the meaning.
     */
    private List<StudentSituationMaster> master_knowledge = null;
    private List<StudentSituationMaster> n_master_knowledge = null;

    public ResultBean getResultBean() {
        return resultBean;
    }

    public void setResultBean(ResultBean resultBean) {
        this.resultBean = resultBean;
    }

    public String getStudent_name() {
        return student_name;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public List<StudentSituationTest> getTests() {
        return tests;
    }

    public void setTests(List<StudentSituationTest> tests) {
        this.tests = tests;
    }

    public List<StudentSituationMaster> getMaster_knowledge() {
        return master_knowledge;
    }

    public void setMaster_knowledge(List<StudentSituationMaster> master_knowledge) {
        this.master_knowledge = master_knowledge;
    }

    public List<StudentSituationMaster> getN_master_knowledge() {
        return n_master_knowledge;
    }

    public void setN_master_knowledge(List<StudentSituationMaster> n_master_knowledge) {
        this.n_master_knowledge = n_master_knowledge;
    }
}
