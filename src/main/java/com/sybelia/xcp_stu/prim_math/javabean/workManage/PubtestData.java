/*
 * Holds one question offered when publishing homework: ids, display text, workbook name, a
 * selection value, the Question and its list of Ask parts.
 */
package com.sybelia.xcp_stu.prim_math.javabean.workManage;

import com.sybelia.xcp_stu.javabean.test.Ask;
import com.sybelia.xcp_stu.javabean.test.Question;

import java.io.Serializable;
import java.util.List;

/**
 * A question offered when publishing homework.
 */
public class PubtestData implements Serializable {
	private String cid = "";
	private String qid = "";
	private String display = "";
	private String workbook_name = "";
	/**
	 * is_select is stored as a string rather than a boolean, and this class gives it no meaning.
	 */
	private String is_select = "";
	private Question question;
	/**
	 * question and asks have no default, so they stay null until set; readers must check them
	 * before use, unlike the string fields, which start empty.
	 */
	private List<Ask> asks;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getQid() {
		return qid;
	}

	public void setQid(String qid) {
		this.qid = qid;
	}

	public String getDisplay() {
		return display;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	public String getWorkbook_name() {
		return workbook_name;
	}

	public void setWorkbook_name(String workbook_name) {
		this.workbook_name = workbook_name;
	}

	public String getIs_select() {
		return is_select;
	}

	public void setIs_select(String is_select) {
		this.is_select = is_select;
	}

	public Question getQuestion() {
		return question;
	}

	public void setQuestion(Question question) {
		this.question = question;
	}

	public List<Ask> getAsks() {
		return asks;
	}

	public void setAsks(List<Ask> asks) {
		this.asks = asks;
	}
}
