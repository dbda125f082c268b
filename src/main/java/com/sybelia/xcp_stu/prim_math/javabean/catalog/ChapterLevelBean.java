/*
 * Holds one catalog row as eight strings, name, level, keshi_number, parent_id, node_number, id,
 * is_node and isSelect, each with a getter and setter; CatalogResult keeps a list of these.
 */
package com.sybelia.xcp_stu.prim_math.javabean.catalog;

import java.io.Serializable;

public class ChapterLevelBean implements Serializable {
	/**
	 * Every field is public, so code can set values directly and skip the setters; the accessors
	 * add no checks either way.
	 */
	public String name = "";
	public String level = "";
	public String keshi_number = "";
	public String parent_id = "";
	public String node_number = "";
	public String id = "";
	/**
	 * The only field with a non-empty default: an unset row reads is_node as "1" and every other
	 * field as "".
	 */
	public String is_node = "1";
	public String isSelect = "";

	public String getIsSelect() {
		return isSelect;
	}

	public void setIsSelect(String isSelect) {
		this.isSelect = isSelect;
	}

	public String getIs_node() {
		return is_node;
	}

	public void setIs_node(String is_node) {
		this.is_node = is_node;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKeshi_number() {
		return keshi_number;
	}

	public void setKeshi_number(String keshi_number) {
		this.keshi_number = keshi_number;
	}

	public String getNode_number() {
		return node_number;
	}

	public void setNode_number(String node_number) {
		this.node_number = node_number;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
