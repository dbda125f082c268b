/*
 * Pairs a ResultBean with a list of CommunicateStulistData groups;
 * CommunicateObject.getCommuStuDatas fills both, using an empty list rather than null when the
 * payload is an empty string or an empty JSON array.
 */
package com.sybelia.xcp_stu.prim_math.javabean.schHome;

import com.sybelia.xcp_stu.javabean.ResultBean;

import java.io.Serializable;
import java.util.List;

/**
 *   小结结果
 */
public class CommunicateStuResult implements Serializable{
	private ResultBean resultBean=null;
	private List<CommunicateStulistData> data=null;
	public ResultBean getResultBean() {
		return resultBean;
	}
	public void setResultBean(ResultBean resultBean) {
		this.resultBean = resultBean;
	}
	public List<CommunicateStulistData> getData() {
		return data;
	}
	public void setData(List<CommunicateStulistData> data) {
		this.data = data;
	}

}
