/*
 * Carries a parsed list of books to choose from, together with the ResultBean envelope of the
 * reply.
 */
package com.sybelia.xcp_stu.set.Javabean.Book;

import com.sybelia.xcp_stu.javabean.BookBean;
import com.sybelia.xcp_stu.javabean.ResultBean;

import java.util.List;

/**
 * Workbooks (or textbooks) to choose from.
 */
public class WorkBookResult {
    private ResultBean resultBean;
    /**
     * Null until setWorkbook_list is called, so a list that was never set differs from an empty
     * one.
     */
    private List<BookBean> workbook_list;

    public ResultBean getResultBean() {
        return resultBean;
    }

    public void setResultBean(ResultBean resultBean) {
        this.resultBean = resultBean;
    }

    public List<BookBean> getWorkbook_list() {
        return workbook_list;
    }

    public void setWorkbook_list(List<BookBean> workbook_list) {
        this.workbook_list = workbook_list;
    }
}
