/*
 * Holds one conversation entry of the home-school list: its id, the student's id, name and
 * portrait, the message text and when it was added.
 */
package com.sybelia.xcp_stu.prim_math.javabean.schHome;

import java.io.Serializable;

/**
 * A conversation row of the home-school list.
 */
public class CommunicateData implements Serializable {
	/**
	 * All fields default to "", so an entry built without setters shows empty text rather than
	 * null.
	 */
	private String id = "";
	private String student_id = "";
	private String real_name = "";
	private String portrait = "";
	private String sms_content = "";
	private String add_time = "";
	/**
	 * this_week is kept as the raw string from the reply; no code here gives it a meaning.
	 */
	private String this_week = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStudent_id() {
		return student_id;
	}

	public void setStudent_id(String student_id) {
		this.student_id = student_id;
	}

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getSms_content() {
		return sms_content;
	}

	public void setSms_content(String sms_content) {
		this.sms_content = sms_content;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getThis_week() {
		return this_week;
	}

	public void setThis_week(String this_week) {
		this.this_week = this_week;
	}
}
