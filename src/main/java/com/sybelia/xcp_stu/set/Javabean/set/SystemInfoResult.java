package com.sybelia.xcp_stu.set.Javabean.set;

import com.sybelia.xcp_stu.javabean.ResultBean;

import java.io.Serializable;
import java.util.List;

/**
 * System messages.
 */
public class SystemInfoResult implements Serializable {
    private ResultBean resultBean;
    /**
     * Null until setData runs. resultBean has a setter but no getter.
     */
    private List<SystemInfo> data;

    public void setResultBean(ResultBean resultBean) {
        this.resultBean = resultBean;
    }

    public List<SystemInfo> getData() {
        return data;
    }

    public void setData(List<SystemInfo> data) {
        this.data = data;
    }
}
