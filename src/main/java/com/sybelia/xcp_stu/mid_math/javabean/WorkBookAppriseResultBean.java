/*
 * Wraps a topic assessment result: catalog name, open flag, a result bean and the list of main
 * questions. Strings start empty, while resultBean and the list start null.
 */
package com.sybelia.xcp_stu.mid_math.javabean;

import com.sybelia.xcp_stu.javabean.ResultBean;

import java.io.Serializable;
import java.util.List;

/**
 * 专题测评
 */

public class WorkBookAppriseResultBean implements Serializable {
    private String catalog_name = "";
    private String is_open = "";
    private ResultBean resultBean;

    public ResultBean getResultBean() {
        return resultBean;
    }

    public void setResultBean(ResultBean resultBean) {
        this.resultBean = resultBean;
    }

    public List<WorkBookAppriseQuesBean> getQuesBeanList() {
        return quesBeanList;
    }

    public void setQuesBeanList(List<WorkBookAppriseQuesBean> quesBeanList) {
        this.quesBeanList = quesBeanList;
    }

    /**
     * Package-private and declared after its accessors; other classes in this package can set it
     * directly, and it stays null until something assigns it.
     */
    List<WorkBookAppriseQuesBean> quesBeanList = null;

    public String getCatalog_name() {
        return catalog_name;
    }

    public void setCatalog_name(String catalog_name) {
        this.catalog_name = catalog_name;
    }

    public String getIs_open() {
        return is_open;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }
}
