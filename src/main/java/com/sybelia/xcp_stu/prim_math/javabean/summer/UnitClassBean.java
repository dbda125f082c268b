/*
 * Holds one holiday homework paper's name, published value and id.
 */
package com.sybelia.xcp_stu.prim_math.javabean.summer;

import java.io.Serializable;

/**
 * A holiday homework paper.
 */
public class UnitClassBean implements Serializable {
	private String name = "";
	/**
	 * published is kept as a raw string; nothing here reads it as a flag or a date.
	 */
	private String published = "";
	private String id = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPublished() {
		return published;
	}

	public void setPublished(String published) {
		this.published = published;
	}

	public void setId(String id) {
		this.id = id;
	}
}
