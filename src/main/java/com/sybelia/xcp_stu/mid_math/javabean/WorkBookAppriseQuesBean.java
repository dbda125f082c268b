/*
 * Models one main question in a topic assessment: the question, its sub-question list, analysis
 * steps, and string fields for number, display type, id, status and selection. Strings start
 * empty, while question, ask_list and question_steps start null until set.
 */
package com.sybelia.xcp_stu.mid_math.javabean;

import com.sybelia.xcp_stu.javabean.test.Question;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 专题测评
 * 大题
 */

public class WorkBookAppriseQuesBean implements Serializable {
    private Question question;
    /**
     * Package-private, so classes in this package may read or replace it directly, bypassing
     * setAsk_list.
     */
    ArrayList<WorkBookAnyAskBean> ask_list;
    private String question_no = "";
    private String display_type = "";
    private String question_id = "";
    private String status="";
    private String is_select = "";

    /**
     * Like status, is_select is free text with no allowed values set here, so callers decide what
     * it holds.
     */
    public String getIs_select() {
        return is_select;
    }

    public void setIs_select(String is_select) {
        this.is_select = is_select;
    }

    public Question getQuestion() {
        return question;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    /**
     * Declared mid-class but behaves like the other fields; it has no initializer and stays null
     * until setQuestion_steps runs.
     */
    private List<WorkBookAnaStepBean> question_steps;

    public ArrayList<WorkBookAnyAskBean> getAsk_list() {
        return ask_list;
    }

    public void setAsk_list(ArrayList<WorkBookAnyAskBean> ask_list) {
        this.ask_list = ask_list;
    }

    public List<WorkBookAnaStepBean> getQuestion_steps() {
        return question_steps;
    }

    public void setQuestion_steps(List<WorkBookAnaStepBean> question_steps) {
        this.question_steps = question_steps;
    }

    public String getQuestion_no() {
        return question_no;
    }

    public void setQuestion_no(String question_no) {
        this.question_no = question_no;
    }

    public String getDisplay_type() {
        return display_type;
    }

    public void setDisplay_type(String display_type) {
        this.display_type = display_type;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
