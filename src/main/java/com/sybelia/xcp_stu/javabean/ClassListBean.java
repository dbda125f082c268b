/*
 * Pairs a ResultBean status with a list of ClassBean items for a class-list response.
 */
package com.sybelia.xcp_stu.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * 获取列表bean
 */

public class ClassListBean implements Serializable {
    /**
     * Both fields are public and also reachable through the accessors, so code may read or replace
     * them either way. Both start null.
     */
    public ResultBean bean;
    public List<ClassBean> data;

    @Override
    public String toString() {
        return "ClassListBean{" +
                "bean=" + bean +
                ", data=" + data +
                '}';
    }

    public ResultBean getBean() {
        return bean;
    }

    public void setBean(ResultBean bean) {
        this.bean = bean;
    }

    public List<ClassBean> getData() {
        return data;
    }

    public void setData(List<ClassBean> data) {
        this.data = data;
    }
}
