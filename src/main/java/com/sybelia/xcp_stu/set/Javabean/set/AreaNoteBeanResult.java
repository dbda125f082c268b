package com.sybelia.xcp_stu.set.Javabean.set;

import com.sybelia.xcp_stu.javabean.ResultBean;
import com.sybelia.xcp_stu.set.Javabean.register.AreaNoteBean;

import java.util.List;

/**
 * Counties of a city (setting screens).
 */
public class AreaNoteBeanResult {
    private ResultBean resultBean;
    /**
     * Uses the same AreaNoteBean type as the registration screens. Null until setData runs.
     */
    private List<AreaNoteBean> data;

    public void setResultBean(ResultBean resultBean) {
        this.resultBean = resultBean;
    }

    public List<AreaNoteBean> getData() {
        return data;
    }

    public void setData(List<AreaNoteBean> data) {
        this.data = data;
    }
}
