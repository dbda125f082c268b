/*
 * Pairs a ResultBean with a list of StuAnalyKnow entries, both plain fields behind getters and
 * setters.
 */
package com.sybelia.xcp_stu.prim_math.javabean.Analysis;

import com.sybelia.xcp_stu.javabean.ResultBean;

import java.io.Serializable;
import java.util.List;

public class StuAnalyKnowResult implements Serializable {
    public ResultBean getResultBean() {
        return resultBean;
    }

    public void setResultBean(ResultBean resultBean) {
        this.resultBean = resultBean;
    }

    private ResultBean resultBean;

    public List<StuAnalyKnow> getStuAnalyKnows() {
        return stuAnalyKnows;
    }

    public void setStuAnalyKnows(List<StuAnalyKnow> stuAnalyKnows) {
        this.stuAnalyKnows = stuAnalyKnows;
    }

    /**
     * Starts null; getStuAnalyKnows returns this same list object, so callers share it with the
     * bean.
     */
    private List<StuAnalyKnow> stuAnalyKnows = null;
}
