/*
 * Relative endpoint paths for the math module's requests, kept as static strings. Paths ending in
 * "?cid=", "?cids=" or "?" expect the caller to append the query value directly, and paths
 * containing %s expect String.format to fill the placeholders in order. Fields declared without
 * final can be reassigned at runtime, while the final ones cannot.
 */
package com.sybelia.xcp_stu.mid_math.util;

/**
 * Holds only static strings, so callers read the fields directly and never create an instance.
 */
public class MathMidUrls {
    /**
     * 口算测试接口
     */
    public static String GET_WORKBOOK_SOURCE_INTERF = "/tea/math2/task/source/?cid=";
    /**
     * 获取服务器时间
     */
    public static String GET_SERVER_TIME = "/tea/math/task/servertime/";
    /**
     * 任务
     */
    public static String GET_TASK_LIST = "/tea/math2/task/list/?";

    /**
     * 获取科目
     */
    public static final String MATH2_CATALOG = "/tea/math2/catalog/";
    /**
     * 题库获取科目信息
     */
    public static final String MATH2_WORKBOOK_CATALOG = "/tea/math2/workbook/catalog/";

    /**
     * 发布的口算测试题目
     */
    public static String GET_PUB_TEST_INTERF = "/tea/math2/task/questions/?cids=";
    //请求数据进行提交
    public static String GET_SEND_TASK_INTERF = "/tea/math2/task/add_task/";
    //作业没完成下面班级列表
    public static String GET_TASK_ANGLASIS_CLASS_INTERF = "/tea/math2/task/get_class/";
    //完美口算：取消任务
    public static String DELETE_TASK_INTERF = "/tea/math2/task/cancel_task/";
    //完美口算: 任务班级排名
    public static String GET_TASK_CLASS_RANK = "/tea/math2/task/rank/";

    //完美口算：题目分析列表
    public static String GET_TASK_ANALY_QUESTION_STAT = "/tea/math2/task/question/stat/";
    //完美口算：单题分析
    public static String GET_TASK_ANALY_QUESTION = "/tea/math2/task/question/";
    //完美口算：知识点分析
    public static String GET_TASK_ANALY_KNOWLEDGE = "/tea/math2/task/knowledge/";

    //习题分析-------------
    //知识点分析
    public static final String KNOWLEDGE_LEARN = "/tea/math2/catalog/%s/knowledge/";
    //习题分析
    public static final String KNOWLEDGE_QUES = "/tea/math2/workbook/catalog/%s/question/";

    //题库：单元分析知识点和题库
    public static final String WORKBOOK_KNOWLEDGE_LEARN = "/tea/math2/workbook/analysis/knowledge/%s/%s/%s";
    /**
     * Takes three %s values in the same order as WORKBOOK_KNOWLEDGE_LEARN above. For example,
     * String.format(WORKBOOK_QUES, "a", "b", "c") gives
     * "/tea/math2/workbook/analysis/question/a/b/c", which has no trailing slash, unlike most
     * paths here.
     */
    public static final String WORKBOOK_QUES = "/tea/math2/workbook/analysis/question/%s/%s/%s";
    //题库：单元排名
    public static final String WORKBOOK_UNIT_ANA = "/tea/math2/workbook/analysis/rank/%s/%s/%s";
    //习题分析题库：题目错误统计列表
    public static final String WORKBOOK_WRONG_QUES = "/tea/math2/workbook/analysis/question/stat/%s/%s/%s";
    //习题分析题库：单题分析
    public static final String WORKBOOK_QUES_ANA = "/tea/math2/workbook/analysis/question/explain/%s";
    //题库：个人知识点分析
    public static final String WORKBOOK_PERSON_KNOW = "/tea/math2/workbook/analysis/detail/knowledge/%s/%s";
    //题库：个人题目分析
    public static final String WORKBOOK_PERSON_QUES = "/tea/math2/workbook/analysis/detail/question/%s/%s";
    //题库：知识点分析
    public static final String WORKBOOK_KNOWLEDGE_ANA = "/tea/math2/workbook/analysis/knowledge/explain/%s";

    //查询班级学习情况
    public static String GET_SITUATION_INTERF = "/tea/math2/class/";

    //作业检错列表
    public static String GET_FOCUS = "/tea/math2/focus/";
}
