/*
 * Plain holder pairing a list of WorkBookSourceData with a ResultBean; both are null until set,
 * and the two accessor pairs do not depend on each other.
 */
package com.sybelia.xcp_stu.prim_math.javabean.workManage;

import com.sybelia.xcp_stu.javabean.ResultBean;

import java.io.Serializable;
import java.util.List;

public class WorkbookSource implements Serializable {
	private List<WorkBookSourceData> data=null;
	private ResultBean resultBean=null;
	public List<WorkBookSourceData> getData() {
		return data;
	}
	public void setData(List<WorkBookSourceData> data) {
		this.data = data;
	}
	public ResultBean getResultBean() {
		return resultBean;
	}
	public void setResultBean(ResultBean resultBean) {
		this.resultBean = resultBean;
	}

}
