/*
 * Holds one question analysis row as seven strings, qid, number1, number2, display, nright, nwrong
 * and is_right, each reached through a plain getter and setter; QuestionAnalysisResult carries a
 * list of these rows.
 */
package com.sybelia.xcp_stu.prim_math.javabean.Analysis;

import java.io.Serializable;

public class QuestionAnalysis implements Serializable {


    /**
     * Every field starts as an empty string, so an unfilled row reads as "" rather than null; all
     * values stay text and nothing here parses or validates them.
     */
    private String qid = "";
    private String number1  = "";
    private String number2  = "";
    private String display  = "";
    private String nright  = "";
    private String nwrong  = "";
    private String is_right = "";

    public String getIs_right() {
        return is_right;
    }

    public void setIs_right(String is_right) {
        this.is_right = is_right;
    }

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public String getNumber1() {
        return number1;
    }

    public void setNumber1(String number1) {
        this.number1 = number1;
    }

    public String getNumber2() {
        return number2;
    }

    public void setNumber2(String number2) {
        this.number2 = number2;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getNright() {
        return nright;
    }

    public void setNright(String nright) {
        this.nright = nright;
    }

    public String getNwrong() {
        return nwrong;
    }

    public void setNwrong(String nwrong) {
        this.nwrong = nwrong;
    }
}
