/*
 * Models one question item: its id, choice options, a SubjectImageBean for the stem, the expected
 * Answer and optional video fields. It also stores the user's answer, the result and a judge
 * value. Every reference field starts with a non-null default, so a new Ask can be read before any
 * setter fills it. is_show_check_result is a plain boolean that starts false.
 */
package com.sybelia.xcp_stu.javabean.test;

import java.io.Serializable;
import java.util.ArrayList;

public class Ask implements Serializable {
    /**
     * The fixed serialVersionUID lets Java serialization accept stored instances after compatible
     * changes to the class, instead of rejecting them over a computed version mismatch.
     */
    private static final long serialVersionUID = 1L;
    /**
     * ask_id starts as "0" rather than empty and is a String, while SubmitAsk stores ask_id as an
     * int, so copying between them needs Integer.parseInt.
     */
    private String ask_id = "0";
    private ArrayList<Option> options = new ArrayList<>();
    private SubjectImageBean subject = new SubjectImageBean();
    private Answer answer = new Answer();
    private String video_image = "";
    private String video_url = "";
    private String user_answer = "";
    private String user_result = "";
    private String judge = "";
    private boolean is_show_check_result = false;


    public String getUser_answer() {
        return user_answer;
    }

    public void setUser_answer(String user_answer) {
        this.user_answer = user_answer;
    }

    public String getUser_result() {
        return user_result;
    }

    public void setUser_result(String user_result) {
        this.user_result = user_result;
    }

    /**
     * The getter is named isIs_show_check_result because the JavaBean rule for a boolean field
     * named is_show_check_result puts "is" before the capitalized field name.
     */
    public boolean isIs_show_check_result() {
        return is_show_check_result;
    }

    public void setIs_show_check_result(boolean is_show_check_result) {
        this.is_show_check_result = is_show_check_result;
    }

    public String getJudge() {
        return judge;
    }

    public void setJudge(String judge) {
        this.judge = judge;
    }

    public String getAsk_id() {
        return ask_id;
    }

    public Answer getAnswer() {
        return answer;
    }

    public void setAnswer(Answer answer) {
        this.answer = answer;
    }

    public void setAsk_id(String ask_id) {
        this.ask_id = ask_id;
    }

    public ArrayList<Option> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<Option> options) {
        this.options = options;
    }

    public SubjectImageBean getSubject() {
        return subject;
    }

    public void setSubject(SubjectImageBean subject) {
        this.subject = subject;
    }

    public String getVideo_image() {
        return video_image;
    }

    public void setVideo_image(String video_image) {
        this.video_image = video_image;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
}
