/*
 * Holds just the ResultBean envelope of the password-reset reply, with no other fields.
 */
package com.sybelia.xcp_stu.set.Javabean.register;

import com.sybelia.xcp_stu.javabean.ResultBean;

/**
 * Reply of the new password request.
 */
public class ReSetPass {
    private ResultBean resultBean;

    public ResultBean getResultBean() {
        return resultBean;
    }

    public void setResultBean(ResultBean resultBean) {
        this.resultBean = resultBean;
    }
}
