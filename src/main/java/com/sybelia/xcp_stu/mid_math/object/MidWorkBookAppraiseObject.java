/*
 * Turns the data string of a server ResultBean into a tree of workbook appraisal beans.
 * getWorkBookCatalogKnowledge parses the top object and hands question_list to
 * getWorkKnowledgeListData. That method builds each question from its scalar fields, its optional
 * question_steps, its question object and its ask_list. Each ask in turn pulls in an answer, its
 * options, an optional subject and optional steps, and image objects at every level go through
 * getimageBeanFromJson. All methods are static and keep no state, and a JSONException thrown at
 * any depth propagates up and aborts the whole parse, so no partial result is returned.
 */
package com.sybelia.xcp_stu.mid_math.object;

import android.text.TextUtils;

import com.sybelia.xcp_stu.javabean.ResultBean;
import com.sybelia.xcp_stu.javabean.test.Answer;
import com.sybelia.xcp_stu.javabean.test.ImageBean;
import com.sybelia.xcp_stu.javabean.test.Option;
import com.sybelia.xcp_stu.javabean.test.Question;
import com.sybelia.xcp_stu.mid_math.javabean.MMContent;
import com.sybelia.xcp_stu.mid_math.javabean.MMKnowledgeBean;
import com.sybelia.xcp_stu.mid_math.javabean.MMKnowledgeMedBean;
import com.sybelia.xcp_stu.mid_math.javabean.SubjectMidBean;
import com.sybelia.xcp_stu.mid_math.javabean.WorkBookAnaStepBean;
import com.sybelia.xcp_stu.mid_math.javabean.WorkBookAnyAskBean;
import com.sybelia.xcp_stu.mid_math.javabean.WorkBookAppriseQuesBean;
import com.sybelia.xcp_stu.mid_math.javabean.WorkBookAppriseResultBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static parsers; each call builds fresh beans from the JSON it is given.
 */
public class MidWorkBookAppraiseObject {

    /**
     * The incoming ResultBean is attached to the result, so callers keep the raw response
     * alongside the parsed lists. The data string must be a JSON object holding a question_list
     * array, while catalog_name and is_open are optional and default to empty strings.
     */
    public static WorkBookAppriseResultBean getWorkBookCatalogKnowledge(ResultBean resultBean) throws JSONException {
        WorkBookAppriseResultBean wrkBookQuestionResultBean = new WorkBookAppriseResultBean();
        wrkBookQuestionResultBean.setResultBean(resultBean);
        String dataJson = resultBean.getData();
        // Throws JSONException if the data string is not valid JSON object text.
        JSONObject data = new JSONObject(dataJson);
        JSONArray knowledge_array = data.getJSONArray("question_list");
        List<WorkBookAppriseQuesBean> workbookQuestionBeanlist = getWorkKnowledgeListData(knowledge_array);
        wrkBookQuestionResultBean.setCatalog_name(data.has("catalog_name") ? data.getString("catalog_name") : "");
        wrkBookQuestionResultBean.setIs_open(data.has("is_open") ? data.getString("is_open") : "");
        wrkBookQuestionResultBean.setQuesBeanList(workbookQuestionBeanlist);
        return wrkBookQuestionResultBean;
    }

