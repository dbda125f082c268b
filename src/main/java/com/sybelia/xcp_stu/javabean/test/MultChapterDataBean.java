/*
 * Builds a tree of chapters in which each node holds a ChapterLevelBean, an int statue and a list
 * of child nodes of the same type. Nodes may nest to any depth, and the child list starts null, so
 * a node has no children until setList is called.
 */
package com.sybelia.xcp_stu.javabean.test;

import com.sybelia.xcp_stu.prim_math.javabean.catalog.ChapterLevelBean;

import java.io.Serializable;
import java.util.ArrayList;

public class MultChapterDataBean implements Serializable {
    private int statue = 0;
    private ChapterLevelBean chapterLevelBean;
    private ArrayList<MultChapterDataBean> list;

    public int getStatue() {
        return statue;
    }

    public void setStatue(int statue) {
        this.statue = statue;
    }

    public ChapterLevelBean getChapterLevelBean() {
        return chapterLevelBean;
    }

    public void setChapterLevelBean(ChapterLevelBean chapterLevelBean) {
        this.chapterLevelBean = chapterLevelBean;
    }

    public ArrayList<MultChapterDataBean> getList() {
        return list;
    }

    public void setList(ArrayList<MultChapterDataBean> list) {
        this.list = list;
    }
}
