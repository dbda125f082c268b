/*
 * Holds one published homework row: id, title, status, ended value, begin and end times, question
 * and wrong counts, and a list of classes.
 */
package com.sybelia.xcp_stu.prim_math.javabean.workManage;

import com.sybelia.xcp_stu.javabean.menu.MenuClassData;

import java.io.Serializable;
import java.util.List;

/**
 * A published homework of the homework list.
 */
public class WorkListData implements Serializable {
	private String id = "";
	private String title = "";
	private String status = "";
	private String ended = "";
	private String begin_time = "";
	private String end_time = "";
	/**
	 * nquestion and nwrong are counts stored as strings; parse them before arithmetic, and note
	 * that the empty default does not parse.
	 */
	private String nquestion = "";
	private String nwrong = "";
	/**
	 * class_list stays null until setClass_list is called, while every string field starts empty.
	 */
	private List<MenuClassData> class_list;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getEnded() {
		return ended;
	}

	public void setEnded(String ended) {
		this.ended = ended;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getNquestion() {
		return nquestion;
	}

	public void setNquestion(String nquestion) {
		this.nquestion = nquestion;
	}

	public String getNwrong() {
		return nwrong;
	}

	public void setNwrong(String nwrong) {
		this.nwrong = nwrong;
	}

	public List<MenuClassData> getClass_list() {
		return class_list;
	}

	public void setClass_list(List<MenuClassData> class_list) {
		this.class_list = class_list;
	}
}
