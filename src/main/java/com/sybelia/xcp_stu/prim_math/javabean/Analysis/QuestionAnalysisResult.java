/*
 * Wraps a ResultBean and a list of QuestionAnalysis rows, set and read through plain accessors.
 */
package com.sybelia.xcp_stu.prim_math.javabean.Analysis;

import com.sybelia.xcp_stu.javabean.ResultBean;

import java.io.Serializable;
import java.util.List;

public class QuestionAnalysisResult implements Serializable {
    private ResultBean resultBean;

    public ResultBean getResultBean() {
        return resultBean;
    }

    public void setResultBean(ResultBean resultBean) {
        this.resultBean = resultBean;
    }

    /**
     * Starts null, so a result whose list was never set must be null-checked before use.
     */
    private List<QuestionAnalysis> questionAnalysises = null;

    public List<QuestionAnalysis> getQuestionAnalysises() {
        return questionAnalysises;
    }

    public void setQuestionAnalysises(List<QuestionAnalysis> questionAnalysises) {
        this.questionAnalysises = questionAnalysises;
    }
}
