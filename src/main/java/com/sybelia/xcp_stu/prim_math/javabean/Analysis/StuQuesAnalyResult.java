/*
 * Bundles a ResultBean, one Question, a list of Ask entries and a display string, each held as a
 * field and changed only through its getter and setter.
 */
package com.sybelia.xcp_stu.prim_math.javabean.Analysis;

import com.sybelia.xcp_stu.javabean.ResultBean;
import com.sybelia.xcp_stu.javabean.test.Ask;
import com.sybelia.xcp_stu.javabean.test.Question;

import java.io.Serializable;
import java.util.List;

public class StuQuesAnalyResult implements Serializable {
    private ResultBean resultBean;

    public ResultBean getResultBean() {
        return resultBean;
    }

    public void setResultBean(ResultBean resultBean) {
        this.resultBean = resultBean;
    }

    /**
     * question and ask_list start null while display starts empty, so readers must null-check the
     * first two but can use display directly.
     */
    private Question question = null;
    private List<Ask> ask_list = null;
    private String display = "";

    public Question getQuestion() {
        return question;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    public List<Ask> getAsk_list() {
        return ask_list;
    }

    public void setAsk_list(List<Ask> ask_list) {
        this.ask_list = ask_list;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }
}
