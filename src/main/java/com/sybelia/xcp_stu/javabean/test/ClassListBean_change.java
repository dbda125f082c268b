/*
 * Pairs a ResultBean status with one ClassDataBean_change as the data of a class-list response. By
 * contrast, ClassListBean holds its data as a plain list of ClassBean. Both fields start null, so
 * callers check getData before reading its units.
 */
package com.sybelia.xcp_stu.javabean.test;

import com.sybelia.xcp_stu.javabean.ClassDataBean_change;
import com.sybelia.xcp_stu.javabean.ResultBean;

import java.io.Serializable;

/**
 * 获取列表bean
 */

public class ClassListBean_change implements Serializable {
    private ResultBean resultBean;
    private ClassDataBean_change data;

    @Override
    public String toString() {
        return "ClassListBean_change{" +
                "resultBean=" + resultBean +
                ", data=" + data +
                '}';
    }

    public ResultBean getResultBean() {
        return resultBean;
    }

    public void setResultBean(ResultBean resultBean) {
        this.resultBean = resultBean;
    }

    public ClassDataBean_change getData() {
        return data;
    }

    public void setData(ClassDataBean_change data) {
        this.data = data;
    }
}
