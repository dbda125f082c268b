/*
 * Turns the data string of a ResultBean into an MMKnowledgeLearnBean for a middle-school maths
 * knowledge-learning screen. parseMMKnowledgeLearnBean reads the top-level fields, then hands the
 * knowledge_list array to parseMMKbs and the method_list array to parseMMKmbs. Each method's
 * step_list goes through getStep_list, and its content blocks go through parseMMContent, which
 * uses getimageBeanFromJson for any image. Keys read with getString, getJSONObject or getJSONArray
 * are required, and a missing one throws JSONException; keys read behind has() fall back to an
 * empty string or a blank bean.
 */
package com.sybelia.xcp_stu.mid_math.object;

import com.sybelia.xcp_stu.javabean.ResultBean;
import com.sybelia.xcp_stu.javabean.test.ImageBean;
import com.sybelia.xcp_stu.mid_math.javabean.MMContent;
import com.sybelia.xcp_stu.mid_math.javabean.MMKnowledgeBean;
import com.sybelia.xcp_stu.mid_math.javabean.MMKnowledgeLearnBean;
import com.sybelia.xcp_stu.mid_math.javabean.MMKnowledgeMedBean;
import com.sybelia.xcp_stu.mid_math.javabean.MMStepBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中学数学知识点学习
 *
 */
public class MMKnowledgeLearnObject {

    /**
     * 中学数学知识点学习解析
     * @param bean
     * @return
     * @throws JSONException
     */
    public static MMKnowledgeLearnBean parseMMKnowledgeLearnBean(ResultBean bean) throws JSONException {
        MMKnowledgeLearnBean mMKnowledgeLearnBean = new MMKnowledgeLearnBean();
        String response = bean.getData();
        JSONObject obj = new JSONObject(response);
        // knowledge_number and method_number are required, because getString throws JSONException
        // when either is absent; catalog_name and is_open default to an empty string.
        mMKnowledgeLearnBean.setKnowledge_number(obj.getString("knowledge_number"));
        mMKnowledgeLearnBean.setMethod_number(obj.getString("method_number"));
        mMKnowledgeLearnBean.setCatalog_name(obj.has("catalog_name") ? obj.getString("catalog_name") : "");
        mMKnowledgeLearnBean.setIs_open(obj.has("is_open") ? obj.getString("is_open") : "");
        // Both lists must be present as JSON arrays; an empty array simply yields an empty list.
        ArrayList<MMKnowledgeBean> knowledge_list = parseMMKbs(obj.getJSONArray("knowledge_list"));
        mMKnowledgeLearnBean.setKnowledge_list(knowledge_list);
        ArrayList<MMKnowledgeMedBean> method_list = parseMMKmbs(obj.getJSONArray("method_list"));
        mMKnowledgeLearnBean.setMethod_list(method_list);
        return mMKnowledgeLearnBean;
    }


    /**
     * 知识点
     *
     * @param array
     * @return
     * @throws JSONException
     */
    public static ArrayList<MMKnowledgeBean> parseMMKbs(JSONArray array)
            throws JSONException {
        ArrayList<MMKnowledgeBean> list = new ArrayList<MMKnowledgeBean>();
        for (int i = 0; i < array.length(); i++) {

            MMKnowledgeBean bean = new MMKnowledgeBean();

            JSONObject obj = array.getJSONObject(i);
            // The id comes from "id" when that key exists, otherwise from "knowledge_id",
            // otherwise it is empty; e.g. {"knowledge_id":"7"} gives id "7", while
            // {"id":"3","knowledge_id":"7"} gives "3".
            if (obj.has("id")) {
                bean.setId(obj.has("id") ? obj.getString("id") : "");
            } else {
                bean.setId(obj.has("knowledge_id") ? obj.getString("knowledge_id") : "");

            }
            // The remaining fields are optional and default to an empty string.
            bean.setName(obj.has("name") ? obj.getString("name") : "");
            bean.setContent(obj.has("content") ? obj.getString("content") : "");
            bean.setImage_url(obj.has("image_url") ? obj.getString("image_url") : "");
            bean.setVideo_url(obj.has("video_url") ? obj.getString("video_url") : "");
            list.add(bean);
        }
        return list;
    }

    /**
     * 解题方法
     *
     * @param array
     * @return
     * @throws JSONException
     */
    public static ArrayList<MMKnowledgeMedBean> parseMMKmbs(JSONArray array)
            throws JSONException {

        ArrayList<MMKnowledgeMedBean> mmKnowledgeMedBeans = new ArrayList<>();

        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            MMKnowledgeMedBean mmKnowledgeMedBean = new MMKnowledgeMedBean();
            // Only id and method_name are optional; the five content objects and step_list must
            // exist, or getJSONObject or getJSONArray throws JSONException.
            mmKnowledgeMedBean.setId(obj.has("id") ? obj.getString("id") : "");
            mmKnowledgeMedBean.setDirection(parseMMContent(obj.getJSONObject("direction")));
            mmKnowledgeMedBean.setPrecautions(parseMMContent(obj.getJSONObject("precautions")));
            mmKnowledgeMedBean.setInduction(parseMMContent(obj.getJSONObject("induction")));
            mmKnowledgeMedBean.setName(obj.has("method_name")?obj.getString("method_name"):"");
            mmKnowledgeMedBean.setExample_answer(parseMMContent(obj.getJSONObject("example_answer")));
            mmKnowledgeMedBean.setExample_subject(parseMMContent(obj.getJSONObject("example_subject")));
            // The same step_list array is passed as both arguments, so each step's content,
            // refining and example_content are all read from one element.
            mmKnowledgeMedBean.setStep_list(getStep_list(obj.getJSONArray("step_list"),obj.getJSONArray("step_list")));
            mmKnowledgeMedBeans.add(mmKnowledgeMedBean);
        }

        return mmKnowledgeMedBeans;
    }

    /**
     * 步骤列表
     * @param exampleStepArray
     * @param stepArray
     * @return
     * @throws JSONException
     */
    private static ArrayList<MMStepBean> getStep_list(JSONArray exampleStepArray, JSONArray stepArray) throws JSONException {

        ArrayList<MMStepBean> mmStepBeans = new ArrayList<>();

        // The loop length comes from the first array, and both arrays are indexed with the same i,
        // so the second must be at least as long. Each element needs number_cn and the content,
        // refining and example_content objects.
        for(int i = 0;i<exampleStepArray.length();i++){
            JSONObject obj_step = stepArray.getJSONObject(i);
            JSONObject obj_example_step = exampleStepArray.getJSONObject(i);
            MMStepBean mmStepBean = new MMStepBean();
            mmStepBean.setNumber_cn(obj_step.getString("number_cn"));
            mmStepBean.setContent(parseMMContent(obj_step.getJSONObject("content")));
            mmStepBean.setRefining(parseMMContent(obj_step.getJSONObject("refining")));
            mmStepBean.setExample_content(parseMMContent(obj_example_step.getJSONObject("example_content")));
            mmStepBeans.add(mmStepBean);
        }
        return mmStepBeans;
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
        // A null argument returns a blank ImageBean rather than null, so the result can be set on
        // a bean without a null check; url and align default to empty strings.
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
        // When "image" is absent, the content gets a blank ImageBean; when it is present, it must
        // be a JSON object, since getJSONObject throws otherwise.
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
