/*
 * Plain holder pairing a ResultBean with a list of MenuClassData items from the menu package; both
 * fields start null and change only through their setters.
 */
package com.sybelia.xcp_stu.prim_math.javabean.workManage;

import com.sybelia.xcp_stu.javabean.ResultBean;
import com.sybelia.xcp_stu.javabean.menu.MenuClassData;

import java.io.Serializable;
import java.util.List;

public class TaskClassResult implements Serializable{
	private ResultBean resultBean;
	private List<MenuClassData> datas=null;
	public ResultBean getResultBean() {
		return resultBean;
	}
	public void setResultBean(ResultBean resultBean) {
		this.resultBean = resultBean;
	}
	public List<MenuClassData> getDatas() {
		return datas;
	}
	public void setDatas(List<MenuClassData> datas) {
		this.datas = datas;
	}
	
}
