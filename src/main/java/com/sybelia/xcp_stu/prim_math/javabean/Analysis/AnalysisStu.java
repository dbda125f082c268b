/*
 * Holds one student's ranking row: user id, name, rank and count of wrong answers.
 */
package com.sybelia.xcp_stu.prim_math.javabean.Analysis;

import java.io.Serializable;

/**
 * A student row of the class ranking.
 */
public class AnalysisStu implements Serializable {
	private String user_id = "";
	private String stu_name = "";
	/**
	 * rank and wrong_count are strings, not numbers, so sorting or adding them needs a parse
	 * first, and the empty default would make Integer.parseInt throw.
	 */
	private String rank = "";
	private String wrong_count = "";

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getStu_name() {
		return stu_name;
	}

	public void setStu_name(String stu_name) {
		this.stu_name = stu_name;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getWrong_count() {
		return wrong_count;
	}

	public void setWrong_count(String wrong_count) {
		this.wrong_count = wrong_count;
	}
}
