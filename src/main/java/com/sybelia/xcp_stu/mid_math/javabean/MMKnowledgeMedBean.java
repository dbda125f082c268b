/*
 * Describes one method entry: an id and name plus content blocks for summary, application,
 * cautions, and a worked example's question and answer, along with an ordered list of steps. All
 * fields are references with no initializer, so a bean that was never filled returns null from
 * every getter.
 */
package com.sybelia.xcp_stu.mid_math.javabean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 方法相关
 */

public class MMKnowledgeMedBean implements Serializable {
    private String id;
    private String name;
    /**
     * The example answer pairs with example_subject below; both are MMContent, so each carries its
     * own text and image.
     */
    private MMContent example_answer;
    private ArrayList<MMStepBean> step_list; // 步骤
    private MMContent induction;// 归纳分析
    private MMContent direction;// 应用方向
    private MMContent precautions;// 注意事项
    private MMContent example_subject;// 综合实例题目

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public MMContent getExample_answer() {
        return example_answer;
    }

    public void setExample_answer(MMContent example_answer) {
        this.example_answer = example_answer;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this bean.
     */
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
}
