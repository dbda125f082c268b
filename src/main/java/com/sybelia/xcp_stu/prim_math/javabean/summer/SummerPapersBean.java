/*
 * Holds a ResultBean with two UnitClassBean lists, units and papers, both null until set;
 * SummerObject.getRegistInfo fills papers from the payload's papers array and always sets units to
 * a new empty list.
 */
package com.sybelia.xcp_stu.prim_math.javabean.summer;

import com.sybelia.xcp_stu.javabean.ResultBean;

import java.io.Serializable;
import java.util.ArrayList;

public class SummerPapersBean implements Serializable {
	private ResultBean resultBean;
	private ArrayList<UnitClassBean> units=null;
	private ArrayList<UnitClassBean> papers=null;

	public ResultBean getResultBean() {
		return resultBean;
	}

	public void setResultBean(ResultBean resultBean) {
		this.resultBean = resultBean;
	}

	public ArrayList<UnitClassBean> getUnits() {
		return units;
	}

	public void setUnits(ArrayList<UnitClassBean> units) {
		this.units = units;
	}

	public ArrayList<UnitClassBean> getPapers() {
		return papers;
	}

	public void setPapers(ArrayList<UnitClassBean> papers) {
		this.papers = papers;
	}

}
