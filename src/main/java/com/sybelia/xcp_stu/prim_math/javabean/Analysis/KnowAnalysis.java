package com.sybelia.xcp_stu.prim_math.javabean.Analysis;

import java.io.Serializable;
import java.util.List;

/**
 * A knowledge point row of the class analysis with the names who have and have not mastered it.
 */
public class KnowAnalysis implements Serializable {
	private String know_id = "";
	private String know_name = "";
	/**
	 * Unlike the string fields, these lists start null and stay null until a setter runs. Check
	 * them before iterating.
	 */
	private List<String> master;
	private List<String> n_master;

	public String getKnow_id() {
		return know_id;
	}

	public void setKnow_id(String know_id) {
		this.know_id = know_id;
	}

	public String getKnow_name() {
		return know_name;
	}

	public void setKnow_name(String know_name) {
		this.know_name = know_name;
	}

	public List<String> getMaster() {
		return master;
	}

	public void setMaster(List<String> master) {
		this.master = master;
	}

	public List<String> getN_master() {
		return n_master;
	}

	public void setN_master(List<String> n_master) {
		this.n_master = n_master;
	}
}
