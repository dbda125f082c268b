/*
 * Groups a catalog name and open flag with a list of knowledge items and a list of method items,
 * each list paired with a count kept as a string. The counts are separate fields, so nothing ties
 * knowledge_number to the size of knowledge_list; whoever fills the bean must set both.
 */
package com.sybelia.xcp_stu.mid_math.javabean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 知识点学习
 */

public class MMKnowledgeLearnBean implements Serializable {
    private String catalog_name = "";
    private String is_open = "";
    /**
     * Unlike catalog_name and is_open, which start empty, the number and list fields have no
     * initializer and stay null until set.
     */
    private String knowledge_number;
    private ArrayList<MMKnowledgeBean> knowledge_list;
    private String method_number;
    private ArrayList<MMKnowledgeMedBean> method_list;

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

    public ArrayList<MMKnowledgeBean> getKnowledge_list() {
        return knowledge_list;
    }

    public void setKnowledge_list(ArrayList<MMKnowledgeBean> knowledge_list) {
        this.knowledge_list = knowledge_list;
    }

    public String getMethod_number() {
        return method_number;
    }

    public void setMethod_number(String method_number) {
        this.method_number = method_number;
    }

    public ArrayList<MMKnowledgeMedBean> getMethod_list() {
        return method_list;
    }

    public void setMethod_list(ArrayList<MMKnowledgeMedBean> method_list) {
        this.method_list = method_list;
    }
}
