package com.sybelia.xcp_stu.prim_math.javabean.workManage;

import java.util.List;

/**
 * The questions picked from one chapter for a homework, with the text_cid of the source they came from.
 */
public class TaskSendData {
	private String cid = "";
	private String text_cid = "";
	/**
	 * questions starts null and ask_num starts at 0 until set. This class is not Serializable,
	 * unlike PubtestData.
	 */
	private List<String> questions;
	private int ask_num;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getText_cid() {
		return text_cid;
	}

	public void setText_cid(String text_cid) {
		this.text_cid = text_cid;
	}

	public List<String> getQuestions() {
		return questions;
	}

	public void setQuestions(List<String> questions) {
		this.questions = questions;
	}

	public int getAsk_num() {
		return ask_num;
	}

	public void setAsk_num(int ask_num) {
		this.ask_num = ask_num;
	}
}
