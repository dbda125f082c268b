/*
 * Describes one class in the menu's class list: an id, a name, counts of tasks, students and wrong
 * questions, and is_select and is_formal markers. Every field is a String that starts empty, so
 * getters return "" rather than null until a setter stores null. Counts arrive as text, and an
 * empty count would make Integer.parseInt throw.
 */
package com.sybelia.xcp_stu.javabean.menu;

import java.io.Serializable;

/**
 * <!--自授课班级classData-->
 * <!-- unit_class_id unit_class_name task_count student_count is_select is_formal-->
 */

public class MenuClassData implements Serializable {
    private String unit_class_id = "";
    private String unit_class_name = "";
    private String wrong_question = "";
    /**
     * task_count and student_count keep the text as given. For example, "12" must become 12
     * through Integer.parseInt before it can be compared or summed.
     */
    private String task_count = "";
    private String student_count = "";
    private String is_select = "";
    private String is_formal = "";

    public String getIs_select() {
        return is_select;
    }

    public void setIs_select(String is_select) {
        this.is_select = is_select;
    }

    public String getUnit_class_id() {
        return unit_class_id;
    }

    public void setUnit_class_id(String unit_class_id) {
        this.unit_class_id = unit_class_id;
    }

    public String getUnit_class_name() {
        return unit_class_name;
    }

    public void setUnit_class_name(String unit_class_name) {
        this.unit_class_name = unit_class_name;
    }

    public String getWrong_question() {
        return wrong_question;
    }

    public void setWrong_question(String wrong_question) {
        this.wrong_question = wrong_question;
    }

    public String getTask_count() {
        return task_count;
    }

    public void setTask_count(String task_count) {
        this.task_count = task_count;
    }

    public String getStudent_count() {
        return student_count;
    }

    public void setStudent_count(String student_count) {
        this.student_count = student_count;
    }

    public String getIs_formal() {
        return is_formal;
    }

    public void setIs_formal(String is_formal) {
        this.is_formal = is_formal;
    }
}
