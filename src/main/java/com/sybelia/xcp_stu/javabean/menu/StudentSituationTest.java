/*
 * Serializable row for one of a student's tests: its name, an id, and the wrong count, which is
 * kept as text rather than a number. All three fields start as empty strings.
 */
package com.sybelia.xcp_stu.javabean.menu;

import java.io.Serializable;

/**
 * A test of a student last week with its wrong count.
 */
public class StudentSituationTest implements Serializable {
    private String test_name = "";
    private String wrong_count = "";
    private String test_id = "";

    public String getTest_name() {
        return test_name;
    }

    public void setTest_name(String test_name) {
        this.test_name = test_name;
    }

    public String getWrong_count() {
        return wrong_count;
    }

    public void setWrong_count(String wrong_count) {
        this.wrong_count = wrong_count;
    }

    public void setTest_id(String test_id) {
        this.test_id = test_id;
    }
}
