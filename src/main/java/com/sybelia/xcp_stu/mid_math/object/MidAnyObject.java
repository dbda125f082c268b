/*
 * Parses the data string of a ResultBean into an AnyStuQuesAnalyResult that holds the analysis of
 * a middle-school maths question. getMidQuesMoreData reads display and question_id and passes the
 * question object to DomainObject.getQuestion. It then builds the ask list with getAskList and the
 * top-level steps with getQuestion_steps. Each ask carries its own options, answer, subject and
 * steps, and each step carries content, knowledge points and solving methods; the methods are
 * parsed by MMKnowledgeLearnObject.parseMMKmbs. Optional fields fall back to empty strings or
 * blank beans, while required keys throw JSONException when absent.
 */
package com.sybelia.xcp_stu.mid_math.object;

import android.text.TextUtils;

import com.sybelia.xcp_stu.javabean.ResultBean;
import com.sybelia.xcp_stu.javabean.test.Answer;
import com.sybelia.xcp_stu.javabean.test.ImageBean;
import com.sybelia.xcp_stu.javabean.test.Option;
import com.sybelia.xcp_stu.javabean.test.Question;
import com.sybelia.xcp_stu.mid_math.javabean.AnyStuQuesAnalyResult;
import com.sybelia.xcp_stu.mid_math.javabean.MMContent;
import com.sybelia.xcp_stu.mid_math.javabean.MMKnowledgeBean;
import com.sybelia.xcp_stu.mid_math.javabean.MMKnowledgeMedBean;
import com.sybelia.xcp_stu.mid_math.javabean.SubjectMidBean;
import com.sybelia.xcp_stu.mid_math.javabean.WorkBookAnaStepBean;
import com.sybelia.xcp_stu.mid_math.javabean.WorkBookAnyAskBean;
import com.sybelia.xcp_stu.object.DomainObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中学数学作业问题解析
 */

public class MidAnyObject {

    /**
     * Keeps the incoming ResultBean on the result, then requires the question object and the asks
     * and question_steps arrays; display and question_id are optional and default to empty
     * strings.
     */
    public static  AnyStuQuesAnalyResult getMidQuesMoreData(ResultBean resultBean) throws JSONException {

        AnyStuQuesAnalyResult stuQuesAnalyResult = new AnyStuQuesAnalyResult();
        stuQuesAnalyResult.setResultBean(resultBean);

        String data = resultBean.getData();                              //获取返回的data数据流，为一对象形式
        JSONObject dataObject = new JSONObject(data);

        stuQuesAnalyResult.setDisplay(dataObject.has("display") ? dataObject.getString("display") : "");
        stuQuesAnalyResult.setQuestion_id(dataObject.has("question_id") ? dataObject.getString("question_id") : "");

        JSONObject qObject = dataObject.getJSONObject("question");
        Question question = DomainObject.getQuestion(qObject);
        stuQuesAnalyResult.setQuestion(question);


        JSONArray jsonArray = dataObject.getJSONArray("asks");         //小题列表
        List<WorkBookAnyAskBean> ask_list = getAskList(jsonArray);
        stuQuesAnalyResult.setAsk_list(ask_list);

        // Top-level steps use the same parser as each ask's own steps, so both must meet the same
        // content, knowledge_list and method_list requirements.
        JSONArray step_array = dataObject.getJSONArray("question_steps");  //解题步骤
        List<WorkBookAnaStepBean> steps =  getQuestion_steps(step_array);
        stuQuesAnalyResult.setSteps(steps);

        return stuQuesAnalyResult;
    }


