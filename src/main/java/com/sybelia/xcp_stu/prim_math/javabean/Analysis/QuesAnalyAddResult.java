/*
 * Bundles a ResultBean with two lists of member strings, right_members and wrong_members, held
 * behind plain getters and setters.
 */
package com.sybelia.xcp_stu.prim_math.javabean.Analysis;

import com.sybelia.xcp_stu.javabean.ResultBean;

import java.io.Serializable;
import java.util.List;

public class QuesAnalyAddResult implements Serializable {
    private ResultBean resultBean;

    public ResultBean getResultBean() {
        return resultBean;
    }

    public void setResultBean(ResultBean resultBean) {
        this.resultBean = resultBean;
    }

    /**
     * Both lists start null, and the getters hand back the stored list object itself, so edits
     * through a returned list change this bean.
     */
    private List<String> right_members = null;
    private List<String> wrong_members = null;

    public List<String> getRight_members() {
        return right_members;
    }

    public void setRight_members(List<String> right_members) {
        this.right_members = right_members;
    }

    public List<String> getWrong_members() {
        return wrong_members;
    }

    public void setWrong_members(List<String> wrong_members) {
        this.wrong_members = wrong_members;
    }
}
