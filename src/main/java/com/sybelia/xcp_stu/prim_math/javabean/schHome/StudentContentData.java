/*
 * Holds one sent message: its id, text and add time, all strings that default to empty.
 */
package com.sybelia.xcp_stu.prim_math.javabean.schHome;

import java.io.Serializable;

/**
 * A sent message of a conversation.
 */
public class StudentContentData implements Serializable {
	private String id = "";
	private String sms_content = "";
	/**
	 * add_time is stored as given; no date parsing happens here.
	 */
	private String add_time = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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
}
