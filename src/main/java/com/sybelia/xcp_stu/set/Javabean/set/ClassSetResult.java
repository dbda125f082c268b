package com.sybelia.xcp_stu.set.Javabean.set;

import com.sybelia.xcp_stu.javabean.ResultBean;

import java.util.List;

/**
 * Classes of the teacher.
 */
public class ClassSetResult {
    private ResultBean resultBean;
    /**
     * Null until setClassSetDatas runs. resultBean has a setter but no getter, so only the list is
     * read back.
     */
    private List<ClassSetData> classSetDatas;

    public void setResultBean(ResultBean resultBean) {
        this.resultBean = resultBean;
    }

    public List<ClassSetData> getClassSetDatas() {
        return classSetDatas;
    }

    public void setClassSetDatas(List<ClassSetData> classSetDatas) {
        this.classSetDatas = classSetDatas;
    }
}