    /**
     * Every element must be an object with question and ask_list keys, and getJSONObject and
     * getJSONArray throw when either is missing, so one malformed entry fails the whole list. For
     * example, {"question_no":"3","question":{},"ask_list":[]} yields a bean with question_no "3"
     * and empty display_type, question_id and status. It also gets a Question with empty content
     * and an empty ask list, while setQuestion_steps is never called.
     */
    public static List<WorkBookAppriseQuesBean> getWorkKnowledgeListData(JSONArray json) throws JSONException {
        List<WorkBookAppriseQuesBean> workbookQuestionBeanlist = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            JSONObject jsonObject = json.getJSONObject(i);
            WorkBookAppriseQuesBean workBookQuestionBean = new WorkBookAppriseQuesBean();
            workBookQuestionBean.setDisplay_type(jsonObject.has("display_type") ? jsonObject.getString("display_type") : "");
            workBookQuestionBean.setQuestion_no(jsonObject.has("question_no") ? jsonObject.getString("question_no") : "");
            workBookQuestionBean.setQuestion_id(jsonObject.has("question_id") ? jsonObject.getString("question_id") : "");
            workBookQuestionBean.setStatus(jsonObject.has("status") ? jsonObject.getString("status") : "");
            // Steps are optional at this level; when the key is absent the bean keeps whatever
            // question_steps it was constructed with.
            if (jsonObject.has("question_steps")) {
                JSONArray stepsJarry = jsonObject.getJSONArray("question_steps");
                List<WorkBookAnaStepBean> question_steps = getQuestion_steps(stepsJarry);
                workBookQuestionBean.setQuestion_steps(question_steps);
            }
            Question question = getQuestion(jsonObject.getJSONObject("question"));
            workBookQuestionBean.setQuestion(question);
            JSONArray askJarry = jsonObject.getJSONArray("ask_list");
            ArrayList<WorkBookAnyAskBean> ask_list = getAskList(askJarry);
            workBookQuestionBean.setAsk_list(ask_list);
            workbookQuestionBeanlist.add(workBookQuestionBean);
        }
        return workbookQuestionBeanlist;
    }

    /**
     * Returns a default Question rather than null when obj is null. An image value that is an
     * empty string counts as no image and leaves a default ImageBean; any other image value must
     * be a JSON object, or getJSONObject throws.
     */
    public static Question getQuestion(JSONObject obj) throws JSONException {
        Question bean = new Question();
        if (obj != null) {
            bean = new Question();
            bean.setContent(obj.has("content") ? obj.getString("content") : "");
            ImageBean images = new ImageBean();
            if (obj.has("image") && !TextUtils.isEmpty(obj.getString("image"))) {
                images = getimageBeanFromJson(obj.getJSONObject("image"));
            }
            bean.setImages(images);
        }
        return bean;
    }

    //理解习题数据解析
    public static ArrayList<WorkBookAnyAskBean> getAskList(JSONArray array) throws JSONException {
        // A null or empty array gives an empty list. Each ask must carry an answer object and an
        // options array, both read with throwing getters, while ask_id, user_answer, user_result
        // and the video fields fall back to empty strings.
        ArrayList<WorkBookAnyAskBean> list = new ArrayList<>();
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                WorkBookAnyAskBean bean = new WorkBookAnyAskBean();
                bean.setAsk_id(obj.has("ask_id") ? obj.getString("ask_id") : "");
                bean.setVideo_image(obj.has("video_image") ? obj.getString("video_image") : "");
                bean.setVideo_url(obj.has("video_url") ? obj.getString("video_url") : "");
                bean.setUser_answer(obj.has("user_answer") ? obj.getString("user_answer") : "");
                bean.setUser_result(obj.has("user_result") ? obj.getString("user_result") : "");
                JSONObject anwer_obj = obj.getJSONObject("answer");
                Answer answerMid = getAnswerMid(anwer_obj);
                bean.setAnswer(answerMid);
                ArrayList<Option> options = getOptions(obj.getJSONArray("options"));
                bean.setOptions(options);
                SubjectMidBean subject = new SubjectMidBean();
                // The subject defaults to an empty SubjectMidBean; only a present, non-empty
                // subject value is parsed, and that value must then be a JSON object.
                if (obj.has("subject") && !obj.getString("subject").equals("")) {
                    subject = getSubjectBeanFromJson(obj.getJSONObject("subject"));
                }
                bean.setSubject(subject);
                // Per-ask steps use the same parser as question-level steps, so the same required
                // keys apply inside each step; absent steps leave setSteps uncalled.
                if (obj.has("steps")) {
                    JSONArray stepArray= obj.getJSONArray("steps");
                    List<WorkBookAnaStepBean> steps = getQuestion_steps(stepArray);
                    bean.setSteps(steps);
                }
                list.add(bean);
            }
        }
        return list;
    }

    //获取选择题的选项
    public static ArrayList<Option> getOptions(JSONArray array) throws JSONException {
        // Null or empty input gives an empty list, so an ask with "options": [] parses without
        // error. optJSONObject yields null when image is absent or not an object, and
        // getimageBeanFromJson then returns a default ImageBean, so the image set on each option
        // is never null.
        ArrayList<Option> list = new ArrayList<Option>();
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                Option bean = new Option();
                bean.setContent(obj.has("content") ? obj.getString("content") : "");
                bean.setOption(obj.has("option") ? obj.getString("option") : "");
                bean.setIs_right(obj.has("is_right") ? obj.getString("is_right") : "");
                bean.setOpt_id(obj.has("opt_id") ? obj.getString("opt_id") : "");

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
     * Each step object must have content, knowledge_list and method_list keys or a JSONException
     * is thrown. The first two go to the local parsers, and method_list is handed to
     * MMKnowledgeLearnObject.parseMMKmbs. step_title, clue and conclusion default to empty
     * strings.
     */
    public static List<WorkBookAnaStepBean> getQuestion_steps(JSONArray json) throws JSONException {
        List<WorkBookAnaStepBean> question_steps = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            JSONObject jsonObject = json.getJSONObject(i);
            WorkBookAnaStepBean stepBean = new WorkBookAnaStepBean();
            stepBean.setStep_title(jsonObject.has("step_title") ? jsonObject.getString("step_title") : "");
            stepBean.setClue(jsonObject.has("clue") ? jsonObject.getString("clue") : "");
            stepBean.setConclusion(jsonObject.has("conclusion") ? jsonObject.getString("conclusion") : "");
            JSONObject con = jsonObject.getJSONObject("content");
            MMContent content = parseMMContent(con);
            stepBean.setContent(content);
            JSONArray knowArray = jsonObject.getJSONArray("knowledge_list");
            List<MMKnowledgeBean> knowledgeMidBeans = getWorkBookKnowledgeBean(knowArray);
            stepBean.setKnowledgeBeanList(knowledgeMidBeans);
            JSONArray methodArray = jsonObject.getJSONArray("method_list");
            List<MMKnowledgeMedBean> method_list = MMKnowledgeLearnObject.parseMMKmbs(methodArray);
            stepBean.setMethod_list(method_list);
            question_steps.add(stepBean);
        }
        return question_steps;
    }

    /**
     * The bean's image URL is read from the video_image key, so the same key fills the knowledge
     * image in this list and the ask's video_image elsewhere. Missing content, name, id or URL
     * keys give empty strings, and an empty array gives an empty list.
     */
    public static List<MMKnowledgeBean> getWorkBookKnowledgeBean(JSONArray json) throws JSONException {
        List<MMKnowledgeBean> knowledge_list = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            JSONObject jsonObject = json.getJSONObject(i);
            MMKnowledgeBean knowledgeDataMid = new MMKnowledgeBean();
            knowledgeDataMid.setContent(jsonObject.has("content") ? jsonObject.getString("content") : "");
            knowledgeDataMid.setName(jsonObject.has("name") ? jsonObject.getString("name") : "");
            knowledgeDataMid.setId(jsonObject.has("id") ? jsonObject.getString("id") : "");
            knowledgeDataMid.setImage_url(jsonObject.has("video_image") ? jsonObject.getString("video_image") : "");
            knowledgeDataMid.setVideo_url(jsonObject.has("video_url") ? jsonObject.getString("video_url") : "");
            knowledge_list.add(knowledgeDataMid);
        }
        return knowledge_list;
    }

    /**
     * Copies method_name into the bean's name and id into its id, each defaulting to an empty
     * string; an empty array gives an empty list.
     */
    public static List<MMKnowledgeMedBean> getAppriseStepMethod(JSONArray json) throws JSONException {
        List<MMKnowledgeMedBean> method_list = new ArrayList<>();
        for (int j = 0; j < json.length(); j++) {
            MMKnowledgeMedBean methodBean = new MMKnowledgeMedBean();
            JSONObject methodObj = json.getJSONObject(j);
            methodBean.setName(methodObj.has("method_name") ? methodObj.getString("method_name") : "");
            methodBean.setId(methodObj.has("id") ? methodObj.getString("id") : "");
            method_list.add(methodBean);
        }
        return method_list;
    }

    /**
     * Unlike getQuestion, getAnswerMid and getSubjectBeanFromJson, there is no empty-string check
     * here: a present image value must be a JSON object or getJSONObject throws. When the key is
     * absent, a default ImageBean is set.
     */
    public static MMContent parseMMContent(JSONObject obj) throws JSONException {
        MMContent bean = new MMContent();
        bean.setContent(obj.has("content") ? obj.getString("content") : "");
        ImageBean imageBean = new ImageBean();
        if (obj.has("image")) {
            imageBean = getimageBeanFromJson(obj.getJSONObject("image"));
        }
        bean.setImage(imageBean);
        return bean;
    }

    /**
     * Returns null only for a null obj; otherwise it applies the same empty-string image rule as
     * getQuestion. Its one caller passes the result of getJSONObject.
     */
    private static SubjectMidBean getSubjectBeanFromJson(JSONObject obj) throws JSONException {
        SubjectMidBean bean = null;
        ImageBean image = new ImageBean();
        if (obj != null) {
            bean = new SubjectMidBean();
            bean.setContent(obj.has("content") ? obj.getString("content") : "");
            if (obj.has("image") && !TextUtils.isEmpty(obj.getString("image"))) {
                image = getimageBeanFromJson(obj.getJSONObject("image"));
            }
            bean.setImage(image);
        }
        return bean;
    }

    /**
     * obj must be non-null because has is called on it directly. content, is_right and option
     * default to empty strings, and the image follows the same empty-string rule as getQuestion.
     */
    public static Answer getAnswerMid(JSONObject obj) throws JSONException {
        Answer answerMid = new Answer();
        answerMid.setContent(obj.has("content") ? obj.getString("content") : "");
        ImageBean image = new ImageBean();
        if (obj.has("image") && !TextUtils.isEmpty(obj.getString("image"))) {
            image = getimageBeanFromJson(obj.getJSONObject("image"));
        }
        answerMid.setImage(image);
        answerMid.setIs_right(obj.has("is_right") ? obj.getString("is_right") : "");
        answerMid.setOption(obj.has("option") ? obj.getString("option") : "");
        return answerMid;
    }

    /**
     * Builds one ImageBean per element, so every element must be a JSON object. A null or empty
     * array gives an empty list.
     */
    private static ArrayList<ImageBean> getImagesBeanLis(JSONArray array) throws JSONException {
        ArrayList<ImageBean> list = new ArrayList<>();
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                ImageBean bean = getimageBeanFromJson(array.getJSONObject(i));
                if (bean != null) {
                    list.add(bean);
                }
            }
        }
        return list;
    }

    /**
     * Always returns a non-null bean. A null obj yields a default ImageBean on which neither
     * setter is called; otherwise url and align are copied, each defaulting to an empty string.
     */
    public static ImageBean getimageBeanFromJson(JSONObject obj) throws JSONException {
        ImageBean bean = new ImageBean();
        if (obj != null) {
            bean = new ImageBean();
            bean.setUrl(obj.has("url") ? obj.getString("url") : "");
            bean.setAlign(obj.has("align") ? obj.getString("align") : "");
        }
        return bean;
    }
}
