/*
 * Carries one question entry: a Question object, a list of WorkBookKnowledgeBean items, a list of
 * Ask items and several identifier and flag strings, each exposed through a plain getter and
 * setter with no logic between them.
 */
package com.sybelia.xcp_stu.prim_math.javabean.workbook;

import com.sybelia.xcp_stu.javabean.WorkBookKnowledgeBean;
import com.sybelia.xcp_stu.javabean.test.Ask;
import com.sybelia.xcp_stu.javabean.test.Question;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *                  题   数据结果
 */
public class WorkBookQuestionBean implements Serializable{
	private Question question;//问题数据
	private List<WorkBookKnowledgeBean> knowledge_list=null;//知识点图层
	/**
	 * The String fields default to "" so an unset value reads as empty text, not null; flags such
	 * as is_select are kept as strings, so checks on them must be string comparisons.
	 */
	private String lelel_2_number="";
	private String lelel_1_number="";
	private String id="";
	private String display_type="";
	private String question_id="";
	private String is_select="";

	public String getIs_select() {
		return is_select;
	}

	public void setIs_select(String is_select) {
		this.is_select = is_select;
	}

	/**
	 * Unlike the other fields, ask_list has package-private access and no initializer, so it is
	 * null until setAsk_list is called and can also be written directly by classes in the same
	 * package.
	 */
	ArrayList<Ask> ask_list;
	public String getDisplay_type() {
		return display_type;
	}
	public void setDisplay_type(String display_type) {
		this.display_type = display_type;
	}
	public String getQuestion_id() {
		return question_id;
	}
	public void setQuestion_id(String question_id) {
		this.question_id = question_id;
	}
	public Question getQuestion() {
		return question;
	}
	public void setQuestion(Question question) {
		this.question = question;
	}
	public List<WorkBookKnowledgeBean> getKnowledge_list() {
		return knowledge_list;
	}
	public void setKnowledge_list(List<WorkBookKnowledgeBean> knowledge_list) {
		this.knowledge_list = knowledge_list;
	}
	public String getLelel_1_number() {
		return lelel_1_number;
	}
	public void setLelel_1_number(String lelel_1_number) {
		this.lelel_1_number = lelel_1_number;
	}
	public ArrayList<Ask> getAsk_list() {
		return ask_list;
	}
	public void setAsk_list(ArrayList<Ask> ask_list) {
		this.ask_list = ask_list;
	}
	public String getLelel_2_number() {
		return lelel_2_number;
	}
	public void setLelel_2_number(String lelel_2_number) {
		this.lelel_2_number = lelel_2_number;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
}
