/*
 * Describes a book's catalog reply: a ResultBean, the book_name, book_subject_id, book_grade_id
 * and book_id strings, a list of ChapterLevelBean rows and a list of MenuClassData, each kept
 * behind plain accessors.
 */
package com.sybelia.xcp_stu.prim_math.javabean.catalog;

import com.sybelia.xcp_stu.javabean.ResultBean;
import com.sybelia.xcp_stu.javabean.menu.MenuClassData;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述:目录bean
 */


public class CatalogResult implements Serializable {

	private ResultBean resultBean;
	private String book_name = "";
	private String book_subject_id = "";
	private String book_grade_id = "";
	private String book_id = "";
	/**
	 * Both lists start null, so callers must check them before iterating.
	 */
	private List<ChapterLevelBean> data = null;
private List<MenuClassData> classDatas = null;

	/**
	 * Builds its text from resultBean, the four book strings and data; classDatas is not included,
	 * so a new field shows up here only if a line is added for it. Lists print through their own
	 * toString, and a null field prints as "null".
	 */
	@Override
	public String toString() {
		return "CatalogResult{" +
				"resultBean=" + resultBean +
				", book_name='" + book_name + '\'' +
				", book_subject_id='" + book_subject_id + '\'' +
				", book_grade_id='" + book_grade_id + '\'' +
				", book_id='" + book_id + '\'' +
				", data=" + data +
				'}';
	}

	public List<MenuClassData> getClassDatas() {
		return classDatas;
	}

	public void setClassDatas(List<MenuClassData> classDatas) {
		this.classDatas = classDatas;
	}

	public String getBook_id() {
		return book_id;
	}

	public void setBook_id(String book_id) {
		this.book_id = book_id;
	}

	public String getBook_name() {
		return book_name;
	}

	public void setBook_name(String book_name) {
		this.book_name = book_name;
	}

	public String getBook_subject_id() {
		return book_subject_id;
	}

	public void setBook_subject_id(String book_subject_id) {
		this.book_subject_id = book_subject_id;
	}

	public String getBook_grade_id() {
		return book_grade_id;
	}

	public void setBook_grade_id(String book_grade_id) {
		this.book_grade_id = book_grade_id;
	}

	public ResultBean getResultBean() {
		return resultBean;
	}

	public void setResultBean(ResultBean resultBean) {
		this.resultBean = resultBean;
	}

	public List<ChapterLevelBean> getData() {
		return data;
	}

	public void setData(List<ChapterLevelBean> data) {
		this.data = data;
	}
}
