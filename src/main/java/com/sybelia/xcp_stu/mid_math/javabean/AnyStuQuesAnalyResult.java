/*
 * Holds the analysis of one chosen exercise as plain data: the question, its per-ask entries,
 * analysis steps, a display string, an id and a result bean. Every accessor just reads or replaces
 * a field, with no checks and no copies, so callers share the stored lists.
 */
package com.sybelia.xcp_stu.mid_math.javabean;

import com.sybelia.xcp_stu.javabean.ResultBean;
import com.sybelia.xcp_stu.javabean.test.Question;

import java.io.Serializable;
import java.util.List;

/**
 * 任意习题解析
 */

public class AnyStuQuesAnalyResult implements Serializable {
    /**
     * Starts null, as do ask_list, resultBean and steps, so readers must check these before use;
     * display and question_id start as empty strings instead.
     */
    private Question question = null;
    private List<WorkBookAnyAskBean> ask_list = null;
    private String display = "";
    private String question_id = "";
    private ResultBean resultBean;
    private List<WorkBookAnaStepBean> steps;

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public ResultBean getResultBean() {
        return resultBean;
    }

    public void setResultBean(ResultBean resultBean) {
        this.resultBean = resultBean;
    }

    public Question getQuestion() {
        return question;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    public List<WorkBookAnyAskBean> getAsk_list() {
        return ask_list;
    }

    public void setAsk_list(List<WorkBookAnyAskBean> ask_list) {
        this.ask_list = ask_list;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public List<WorkBookAnaStepBean> getSteps() {
        return steps;
    }

    public void setSteps(List<WorkBookAnaStepBean> steps) {
        this.steps = steps;
    }
}
