/*
 * Carries one analysis reply: a ResultBean, three counts and an order kept as text, and a list of
 * AnalysisStu entries, each stored and returned by paired accessors without checks or conversion.
 */
package com.sybelia.xcp_stu.prim_math.javabean.Analysis;

import com.sybelia.xcp_stu.javabean.ResultBean;

import java.io.Serializable;
import java.util.List;

public class AnalysisiData implements Serializable {

    private ResultBean resultBean;

    public ResultBean getResultBean() {
        return resultBean;
    }

    public void setResultBean(ResultBean resultBean) {
        this.resultBean = resultBean;
    }

    /**
     * These text fields start as empty strings, so an unset value reads as "" rather than null;
     * nothing here parses the counts into numbers.
     */
    private String question_count = "";
    private String wrong_count  = "" ;
    private String stu_count  = "" ;
    private String order = "";

    public String getQuestion_count() {
        return question_count;
    }

    public void setQuestion_count(String question_count) {
        this.question_count = question_count;
    }

    public String getWrong_count() {
        return wrong_count;
    }

    public void setWrong_count(String wrong_count) {
        this.wrong_count = wrong_count;
    }

    public String getStu_count() {
        return stu_count;
    }

    public void setStu_count(String stu_count) {
        this.stu_count = stu_count;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public List<AnalysisStu> getStu_list() {
        return stu_list;
    }

    public void setStu_list(List<AnalysisStu> stu_list) {
        this.stu_list = stu_list;
    }

    /**
     * Starts as null, unlike the strings above, so callers must check it before iterating.
     */
    private List<AnalysisStu> stu_list = null;
}
