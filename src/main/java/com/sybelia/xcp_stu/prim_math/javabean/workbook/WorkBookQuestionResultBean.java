/*
 * Holds a list of WorkBookQuestionBean entries with a catalog_name string, an is_open string and a
 * ResultBean; the strings default to "" and the list and ResultBean to null.
 */
package com.sybelia.xcp_stu.prim_math.javabean.workbook;

import com.sybelia.xcp_stu.javabean.ResultBean;

import java.io.Serializable;
import java.util.List;

/**
 *    题图层数据
 */
public class WorkBookQuestionResultBean implements Serializable{
     /**
      * Package-private, so classes in the same package can read or replace the list without going
      * through the setter.
      */
     List<WorkBookQuestionBean> workbookQuestionBeanlist=null;
     private String catalog_name="";
     private String is_open="";
	/**
	 * Prints the list through List.toString, which calls each element's toString;
	 * WorkBookQuestionBean does not override it, so entries show only as class name and hash code.
	 */
	@Override
	public String toString() {
		return "WorkBookQuestionResultBean{" +
				"workbookQuestionBeanlist=" + workbookQuestionBeanlist +
				", catalog_name='" + catalog_name + '\'' +
				", is_open='" + is_open + '\'' +
				", resultBean=" + resultBean +
				'}';
	}

	private ResultBean resultBean;
	public ResultBean getResultBean() {
		return resultBean;
	}
	public void setResultBean(ResultBean resultBean) {
		this.resultBean = resultBean;
	}

	public List<WorkBookQuestionBean> getWorkbookQuestionBeanlist() {
		return workbookQuestionBeanlist;
	}

	public void setWorkbookQuestionBeanlist(List<WorkBookQuestionBean> workbookQuestionBeanlist) {
		this.workbookQuestionBeanlist = workbookQuestionBeanlist;
	}

	public String getCatalog_name() {
		return catalog_name;
	}

	public void setCatalog_name(String catalog_name) {
		this.catalog_name = catalog_name;
	}

	public String getIs_open() {
		return is_open;
	}

	public void setIs_open(String is_open) {
		this.is_open = is_open;
	}
}
