package com.sybelia.xcp_stu.set.Javabean;

import com.sybelia.xcp_stu.javabean.ResultBean;

/**
 * Login reply: the session id and the number of classes of the account.
 */
public class LoginResultBean {
    /**
     * resultBean and session_id have setters only, so they cannot be read back through this class.
     * nclass defaults to 0.
     */
    private ResultBean resultBean;
    private String session_id = "";
    private int nclass;

    public void setResultBean(ResultBean resultBean) {
        this.resultBean = resultBean;
    }

    public void setsession_id(String session_id) {
        this.session_id = session_id;
    }

    public int getNclass() {
        return nclass;
    }

    public void setNclass(int nclass) {
        this.nclass = nclass;
    }
}
