/*
 * Records a submission for one ask: the ask id, the chosen option text, an int result and an
 * option id. The numeric fields default to 0 and option to an empty string. SubmitWorkBean
 * collects these in its ask_list.
 */
package com.sybelia.xcp_stu.javabean.test;

public class SubmitAsk {
    private int ask_id = 0;
    private String option = "";
    private int result = 0;
    private int opt_id = 0;

    @Override
    public String toString() {
        // All four fields appear in this text, so a logged SubmitAsk shows the whole submission.
        return "SubmitAsk{" +
                "ask_id=" + ask_id +
                ", option='" + option + '\'' +
                ", result=" + result +
                ", opt_id=" + opt_id +
                '}';
    }

    public int getOpt_id() {
        return opt_id;
    }

    public void setOpt_id(int opt_id) {
        this.opt_id = opt_id;
    }

    public int getAsk_id() {
        return ask_id;
    }

    public void setAsk_id(int ask_id) {
        this.ask_id = ask_id;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
