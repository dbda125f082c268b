package com.sybelia.xcp_stu.mid_math.javabean;

import java.io.Serializable;

/**
 * A question number of the answer sheet with its result.
 */
public class QuestionNoBean implements Serializable {
    /**
     * There are no setters, so these keep their "" start unless the fields are written directly.
     */
    private String question_id = "";
    private String question_no = "";
    private String result = "";

    public String getQuestion_id() {
        return question_id;
    }

    public String getQuestion_no() {
        return question_no;
    }

    public String getResult() {
        return result;
    }
}