    /**
     * 中学数学小题列表解析
     * @param array
     * @return
     * @throws JSONException
     */
    public static ArrayList<WorkBookAnyAskBean> getAskList(JSONArray array) throws JSONException
    {
        ArrayList<WorkBookAnyAskBean> list = new ArrayList<WorkBookAnyAskBean>();
        // A null or empty array returns an empty list rather than null.
        if (array != null && array.length() > 0) {
            Answer answer = new Answer();

            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                WorkBookAnyAskBean bean = new WorkBookAnyAskBean();

                bean.setAsk_id(obj.has("ask_id") ? obj.getString("ask_id") : "");
                bean.setVideo_image(obj.has("video_image") ? obj.getString("video_image") : "");
                bean.setVideo_url(obj.has("video_url") ? obj.getString("video_url") : "");
                bean.setUser_answer(obj.has("user_answer") ? obj.getString("user_answer") : "");

                bean.setUser_result(obj.has("user_result") ? obj.getString("user_result") : "");

                // Each ask must contain an options array, an answer object and a steps array; if
                // any is missing, JSONException aborts the whole parse.
                ArrayList<Option> options = getOptions(obj.getJSONArray("options"));
                bean.setAnswer(getAnswerMid(obj.getJSONObject("answer")));
                bean.setOptions(options);

                // subject stays a blank SubjectMidBean when the key is missing or holds an empty
                // string; any other value must be a JSON object for getJSONObject to succeed.
                SubjectMidBean subject = new SubjectMidBean();
                if(obj.has("subject") && !obj.getString("subject").equals("")){
                    subject = getSubjectBeanFromJson(obj.getJSONObject("subject"));
                }
                bean.setSubject(subject);

                JSONArray stepArray = obj.getJSONArray("steps");
              List<WorkBookAnaStepBean> steps = getQuestion_steps(stepArray);
                bean.setSteps(steps);

                list.add(bean);
                }
        }

