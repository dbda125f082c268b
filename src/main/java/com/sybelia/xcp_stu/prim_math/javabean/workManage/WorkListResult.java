/*
 * Holds a ResultBean, a list of WorkListData and three string fields: ntask, pages and pageno.
 */
package com.sybelia.xcp_stu.prim_math.javabean.workManage;

import com.sybelia.xcp_stu.javabean.ResultBean;

import java.io.Serializable;
import java.util.List;

public class WorkListResult implements Serializable{
	private ResultBean resultBean;
    private List<WorkListData> workListDatas=null;
    /**
     * These three default to "" rather than null, so an unset value reads as an empty string; they
     * are kept as text, so any numeric use needs parsing by the caller.
     */
    private String ntask="";
    private String pages="";
    private String pageno="";
	public ResultBean getResultBean() {
		return resultBean;
	}
	public void setResultBean(ResultBean resultBean) {
		this.resultBean = resultBean;
	}
	public String getPageno() {
		return pageno;
	}
	public void setPageno(String pageno) {
		this.pageno = pageno;
	}
	public String getPages() {
		return pages;
	}
	public void setPages(String pages) {
		this.pages = pages;
	}
	public String getNtask() {
		return ntask;
	}
	public void setNtask(String ntask) {
		this.ntask = ntask;
	}
	public List<WorkListData> getWorkListDatas() {
		return workListDatas;
	}
	public void setWorkListDatas(List<WorkListData> workListDatas) {
		this.workListDatas = workListDatas;
	}
    
}
