/*
 * Groups the SubmitAsk entries answered under one question id for submission. The list starts as
 * an empty ArrayList, so entries can be added through getAsk_list without calling setAsk_list
 * first.
 */
package com.sybelia.xcp_stu.javabean.test;

import java.util.ArrayList;
import java.util.List;

public class SubmitWorkBean {

    private int quesiton_id = 0;

    private List<SubmitAsk> ask_list = new ArrayList<>();


    @Override
    public String toString() {
        // quesiton_id is an int but is printed between single quotes, so the output reads like
        // quesiton_id='7'.
        return "SubmitWorkBean{" +
                "quesiton_id='" + quesiton_id + '\'' +
                ", ask_list=" + ask_list +
                '}';
    }

    public int getQuesiton_id() {
        return quesiton_id;
    }

    public void setQuesiton_id(int quesiton_id) {
        this.quesiton_id = quesiton_id;
    }


    public List<SubmitAsk> getAsk_list() {
        return ask_list;
    }

    public void setAsk_list(List<SubmitAsk> ask_list) {
        this.ask_list = ask_list;
    }
}