        return list;
    }

    /**
     * 答案解析
     * @param obj
     * @return
     */
    public static Answer getAnswerMid(JSONObject obj) throws JSONException {

        Answer answerMid = new Answer();

        answerMid.setContent(obj.has("content")?obj.getString("content"):"");

        // An image key holding an empty string is treated like a missing one and leaves a blank
        // ImageBean; any other value must be a JSON object. content, is_right and option default
        // to empty strings.
        ImageBean image = new ImageBean();
        if( obj.has("image") && !TextUtils.isEmpty(obj.getString("image"))){
             image = getimageBeanFromJson(obj.getJSONObject("image"));
        }

        answerMid.setImage(image);
        answerMid.setIs_right(obj.has("is_right") ? obj.getString("is_right") : "");
        answerMid.setOption(obj.has("option")?obj.getString("option"):"");

        return answerMid;
    }


    /**
     * 中学题目字段解析
     * @param obj
     * @return
     * @throws JSONException
     */
    public static SubjectMidBean getSubjectBeanFromJson(JSONObject obj) throws JSONException {
        // Unlike the image helper, a null argument returns null here, not a blank bean. A non-null
        // object gets its content (default empty) and an image handled the same way as in
        // getAnswerMid.
        SubjectMidBean bean = null;
        ImageBean image = new ImageBean();
        if (obj != null) {
            bean = new SubjectMidBean();
            bean.setContent(obj.has("content") ? obj.getString("content") : "");
            if(obj.has("image") && !TextUtils.isEmpty(obj.getString("image")) ){
                image = getimageBeanFromJson(obj.getJSONObject("image"));
            }
            bean.setImage(image);
        }
        return bean;
    }

    /**
     * Builds one WorkBookAnaStepBean per element. step_title, clue and conclusion are optional,
     * but content must be an object, and knowledge_list and method_list must be arrays.
     */
    public static List<WorkBookAnaStepBean> getQuestion_steps(JSONArray json) throws JSONException {
        List<WorkBookAnaStepBean> question_steps = new ArrayList();
        for (int i = 0; i < json.length(); i++) {
            JSONObject jsonObject = json.getJSONObject(i);

            WorkBookAnaStepBean stepBean = new WorkBookAnaStepBean();
            stepBean.setStep_title(jsonObject.has("step_title")?jsonObject.getString("step_title"):"");

            stepBean.setClue(jsonObject.has("clue")?jsonObject.getString("clue"):"");
            stepBean.setConclusion(jsonObject.has("conclusion")?jsonObject.getString("conclusion"):"");
            JSONObject con = jsonObject.getJSONObject("content");
            MMContent content = parseMMContent(con);
            stepBean.setContent(content);

            // Knowledge points here are read without the knowledge_id fallback that
            // MMKnowledgeLearnObject.parseMMKbs applies.
            JSONArray knowArray = jsonObject.getJSONArray("knowledge_list");
            List<MMKnowledgeBean> knowledgeMidBeans = getWorkBookKnowledgeBean(knowArray);
            stepBean.setKnowledgeBeanList(knowledgeMidBeans);

            JSONArray methodArray = jsonObject.getJSONArray("method_list");
            // Methods go through the full method parser, so each method in a step must itself
            // carry direction, precautions, induction, example_answer, example_subject and
            // step_list.
            List<MMKnowledgeMedBean> method_list = MMKnowledgeLearnObject.parseMMKmbs(methodArray);
            stepBean.setMethod_list(method_list);

            question_steps.add(stepBean);
        }
        return question_steps;
    }


    /**
     * 知识点列表解析
     * @return
     */
    public static List<MMKnowledgeBean> getWorkBookKnowledgeBean(JSONArray json) throws JSONException {

        // Each field is optional and defaults to an empty string; the id is taken only from "id".
        List<MMKnowledgeBean> knowledge_list = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            JSONObject jsonObject = json.getJSONObject(i);
            MMKnowledgeBean knowledgeDataMid = new MMKnowledgeBean();

            knowledgeDataMid.setContent(jsonObject.has("content") ? jsonObject.getString("content") : "");

            knowledgeDataMid.setName(jsonObject.has("name") ? jsonObject.getString("name") : "");
            knowledgeDataMid.setId(jsonObject.has("id") ? jsonObject.getString("id") : "");
            knowledgeDataMid.setImage_url(jsonObject.has("image_url") ? jsonObject.getString("image_url") : "");
            knowledgeDataMid.setVideo_url(jsonObject.has("video_url") ? jsonObject.getString("video_url") : "");
            knowledge_list.add(knowledgeDataMid);
        }
        return knowledge_list;
    }

    /**
     * Reads only method_name and id from each element and leaves the content blocks and step list
     * of MMKnowledgeMedBean unset, so elements need no other keys.
     */
    public static  List<MMKnowledgeMedBean> getAppriseStepMethod(JSONArray json) throws JSONException {
        List<MMKnowledgeMedBean> method_list = new ArrayList<>();
        for (int j = 0; j < json.length(); j++) {
            MMKnowledgeMedBean methodBean = new MMKnowledgeMedBean();

            JSONObject methodObj = json.getJSONObject(j);
            methodBean.setName(methodObj.has("method_name")?methodObj.getString("method_name"):"");
            methodBean.setId(methodObj.has("id")?methodObj.getString("id"):"");
            method_list.add(methodBean);
        }
        return method_list;
    }
    /**
     * 　选项
     *
     * @param array
     * @return
     * @throws JSONException
     */
    public static ArrayList<Option> getOptions(JSONArray array)
            throws JSONException {
        ArrayList<Option> list = new ArrayList<Option>();
        // A null or empty array yields an empty list; content, option, is_right and opt_id default
        // to empty strings.
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                Option bean = new Option();
                bean.setContent(obj.has("content") ? obj.getString("content")
                        : "");
                bean.setOption(obj.has("option") ? obj.getString("option") : "");
                bean.setIs_right(obj.has("is_right") ? obj
                        .getString("is_right") : "");
                bean.setOpt_id(obj.has("opt_id") ? obj.getString("opt_id") : "");
                // A missing or non-object "image" gives a blank ImageBean; the returned bean is
                // never null, so setImage always runs.
                ImageBean image = getimageBeanFromJson(obj.optJSONObject("image"));
                if (image != null) {
                    bean.setImage(image);
                }
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * 从一个JSON对象转到一个ImageBean对象
     *
     * @param obj
     * @return
     * @throws JSONException
     */
    public static ImageBean getimageBeanFromJson(JSONObject obj)
            throws JSONException {
        // Same logic as the copy in MMKnowledgeLearnObject: a null argument gives a blank bean
        // with no url or align set.
        ImageBean bean = new ImageBean();
        if (obj != null) {
            bean = new ImageBean();
            bean.setUrl(obj.has("url") ? obj.getString("url") : "");
            bean.setAlign(obj.has("align") ? obj.getString("align") : "");

        }
        return bean;
    }
    /**
     * 中学数学内容模块
     * @param obj
     * @return
     * @throws JSONException
     */
    public static MMContent parseMMContent(JSONObject obj) throws JSONException
    {
        // A present "image" key must hold a JSON object here; getAnswerMid and
        // getSubjectBeanFromJson first skip an empty-string image, but this method does not.
        MMContent bean = new MMContent();
        bean.setContent(obj.has("content") ? obj.getString("content"):"");
        ImageBean imageBean = new ImageBean();
        if (obj.has("image")){
            imageBean = getimageBeanFromJson(obj.getJSONObject("image"));
        }
        bean.setImage(imageBean);
        return bean;
    }
}
