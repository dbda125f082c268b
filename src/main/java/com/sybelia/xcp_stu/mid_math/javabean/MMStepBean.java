/*
 * Describes one step of a method: its ordinal as a string plus three content blocks, each pairing
 * text with an image.
 */
package com.sybelia.xcp_stu.mid_math.javabean;

import java.io.Serializable;

/**
 * 步骤
 */

public class MMStepBean implements Serializable {
    /**
     * Stored as a string, not a number, so any arithmetic on it needs parsing first; like the
     * other fields here it starts null.
     */
    private String number_cn; // 方法步骤序号
    private MMContent refining;// 步骤提炼
    private MMContent content;// 步骤图
    private MMContent example_content;// 步骤图

    public String getNumber_cn() {
        return number_cn;
    }

    public void setNumber_cn(String number_cn) {
        this.number_cn = number_cn;
    }

    public MMContent getRefining() {
        return refining;
    }

    public void setRefining(MMContent refining) {
        this.refining = refining;
    }

    public MMContent getContent() {
        return content;
    }

    public void setContent(MMContent content) {
        this.content = content;
    }

    public MMContent getExample_content() {
        return example_content;
    }

    public void setExample_content(MMContent example_content) {
        this.example_content = example_content;
    }
}
