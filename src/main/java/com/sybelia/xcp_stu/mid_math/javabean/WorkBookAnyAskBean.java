/*
 * Models one sub-question of a chosen exercise: its stem, options, correct answer, the user's
 * answer and result, a judgement string, video fields, analysis steps, and a flag for showing the
 * check result. Strings start empty and the options list and subject are created up front, while
 * answer and steps start null.
 */
package com.sybelia.xcp_stu.mid_math.javabean;

import com.sybelia.xcp_stu.javabean.test.Answer;
import com.sybelia.xcp_stu.javabean.test.Option;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 任意习题
 * 小题
 */

public class WorkBookAnyAskBean implements Serializable {
    private String video_image = "";
    private String video_url = "";
    private String user_answer = "";
    /**
     * Starts as the text "0", not empty, so a new ask reports that id until setAsk_id replaces it.
     */
    private String ask_id = "0";
    private String user_result = "";
    private Answer answer = null;
    /**
     * Created empty so callers can read or add options at once; setOptions swaps in the caller's
     * list, which may be null.
     */
    private ArrayList<Option> options = new ArrayList<>();
    private SubjectMidBean subject = new SubjectMidBean();
    private List<WorkBookAnaStepBean> steps = null;
    private String judge = "";
    private boolean is_show_check_result = false;

    public String getJudge() {
        return judge;
    }

    public void setJudge(String judge) {
        this.judge = judge;
    }

    /**
     * The boolean getter keeps the field's own name instead of the getIs_ form used by the setter,
     * so callers must use this exact name.
     */
    public boolean is_show_check_result() {
        return is_show_check_result;
    }

    public void setIs_show_check_result(boolean is_show_check_result) {
        this.is_show_check_result = is_show_check_result;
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

    public String getUser_answer() {
        return user_answer;
    }

    public void setUser_answer(String user_answer) {
        this.user_answer = user_answer;
    }

    public String getAsk_id() {
        return ask_id;
    }

    public void setAsk_id(String ask_id) {
        this.ask_id = ask_id;
    }

    public String getUser_result() {
        return user_result;
    }

    public void setUser_result(String user_result) {
        this.user_result = user_result;
    }

    public Answer getAnswer() {
        return answer;
    }

    public void setAnswer(Answer answer) {
        this.answer = answer;
    }

    public ArrayList<Option> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<Option> options) {
        this.options = options;
    }

    public SubjectMidBean getSubject() {
        return subject;
    }

    public void setSubject(SubjectMidBean subject) {
        this.subject = subject;
    }

    public List<WorkBookAnaStepBean> getSteps() {
        return steps;
    }

    public void setSteps(List<WorkBookAnaStepBean> steps) {
        this.steps = steps;
    }
}
