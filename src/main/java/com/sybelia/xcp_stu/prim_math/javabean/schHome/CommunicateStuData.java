/*
 * Holds one student contact of the home-school screens: user id, class name, real name, phone,
 * portrait and the class's total head count.
 */
package com.sybelia.xcp_stu.prim_math.javabean.schHome;

import java.io.Serializable;

/**
 * A student (parent contact) of the home-school screens.
 */
public class CommunicateStuData implements Serializable {
	private String user_id = "";
	private String class_name = "";
	private String real_name = "";
	private String phone = "";
	private String portrait = "";
	/**
	 * class_sum_person is a count kept as a string; parse it before doing arithmetic, and note
	 * that the empty default is not a valid number.
	 */
	private String class_sum_person = "";

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getClass_sum_person() {
		return class_sum_person;
	}

	public void setClass_sum_person(String class_sum_person) {
		this.class_sum_person = class_sum_person;
	}
}
