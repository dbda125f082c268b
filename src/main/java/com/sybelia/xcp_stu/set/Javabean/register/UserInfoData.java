package com.sybelia.xcp_stu.set.Javabean.register;

import com.sybelia.xcp_stu.javabean.ResultBean;

/**
 * Registration reply: the new account and password.
 */
public class UserInfoData {
    private ResultBean resultBean;
    /**
     * Both start as empty strings, so a reply without them reads as "" unless a setter passes
     * null.
     */
    private String username = "";
    private String password = "";

    public ResultBean getResultBean() {
        return resultBean;
    }

    public void setResultBean(ResultBean resultBean) {
        this.resultBean = resultBean;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
