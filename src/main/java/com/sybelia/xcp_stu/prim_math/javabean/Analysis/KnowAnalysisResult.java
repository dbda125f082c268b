/*
 * Pairs a ResultBean with an ArrayList of KnowAnalysis entries; both fields start null and are
 * only stored and returned by their accessors.
 */
package com.sybelia.xcp_stu.prim_math.javabean.Analysis;

import com.sybelia.xcp_stu.javabean.ResultBean;

import java.io.Serializable;
import java.util.ArrayList;

public class KnowAnalysisResult  implements Serializable {
    public ResultBean getResultBean() {
        return resultBean;
    }

    public void setResultBean(ResultBean resultBean) {
        this.resultBean = resultBean;
    }

    private ResultBean resultBean;
    /**
     * Declared as ArrayList rather than List, so setData takes only ArrayList values.
     */
    private ArrayList<KnowAnalysis> data;

    public ArrayList<KnowAnalysis> getData() {
        return data;
    }

    public void setData(ArrayList<KnowAnalysis> data) {
        this.data = data;
    }
}
