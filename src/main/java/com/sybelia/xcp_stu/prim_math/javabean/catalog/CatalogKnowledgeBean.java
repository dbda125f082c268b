/*
 * Carries a catalog entry's knowledge_number, catalog_name, is_open value and list of
 * KnowledgeData, plus a ResultBean, all as fields behind plain getters and setters.
 */
package com.sybelia.xcp_stu.prim_math.javabean.catalog;

import com.sybelia.xcp_stu.javabean.KnowledgeData;
import com.sybelia.xcp_stu.javabean.ResultBean;

import java.io.Serializable;
import java.util.List;

public class CatalogKnowledgeBean implements Serializable{
	private String knowledge_number = "";
	/**
	 * Has no private modifier, so other classes in this package can read or write it directly,
	 * bypassing the setter.
	 */
	String catalog_name = "";
	private String is_open = "";
	/**
	 * The list and resultBean start null, while the strings start empty.
	 */
	private List<KnowledgeData> knowledge_list = null;
	private ResultBean resultBean = null;


	public ResultBean getResultBean() {
		return resultBean;
	}

	public void setResultBean(ResultBean resultBean) {
		this.resultBean = resultBean;
	}

	public String getCatalog_name() {
		return catalog_name;
	}

	public void setCatalog_name(String catalog_name) {
		this.catalog_name = catalog_name;
	}

	public String getIs_open() {
		return is_open;
	}

	public void setIs_open(String is_open) {
		this.is_open = is_open;
	}

	public String getKnowledge_number() {
		return knowledge_number;
	}

	public void setKnowledge_number(String knowledge_number) {
		this.knowledge_number = knowledge_number;
	}


	public List<KnowledgeData> getKnowledge_list() {
		return knowledge_list;
	}

	public void setKnowledge_list(List<KnowledgeData> knowledge_list) {
		this.knowledge_list = knowledge_list;
	}
}
