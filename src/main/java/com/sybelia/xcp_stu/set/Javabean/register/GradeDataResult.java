/*
 * Carries the sections of one school as GradeBean entries, with the reply's ResultBean.
 */
package com.sybelia.xcp_stu.set.Javabean.register;

import com.sybelia.xcp_stu.javabean.ResultBean;

import java.util.List;

/**
 * Sections of a school.
 */
public class GradeDataResult {
    private ResultBean resultBean;
    /**
     * Null until setGradeBeans is called.
     */
    private List<GradeBean> gradeBeans;

    public void setResultBean(ResultBean resultBean) {
        this.resultBean = resultBean;
    }

    public List<GradeBean> getGradeBeans() {
        return gradeBeans;
    }

    public void setGradeBeans(List<GradeBean> gradeBeans) {
        this.gradeBeans = gradeBeans;
    }
}
