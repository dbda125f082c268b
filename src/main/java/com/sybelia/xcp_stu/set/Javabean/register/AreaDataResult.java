/*
 * Carries the counties of one city as AreaNoteBean entries, along with the reply's ResultBean.
 */
package com.sybelia.xcp_stu.set.Javabean.register;

import com.sybelia.xcp_stu.javabean.ResultBean;

import java.util.List;

/**
 * Counties of a city.
 */
public class AreaDataResult {
    private ResultBean resultBean;
    /**
     * Stays null until setAreaNodeBeanList is called.
     */
    private List<AreaNoteBean> areaNodeBeanList;

    public void setResultBean(ResultBean resultBean) {
        this.resultBean = resultBean;
    }

    public List<AreaNoteBean> getAreaNodeBeanList() {
        return areaNodeBeanList;
    }

    public void setAreaNodeBeanList(List<AreaNoteBean> areaNodeBeanList) {
        this.areaNodeBeanList = areaNodeBeanList;
    }
}
