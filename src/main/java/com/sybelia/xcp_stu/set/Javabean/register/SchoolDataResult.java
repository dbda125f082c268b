package com.sybelia.xcp_stu.set.Javabean.register;

import com.sybelia.xcp_stu.javabean.ResultBean;

import java.util.ArrayList;

/**
 * Schools of a county.
 */
public class SchoolDataResult {
    private ResultBean resultBean;
    /**
     * Typed as ArrayList rather than List, so callers must pass that concrete type. Null until
     * set.
     */
    private ArrayList<SchoolBean> schoolBeanList;

    public void setResultBean(ResultBean resultBean) {
        this.resultBean = resultBean;
    }

    public ArrayList<SchoolBean> getSchoolBeanList() {
        return schoolBeanList;
    }

    public void setSchoolBeanList(ArrayList<SchoolBean> schoolBeanList) {
        this.schoolBeanList = schoolBeanList;
    }
}
