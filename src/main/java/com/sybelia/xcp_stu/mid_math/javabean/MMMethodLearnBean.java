/*
 * Carries a method for a learning screen: id, name, ordered steps, and content blocks for summary,
 * application, cautions and a worked example's question and answer. Fields are read and replaced
 * through plain accessors with no checks, and only id has a starting value.
 */
package com.sybelia.xcp_stu.mid_math.javabean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 方法学习界面
 */

public class MMMethodLearnBean implements Serializable {
    /**
     * Starts as an empty string, while every other field starts null until its setter runs.
     */
    private String id = "";
    private String method_name;
    private ArrayList<MMStepBean> step_list; // 步骤
    private MMContent induction;// 归纳分析
    private MMContent direction;// 应用方向

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMethod_name() {
        return method_name;
    }

    public void setMethod_name(String method_name) {
        this.method_name = method_name;
    }

    public ArrayList<MMStepBean> getStep_list() {
        return step_list;
    }

    public void setStep_list(ArrayList<MMStepBean> step_list) {
        this.step_list = step_list;
    }

    public MMContent getInduction() {
        return induction;
    }

    public void setInduction(MMContent induction) {
        this.induction = induction;
    }

    public MMContent getDirection() {
        return direction;
    }

    public void setDirection(MMContent direction) {
        this.direction = direction;
    }

    public MMContent getPrecautions() {
        return precautions;
    }

    public void setPrecautions(MMContent precautions) {
        this.precautions = precautions;
    }

    public MMContent getExample_subject() {
        return example_subject;
    }

    public void setExample_subject(MMContent example_subject) {
        this.example_subject = example_subject;
    }

    /**
     * Declared after the accessors that use them, which Java allows inside method bodies; with no
     * initializer these start null like the fields above.
     */
    private MMContent precautions;// 注意事项
    private MMContent example_subject;// 综合实例题目

    public MMContent getExample_answer() {
        return example_answer;
    }

    public void setExample_answer(MMContent example_answer) {
        this.example_answer = example_answer;
    }

    private MMContent example_answer;

}
