/*
 * One group of CommunicateStuData under a class_name string; class_name defaults to "" and stus to
 * null, and CommunicateObject.getCommunicationStulist sets both for each array element.
 */
package com.sybelia.xcp_stu.prim_math.javabean.schHome;

import java.io.Serializable;
import java.util.List;

public class CommunicateStulistData implements Serializable{
	private String class_name="";
	private List<CommunicateStuData> stus=null;
	public String getClass_name() {
		return class_name;
	}
	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}
	public List<CommunicateStuData> getStus() {
		return stus;
	}
	public void setStus(List<CommunicateStuData> stus) {
		this.stus = stus;
	}
}
