/*
 * Plain holder pairing a ResultBean with a list of PubtestData; both fields are null until their
 * setters are called.
 */
package com.sybelia.xcp_stu.prim_math.javabean.workManage;

import com.sybelia.xcp_stu.javabean.ResultBean;

import java.io.Serializable;
import java.util.List;

public class PubtestResult implements Serializable {

	private ResultBean resultBean;
	private List<PubtestData> datas=null;

	public List<PubtestData> getDatas() {
		return datas;
	}

	public void setDatas(List<PubtestData> datas) {
		this.datas = datas;
	}

	public ResultBean getResultBean() {
		return resultBean;
	}

	public void setResultBean(ResultBean resultBean) {
		this.resultBean = resultBean;
	}

}
