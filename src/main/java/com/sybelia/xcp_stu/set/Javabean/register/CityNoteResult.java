/*
 * Carries the cities of one province as CityNodeBean entries, with the reply's ResultBean.
 */
package com.sybelia.xcp_stu.set.Javabean.register;

import com.sybelia.xcp_stu.javabean.ResultBean;

import java.util.List;

/**
 * Cities of a province.
 */
public class CityNoteResult {
    private ResultBean resultBean;
    /**
     * Stays null until setCityNodeBeanList is called, so callers should check it before iterating.
     */
    private List<CityNodeBean> cityNodeBeanList;

    public void setResultBean(ResultBean resultBean) {
        this.resultBean = resultBean;
    }

    public List<CityNodeBean> getCityNodeBeanList() {
        return cityNodeBeanList;
    }

    public void setCityNodeBeanList(List<CityNodeBean> cityNodeBeanList) {
        this.cityNodeBeanList = cityNodeBeanList;
    }
}
