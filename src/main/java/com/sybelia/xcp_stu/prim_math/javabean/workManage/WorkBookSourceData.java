/*
 * Holds one question source of a chapter: name, selection value, text_cid, book id and a list of
 * cid values.
 */
package com.sybelia.xcp_stu.prim_math.javabean.workManage;

import java.io.Serializable;
import java.util.List;

/**
 * A question source (workbook) of a chapter.
 */
public class WorkBookSourceData implements Serializable {
	private String name = "";
	private String selected = "";
	private String text_cid = "";
	private String book_id = "";
	/**
	 * cid starts as null, not as an empty list, so a source built without setCid has no list to
	 * iterate.
	 */
	private List<String> cid;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSelected() {
		return selected;
	}

	public void setSelected(String selected) {
		this.selected = selected;
	}

	public String getText_cid() {
		return text_cid;
	}

	public void setText_cid(String text_cid) {
		this.text_cid = text_cid;
	}

	public void setBook_id(String book_id) {
		this.book_id = book_id;
	}

	public List<String> getCid() {
		return cid;
	}

	public void setCid(List<String> cid) {
		this.cid = cid;
	}
}
