/*
 * Holds a ResultBean and the list of CommunicateData built from it; both stay null until set, and
 * CommunicateObject.getHomeData sets both, using an empty list when the payload is empty.
 */
package com.sybelia.xcp_stu.prim_math.javabean.schHome;

import com.sybelia.xcp_stu.javabean.ResultBean;

import java.io.Serializable;
import java.util.List;

/**
 * 课后小结的界面 信息结果
 */
public class CommunicateResult implements Serializable{
	private ResultBean resultBean=null;
	private List<CommunicateData> data=null;
	public List<CommunicateData> getData() {
		return data;
	}
	public void setData(List<CommunicateData> data) {
		this.data = data;
	}
	public ResultBean getResultBean() {
		return resultBean;
	}
	public void setResultBean(ResultBean resultBean) {
		this.resultBean = resultBean;
	}

}
