/*
 * Describes one analysis step: a title, conclusion and clue as text, a content block, and lists of
 * related knowledge items and methods. The accessors only read or replace fields, handing out the
 * stored references without copies.
 */
package com.sybelia.xcp_stu.mid_math.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * 步骤
 */

public class WorkBookAnaStepBean implements Serializable {
    private String step_title = "";
    /**
     * Starts null while step_title and clue start empty, so code must tell a missing conclusion
     * apart from an empty one; the lists and content also start null.
     */
    private String conclusion = null;
    private String clue = "";
    private List<MMKnowledgeBean> knowledgeBeanList = null;
    private MMContent content = null;
    private List<MMKnowledgeMedBean> method_list = null;

    public String getStep_title() {
        return step_title;
    }

    public void setStep_title(String step_title) {
        this.step_title = step_title;
    }

    public String getConclusion() {
        return conclusion;
    }

    public void setConclusion(String conclusion) {
        this.conclusion = conclusion;
    }

    public String getClue() {
        return clue;
    }

    public void setClue(String clue) {
        this.clue = clue;
    }

    public List<MMKnowledgeBean> getKnowledgeBeanList() {
        return knowledgeBeanList;
    }

    public void setKnowledgeBeanList(List<MMKnowledgeBean> knowledgeBeanList) {
        this.knowledgeBeanList = knowledgeBeanList;
    }

    public MMContent getContent() {
        return content;
    }

    public void setContent(MMContent content) {
        this.content = content;
    }

    public List<MMKnowledgeMedBean> getMethod_list() {
        return method_list;
    }

    public void setMethod_list(List<MMKnowledgeMedBean> method_list) {
        this.method_list = method_list;
    }
}
