/*
 * Turns server responses into the app's bean objects. Each public get… method takes a ResultBean
 * and parses its data string as a JSON object or array. It fills the matching bean field by field,
 * and most of them also attach the ResultBean. Shared helpers parse the nested parts: class lists,
 * catalog rows, questions with their asks, options, answers, subjects and images, and the analysis
 * lists. Nearly every scalar field follows one rule: an absent key gives "" (or 0 for the int
 * fields), and a present value is coerced to a string by getString. Arrays and objects that are
 * read with getJSONArray or getJSONObject are required, and a missing one throws a JSONException
 * to the caller. The class is stateless and every method is static, so no call order is needed.
 */
package com.sybelia.xcp_stu.object;

import android.text.TextUtils;

import com.sybelia.xcp_stu.javabean.AdBean;
import com.sybelia.xcp_stu.javabean.ClassBean;
import com.sybelia.xcp_stu.javabean.ClassDataBean_change;
import com.sybelia.xcp_stu.javabean.ClassListBean;
import com.sybelia.xcp_stu.javabean.KnowledgeData;
import com.sybelia.xcp_stu.javabean.ResultBean;
import com.sybelia.xcp_stu.javabean.WorkBookKnowledgeBean;
import com.sybelia.xcp_stu.javabean.menu.MenuBean;
import com.sybelia.xcp_stu.javabean.menu.MenuClassData;
import com.sybelia.xcp_stu.javabean.menu.StudentSituation;
import com.sybelia.xcp_stu.javabean.menu.StudentSituationMaster;
import com.sybelia.xcp_stu.javabean.menu.StudentSituationTest;
import com.sybelia.xcp_stu.javabean.menu.UnitClassDataResult;
import com.sybelia.xcp_stu.javabean.menu.UnitClassSituation;
import com.sybelia.xcp_stu.javabean.test.Answer;
import com.sybelia.xcp_stu.javabean.test.Ask;
import com.sybelia.xcp_stu.javabean.test.ClassListBean_change;
import com.sybelia.xcp_stu.javabean.test.ImageBean;
import com.sybelia.xcp_stu.javabean.test.Option;
import com.sybelia.xcp_stu.javabean.test.Question;
import com.sybelia.xcp_stu.javabean.test.SubjectImageBean;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.AnalysisStu;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.AnalysisiData;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.KnowAnalysis;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.KnowAnalysisResult;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.QuesAnalyAddResult;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.QuestionAnalysis;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.QuestionAnalysisResult;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.StuAnalyKnow;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.StuAnalyKnowResult;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.StuKnowAnalyResult;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.StuQuesAnalyResult;
import com.sybelia.xcp_stu.prim_math.javabean.catalog.CatalogKnowledgeBean;
import com.sybelia.xcp_stu.prim_math.javabean.catalog.CatalogResult;
import com.sybelia.xcp_stu.prim_math.javabean.catalog.ChapterLevelBean;
import com.sybelia.xcp_stu.prim_math.javabean.workbook.WorkBookQuestionBean;
import com.sybelia.xcp_stu.prim_math.javabean.workbook.WorkBookQuestionResultBean;
import com.sybelia.xcp_stu.set.Javabean.register.AreaNoteBean;
import com.sybelia.xcp_stu.set.Javabean.register.JudgeData;
import com.sybelia.xcp_stu.set.Javabean.register.UserInfoData;
import com.sybelia.xcp_stu.set.Javabean.set.AreaNoteBeanResult;
import com.sybelia.xcp_stu.set.Javabean.set.ClassSetData;
import com.sybelia.xcp_stu.set.Javabean.set.ClassSetResult;
import com.sybelia.xcp_stu.set.Javabean.set.SettingManageBean;
import com.sybelia.xcp_stu.set.Javabean.set.SystemInfo;
import com.sybelia.xcp_stu.set.Javabean.set.SystemInfoResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DomainObject {

    /**
     * Keeps the ResultBean on the JudgeData and reads eight location and class fields from the
     * data object. An absent key becomes "", and a present number such as 3 is stored as "3"
     * because getString coerces it. If the data string is not a JSON object, the JSONObject
     * constructor throws before any field is set.
     */
    public static JudgeData getRegistData(ResultBean result) throws JSONException {
        JudgeData registData = new JudgeData();
        registData.setResultBean(result);
        String data = result.getData();
        // The whole registration payload is expected at the top level of data, with no wrapper
        // key.
        JSONObject regist = new JSONObject(data);
        registData.setGrade_number(regist.has("grade_number") ? regist.getString("grade_number") : "");
        registData.setSchool_id(regist.has("school_id") ? regist.getString("school_id") : "");
        registData.setClass_number(regist.has("class_number") ? regist.getString("class_number") : "");
        registData.setCity(regist.has("city") ? regist.getString("city") : "");
        registData.setCity_name(regist.has("city_name") ? regist.getString("city_name") : "");
        registData.setCounty(regist.has("county") ? regist.getString("county") : "");
        registData.setCounty_name(regist.has("county_name") ? regist.getString("county_name") : "");
        registData.setProvince(regist.has("province") ? regist.getString("province") : "");
        return registData;
    }

    /**
     * The data string here must be a single JSON object, not an array. It is handed to
     * getDataFromServer_change, and the resulting bean is wrapped in a ClassListBean_change.
     * Unlike the registration methods, the ResultBean is not attached.
     */
    public static ClassListBean_change getClassListDate_change(ResultBean result) throws JSONException {
        ClassListBean_change classListBean = new ClassListBean_change();
        List<ClassDataBean_change> classDataBeanChange = new ArrayList<>();
        String data = result.getData();
        JSONObject jsonObject = new JSONObject(data);
        ClassDataBean_change classDataBean_changes = getDataFromServer_change(jsonObject);
        classListBean.setData(classDataBean_changes);
        return classListBean;
    }

    /**
     * Reads unit_id, the no_class flag and the units list from one object. A null argument returns
     * a bean with none of its setters called. Without a units key setUnits is never called, so the
     * bean keeps its own default for that field.
     */
    public static ClassDataBean_change getDataFromServer_change(JSONObject dateJarr) throws JSONException {
        ClassDataBean_change classDataBean = new ClassDataBean_change();
        List<ClassBean> classBeens = new ArrayList<>();
        if (dateJarr != null) {
            classDataBean.setUnit_id(dateJarr.has("unit_id") ? dateJarr.getString("unit_id") : "");
            // no_class is false when absent. When present, getBoolean accepts true/false or the
            // strings "true"/"false" and throws on anything else, for example the number 1.
            classDataBean.setNo_class(dateJarr.has("no_class") && dateJarr.getBoolean("no_class"));
            if (dateJarr.has("units")) {
                classBeens = getDataFromServer(dateJarr.getJSONArray("units"));
                // The cast holds because getDataFromServer always builds an ArrayList.
                classDataBean.setUnits((ArrayList<ClassBean>) classBeens);
            }
        }
        return classDataBean;
    }


    /**
     * Same output shape as getClassListDate_change, but here the data string itself must be a JSON
     * array of {name, id} items. An object or an empty string makes the JSONArray constructor
     * throw.
     */
    public static ClassListBean getClassListDate(ResultBean result) throws JSONException {
        ClassListBean classListBean = new ClassListBean();
        List<ClassBean> classDataBeanChange = new ArrayList<>();
        String data = result.getData();
        JSONArray jsonObject = new JSONArray(data);
        classDataBeanChange = getDataFromServer(jsonObject);
        classListBean.setData((ArrayList<ClassBean>) classDataBeanChange);
        return classListBean;
    }


    /**
     * Maps each array element, in order, to a ClassBean with name and id, each "" when absent.
     * Every element must be a JSON object, or getJSONObject throws. An empty array gives an empty
     * list.
     */
    private static List<ClassBean> getDataFromServer(JSONArray dateJarr) throws JSONException {
        List<ClassBean> classBeen = new ArrayList<>();
        for (int i = 0; i < dateJarr.length(); i++) {
            ClassBean classBeanChange = new ClassBean();
            JSONObject dataObject = dateJarr.getJSONObject(i);
            classBeanChange.setName(dataObject.has("name") ? dataObject.getString("name") : "");
            classBeanChange.setId(dataObject.has("id") ? dataObject.getString("id") : "");
            classBeen.add(classBeanChange);
        }
        return classBeen;
    }

    /**
     * Reads username and password from the data object into a UserInfoData that also keeps the
     * ResultBean. Either one is "" when its key is absent.
     */
    public static UserInfoData getRegistInfo(ResultBean result) throws JSONException {
        UserInfoData userInfoData = new UserInfoData();
        userInfoData.setResultBean(result);
        String data = result.getData();
        JSONObject regist = new JSONObject(data);
        userInfoData.setUsername(regist.has("username") ? regist.getString("username") : "");
        userInfoData.setPassword(regist.has("password") ? regist.getString("password") : "");
        return userInfoData;
    }

    /*
    课程目录知识点信息
     */
    public static CatalogResult getCataLogInfo(ResultBean result) throws JSONException {
        // Builds the catalog result. book_name, workbook_name, book_id and book_grade_id are only
        // applied when present with a non-empty string form, so an empty value leaves the bean's
        // default untouched. book_subject_id is always written. catalog_list is required, because
        // getCataLogList reads it with getJSONArray.
        CatalogResult catalogResult = new CatalogResult();
        List<ChapterLevelBean> chapterLevelBeanList = new ArrayList<>();
        List<MenuClassData> menuMenuClassDates = new ArrayList<>();
        String data = result.getData();
        JSONObject dataJson = new JSONObject(data);
        catalogResult.setResultBean(result);
        //workbook_name 存在时覆盖 book_name
        if (dataJson.has("book_name") && !TextUtils.isEmpty(dataJson.getString("book_name"))) {
            catalogResult.setBook_name(dataJson.has("book_name") ? dataJson.getString("book_name") : "");
        }
        if (dataJson.has("workbook_name") && !TextUtils.isEmpty(dataJson.getString("workbook_name"))) {
            catalogResult.setBook_name(dataJson.has("workbook_name") ? dataJson.getString("workbook_name") : "");
        }
        if (dataJson.has("book_id") && !TextUtils.isEmpty(dataJson.getString("book_id"))) {
            catalogResult.setBook_id(dataJson.has("book_id") ? dataJson.getString("book_id") : "");
        }
        if (dataJson.has("book_grade_id") && !TextUtils.isEmpty(dataJson.getString("book_grade_id"))) {
            catalogResult.setBook_grade_id(dataJson.has("book_grade_id") ? dataJson.getString("book_grade_id") : "");
        }

        // Unlike the three book fields above, book_subject_id is set even when absent or empty,
        // which gives "".
        catalogResult.setBook_subject_id(dataJson.has("book_subject_id") ? dataJson.getString("book_subject_id") : "");
        chapterLevelBeanList = getCataLogList(dataJson);
        //如果没有班级id的时候，就不进行赋值
        if (dataJson.has("class_ids") && !TextUtils.isEmpty(dataJson.getString("class_ids"))) {
            JSONArray classObject = dataJson.getJSONArray("class_ids");
            menuMenuClassDates = getMenuClassData(classObject);
        }
        catalogResult.setClassDatas(menuMenuClassDates);
        catalogResult.setData(chapterLevelBeanList);
        return catalogResult;
    }

    /**
     * Reads the required catalog_list into ChapterLevelBean rows in server order. Rows are kept
     * flat: level and parent_id are copied as strings and are not linked into a tree here.
     */
    public static List<ChapterLevelBean> getCataLogList(JSONObject dataJson) throws JSONException {
        List<ChapterLevelBean> data = new ArrayList<>();
        JSONArray cataloglistArray = dataJson.getJSONArray("catalog_list");
        for (int i = 0; i < cataloglistArray.length(); i++) {
            ChapterLevelBean itemDataBean = new ChapterLevelBean();
            JSONObject dataObject = cataloglistArray.getJSONObject(i);
            itemDataBean.setName(dataObject.has("name") ? dataObject.getString("name") : "");
            itemDataBean.setId(dataObject.has("id") ? dataObject.getString("id") : "");
            // is_node alone defaults to "1" when absent; every other field of the row defaults to
            // "".
            itemDataBean.setIs_node(dataObject.has("is_node") ? dataObject.getString("is_node") : "1");
            itemDataBean.setKeshi_number(dataObject.has("keshi_number") ? dataObject.getString("keshi_number") : "");
            itemDataBean.setLevel(dataObject.has("level") ? dataObject.getString("level") : "");
            itemDataBean.setNode_number(dataObject.has("node_number") ? dataObject.getString("node_number") : "");
            itemDataBean.setParent_id(dataObject.has("parent_id") ? dataObject.getString("parent_id") : "");
            data.add(itemDataBean);
        }
        return data;
    }

    //知识点详情数据处理
    public static CatalogKnowledgeBean getKnowLedgeData(ResultBean result) throws JSONException {
        // Parses a knowledge detail page. knowledge_list is required and is parsed before the
        // scalar fields, so a response without it throws before knowledge_number, catalog_name or
        // is_open are read. Those three default to "".
        CatalogKnowledgeBean catalogKnowledgeBean = new CatalogKnowledgeBean();
        catalogKnowledgeBean.setResultBean(result);
        String data = result.getData();
        JSONObject obj = new JSONObject(data);
        JSONArray knowledge_array = obj.getJSONArray("knowledge_list");
        List<KnowledgeData> knowledge_list = getKnowledgeListData(knowledge_array);
        catalogKnowledgeBean.setKnowledge_list(knowledge_list);
        catalogKnowledgeBean.setKnowledge_number(obj.has("knowledge_number") ? obj.getString("knowledge_number") : "");
        catalogKnowledgeBean.setCatalog_name(obj.has("catalog_name") ? obj.getString("catalog_name") : "");
        catalogKnowledgeBean.setIs_open(obj.has("is_open") ? obj.getString("is_open") : "");
        return catalogKnowledgeBean;

    }

    /**
     * Each element becomes one KnowledgeData with content, id, image_url, name and video_url, each
     * "" when absent. The elements must be JSON objects, and an empty array gives an empty list.
     */
    public static List<KnowledgeData> getKnowledgeListData(JSONArray knowledge_array) throws JSONException {
        List<KnowledgeData> knowledge_list = new ArrayList<>();
        for (int i = 0; i < knowledge_array.length(); i++) {
            JSONObject jsonObject = knowledge_array.getJSONObject(i);
            KnowledgeData knowledge = new KnowledgeData();
            knowledge.setContent(jsonObject.has("content") ? jsonObject.getString("content") : "");
            knowledge.setId(jsonObject.has("id") ? jsonObject.getString("id") : "");
            knowledge.setImage_url(jsonObject.has("image_url") ? jsonObject.getString("image_url") : "");
            knowledge.setName(jsonObject.has("name") ? jsonObject.getString("name") : "");
            knowledge.setVideo_url(jsonObject.has("video_url") ? jsonObject.getString("video_url") : "");
            knowledge_list.add(knowledge);
        }
        return knowledge_list;
    }


    //知识点详情数据处理
    public static WorkBookQuestionResultBean getWorkBookCatalogKnowledge(ResultBean result) throws JSONException {
        // Parses a workbook question page. question_list is required and goes through
        // getWorkKnowledgeListData, which in turn needs question, ask_list and knowledge_list on
        // every item. Any one of them missing throws for the whole response. catalog_name and
        // is_open default to "".
        WorkBookQuestionResultBean wrkBookQuestionResultBean = new WorkBookQuestionResultBean();

        wrkBookQuestionResultBean.setResultBean(result);
        String data = result.getData();
        JSONObject obj = new JSONObject(data);
        JSONArray knowledge_array = obj.getJSONArray("question_list");
        List<WorkBookQuestionBean> workbookQuestionBeanlist = getWorkKnowledgeListData(knowledge_array);
        wrkBookQuestionResultBean.setCatalog_name(obj.has("catalog_name") ? obj.getString("catalog_name") : "");
        wrkBookQuestionResultBean.setIs_open(obj.has("is_open") ? obj.getString("is_open") : "");
        wrkBookQuestionResultBean.setWorkbookQuestionBeanlist(workbookQuestionBeanlist);
        return wrkBookQuestionResultBean;

    }

    /**
     * For each item, copies display_type, id, question_id and the two level numbers, which are
     * stored through setLelel_1_number and setLelel_2_number. It then builds the nested Question
     * with getQuestion, the asks with getAskList and the knowledge entries with
     * getWorkBookKnowledgeBean.
     */
    public static List<WorkBookQuestionBean> getWorkKnowledgeListData(JSONArray question_array) throws JSONException {
        List<WorkBookQuestionBean> workbookQuestionBeanlist = new ArrayList<>();
        for (int i = 0; i < question_array.length(); i++) {
            JSONObject jsonObject = question_array.getJSONObject(i);
            WorkBookQuestionBean workBookQuestionBean = new WorkBookQuestionBean();
            workBookQuestionBean.setDisplay_type(jsonObject.has("display_type") ? jsonObject.getString("display_type") : "");
            workBookQuestionBean.setId(jsonObject.has("id") ? jsonObject.getString("id") : "");
            workBookQuestionBean.setLelel_1_number(jsonObject.has("level_1_number") ? jsonObject.getString("level_1_number") : "");
            workBookQuestionBean.setLelel_2_number(jsonObject.has("level_2_number") ? jsonObject.getString("level_2_number") : "");
            workBookQuestionBean.setQuestion_id(jsonObject.has("question_id") ? jsonObject.getString("question_id") : "");
            // question must be present and a JSON object. A string or a missing key throws here
            // instead of giving an empty Question.
            JSONObject quesObject = jsonObject.getJSONObject("question");
            Question question = new Question();
            question = getQuestion(quesObject);
            workBookQuestionBean.setQuestion(question);
            // ask_list must be present and an array. An empty array yields an empty ask list.
            JSONArray askJarry = jsonObject.getJSONArray("ask_list");
            ArrayList<Ask> ask_list = getAskList(askJarry);
            workBookQuestionBean.setAsk_list(ask_list);
            JSONArray knowledge_array = jsonObject.getJSONArray("knowledge_list");
            List<WorkBookKnowledgeBean> knowledge_list = getWorkBookKnowledgeBean(knowledge_array);
            workBookQuestionBean.setKnowledge_list(knowledge_list);
            workbookQuestionBeanlist.add(workBookQuestionBean);
        }
        return workbookQuestionBeanlist;

    }

    /**
     * Workbook knowledge entries carry content, name, video_image and video_url, each "" when
     * absent. Unlike KnowledgeData, they have no id or image_url.
     */
    public static List<WorkBookKnowledgeBean> getWorkBookKnowledgeBean(JSONArray knowledge_array) throws JSONException {
        List<WorkBookKnowledgeBean> knowledge_list = new ArrayList<>();
        for (int i = 0; i < knowledge_array.length(); i++) {
            JSONObject jsonObject = knowledge_array.getJSONObject(i);
            WorkBookKnowledgeBean workBookKnowledgeBean = new WorkBookKnowledgeBean();
            workBookKnowledgeBean.setContent(jsonObject.has("content") ? jsonObject.getString("content") : "");
            workBookKnowledgeBean.setName(jsonObject.has("name") ? jsonObject.getString("name") : "");
            workBookKnowledgeBean.setVideo_image(jsonObject.has("video_image") ? jsonObject.getString("video_image") : "");
            workBookKnowledgeBean.setVideo_url(jsonObject.has("video_url") ? jsonObject.getString("video_url") : "");
            knowledge_list.add(workBookKnowledgeBean);
        }
        return knowledge_list;
    }


    /**
     * Returns a Question holding content and a single image. A null argument yields a Question
     * with no setters called. Otherwise setImages always receives a non-null bean: either a blank
     * ImageBean or the parsed one.
     */
    public static Question getQuestion(JSONObject quesObject) throws JSONException {
        Question bean = new Question();
        if (quesObject != null) {
            bean = new Question();
            bean.setContent(quesObject.has("content") ? quesObject.getString("content") : "");
            ImageBean images = new ImageBean();
            // The image is parsed only when the key is present with a non-empty string form. A
            // non-empty value that is not an object, such as a plain URL string, makes
            // getJSONObject throw.
            if (quesObject.has("image") && !TextUtils.isEmpty(quesObject.getString("image"))) {
                images = getimageBeanFromJson(quesObject.getJSONObject("image"));
            }
            bean.setImages(images);
        }
        return bean;
    }

    //解题思路的解析
    public static ArrayList<Ask> getAskList(JSONArray askJarry) throws JSONException {
        // Builds one Ask per element, and a null or empty array returns an empty list. Scalar
        // fields default to "". options is required on every ask. answer and subject are optional,
        // but when present and non-empty they must be JSON objects.
        ArrayList<Ask> list = new ArrayList<Ask>();
        if (askJarry != null && askJarry.length() > 0) {
            for (int i = 0; i < askJarry.length(); i++) {
                JSONObject obj = askJarry.getJSONObject(i);
                Ask bean = new Ask();
                bean.setAsk_id(obj.has("ask_id") ? obj.getString("ask_id") : "");
                bean.setVideo_image(obj.has("video_image") ? obj.getString("video_image") : "");
                bean.setVideo_url(obj.has("video_url") ? obj.getString("video_url") : "");
                bean.setUser_answer(obj.has("user_answer") ? obj.getString("user_answer") : "");
                // Worked case: "answer": "" skips this block, and setAnswer is never called.
                // "answer": {"content":"x","is_right":"1","option":"A"} sets an Answer with a
                // blank ImageBean because image is absent.
                if (obj.has("answer") && !TextUtils.isEmpty(obj.getString("answer"))) {
                    JSONObject answerObject = obj.getJSONObject("answer");
                    Answer answer = new Answer();
                    // Inside an answer, content, is_right and option are read with plain
                    // getString. Any one of them missing throws, unlike the defaulted reads
                    // elsewhere.
                    answer.setContent(answerObject.getString("content"));
                    ImageBean image = new ImageBean();
                    if (answerObject.has("image") && !TextUtils.isEmpty(answerObject.getString("image"))) {
                        image = getimageBeanFromJson(answerObject.getJSONObject("image"));

                    }
                    answer.setImage(image);
                    answer.setIs_right(answerObject.getString("is_right"));
                    answer.setOption(answerObject.getString("option"));
                    bean.setAnswer(answer);
                }
                // Every ask must carry an options array, or getJSONArray throws. getOptions turns
                // an empty array into an empty list.
                ArrayList<Option> options = getOptions(obj.getJSONArray("options"));
                bean.setOptions(options);
                SubjectImageBean subject = new SubjectImageBean();
                // equals("") tests the same thing as TextUtils.isEmpty elsewhere, because
                // getString does not return null. A present, non-empty subject must then be an
                // object.
                if (obj.has("subject") && !obj.getString("subject").equals("")) {
                    subject = getSubjectBeanFromJson(obj.getJSONObject("subject"));
                }
                bean.setSubject(subject);
                list.add(bean);
            }
        }
        return list;
    }

    //解答题答案
    private static ArrayList<Answer> getAnswerList(JSONArray askJarry) throws JSONException {
        // Builds Answer rows with one image, an images list, is_right and option. A null or empty
        // array returns an empty list. Here is_right and option default to "" instead of throwing
        // as they do for the answer inside getAskList.
        ArrayList<Answer> list = new ArrayList<Answer>();
        if (askJarry != null && askJarry.length() > 0) {
            for (int i = 0; i < askJarry.length(); i++) {
                JSONObject obj = askJarry.getJSONObject(i);
                Answer bean = new Answer();
                bean.setContent(obj.has("content") ? obj.getString("content") : "");
                ImageBean image = new ImageBean();
                // A present, non-empty image must be an object, or getJSONObject throws. Otherwise
                // the row keeps a blank ImageBean.
                if (obj.has("image") && !TextUtils.isEmpty(obj.getString("image"))) {
                    image = getimageBeanFromJson(obj.getJSONObject("image"));
                }
                bean.setImage(image);
                ArrayList<ImageBean> images = new ArrayList<>();
                // A present images value that prints as non-empty must be an array. "[]" passes
                // this test and yields an empty list.
                if (obj.has("images") && !TextUtils.isEmpty(obj.getString("images"))) {
                    images = getImagesBeanLis(obj.getJSONArray("images"));
                }
                bean.setImages(images);
                bean.setIs_right(obj.has("is_right") ? obj.getString("is_right") : "");
                bean.setOption(obj.has("option") ? obj.getString("option") : "");
                list.add(bean);
            }
        }
        return list;
    }


    //图片
    private static ArrayList<ImageBean> getImagesBeanLis(JSONArray askJarry) throws JSONException {
        // Converts each element with getimageBeanFromJson, and the elements must be JSON objects.
        // Since that helper never returns null, each element adds one entry, so three objects give
        // three ImageBeans in the same order.
        ArrayList<ImageBean> list = new ArrayList<ImageBean>();
        if (askJarry != null && askJarry.length() > 0) {
            for (int i = 0; i < askJarry.length(); i++) {
                ImageBean bean = getimageBeanFromJson(askJarry.getJSONObject(i));
                if (bean != null) {
                    list.add(bean);
                }
            }
        }
        return list;
    }

    /**
     * Reads url and align, each "" when absent. A null object returns a blank ImageBean rather
     * than null, which lets getOptions pass optJSONObject's result straight in.
     */
    private static ImageBean getimageBeanFromJson(JSONObject obj) throws JSONException {
        ImageBean bean = new ImageBean();
        if (obj != null) {
            bean = new ImageBean();
            bean.setUrl(obj.has("url") ? obj.getString("url") : "");
            bean.setAlign(obj.has("align") ? obj.getString("align") : "");
        }
        return bean;
    }

    /**
     * Builds Option rows with content, option, is_right and opt_id (each "" when absent), plus one
     * image and an images list. A null or empty array returns an empty list. Unlike the other
     * single-image reads, the image key cannot throw here.
     */
    private static ArrayList<Option> getOptions(JSONArray optJsonArray) throws JSONException {
        ArrayList<Option> list = new ArrayList<Option>();
        if (null != optJsonArray && optJsonArray.length() > 0) {
            for (int i = 0; i < optJsonArray.length(); i++) {
                JSONObject obj = optJsonArray.getJSONObject(i);
                Option bean = new Option();
                bean.setContent(obj.has("content") ? obj.getString("content") : "");
                bean.setOption(obj.has("option") ? obj.getString("option") : "");
                bean.setIs_right(obj.has("is_right") ? obj.getString("is_right") : "");
                bean.setOpt_id(obj.has("opt_id") ? obj.getString("opt_id") : "");
                // The image key is read with optJSONObject. A missing or non-object "image" gives
                // a blank ImageBean.
                ImageBean image = getimageBeanFromJson(obj.optJSONObject("image"));
                if (image != null)
                    bean.setImage(image);
                ArrayList<ImageBean> images = new ArrayList<>();
                // A present images value with a non-empty string form must be an array.
                // getJSONArray throws for anything else before the inner check runs.
                if (obj.has("images") && !TextUtils.isEmpty(obj.getString("images"))) {
                    if (null != obj.getJSONArray("images"))
                        images = getImagesBeanLis(obj.getJSONArray("images"));
                }
                bean.setImages(images);
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * Returns null for a null argument. Otherwise it returns a SubjectImageBean whose image stays
     * blank unless image is a non-empty object, and whose images list stays empty unless images is
     * a non-empty array. getAskList only passes it the result of getJSONObject, so from there the
     * argument is never null.
     */
    private static SubjectImageBean getSubjectBeanFromJson(JSONObject obj) throws JSONException {
        SubjectImageBean bean = null;
        ImageBean image = new ImageBean();
        if (obj != null) {
            bean = new SubjectImageBean();
            bean.setContent(obj.has("content") ? obj.getString("content") : "");
            if (obj.has("image") && !TextUtils.isEmpty(obj.getString("image"))) {
                image = getimageBeanFromJson(obj.getJSONObject("image"));
            }
            bean.setImage(image);
            ArrayList<ImageBean> images = new ArrayList<>();
            if (obj.has("images") && !TextUtils.isEmpty(obj.getString("images"))) {
                images = getImagesBeanLis(obj.getJSONArray("images"));
            }
            bean.setImages(images);
        }
        return bean;
    }

    /*
    获取到地方的数据
     */
    public static AreaNoteBeanResult getAreaBeanResult(ResultBean result) throws JSONException {
        // The data string must be a JSON array of areas, or the constructor throws. The parsed
        // list is stored together with the ResultBean.
        AreaNoteBeanResult areaNoteBeanResult = new AreaNoteBeanResult();
        areaNoteBeanResult.setResultBean(result);
        String data = result.getData();
        JSONArray json = new JSONArray(data);
        List<AreaNoteBean> date = getAreaInfoList(json);
        areaNoteBeanResult.setData(date);
        return areaNoteBeanResult;
    }

    /**
     * Each area keeps city_code, name and id as strings, "" when absent, in server order. An empty
     * array gives an empty list.
     */
    public static List<AreaNoteBean> getAreaInfoList(JSONArray jArray) throws JSONException {
        List<AreaNoteBean> data = new ArrayList<>();
        for (int i = 0; i < jArray.length(); i++) {
            AreaNoteBean areaNoteBean = new AreaNoteBean();
            JSONObject dataObject = jArray.getJSONObject(i);
            areaNoteBean.setCity_code(dataObject.has("city_code") ? dataObject.getString("city_code") : "");
            areaNoteBean.setName(dataObject.has("name") ? dataObject.getString("name") : "");
            areaNoteBean.setId(dataObject.has("id") ? dataObject.getString("id") : "");
            data.add(areaNoteBean);
        }
        return data;
    }

    /**
     * The data string is an object whose own nested data key holds the message array. When that
     * key is absent or empty, setData is never called and the result carries only the ResultBean.
     */
    public static SystemInfoResult getSysmteInfoData(ResultBean result) throws JSONException {
        SystemInfoResult systemInfoResult = new SystemInfoResult();
        systemInfoResult.setResultBean(result);
        String data = result.getData();
        JSONObject jsonObject = new JSONObject(data);
        JSONArray json = null;
        // A present, non-empty nested data value must be an array. An object there makes
        // getJSONArray throw.
        if (jsonObject.has("data") && !TextUtils.isEmpty(jsonObject.getString("data"))) {
            json = jsonObject.getJSONArray("data");
            List<SystemInfo> date = getSystemInfoList(json);
            systemInfoResult.setData(date);
        }
        return systemInfoResult;
    }

    /**
     * Each SystemInfo gets content, time and title. time is copied as the server sends it and is
     * not parsed into a date.
     */
    public static List<SystemInfo> getSystemInfoList(JSONArray jsonArray) throws JSONException {
        List<SystemInfo> data = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            SystemInfo systeminfo = new SystemInfo();
            JSONObject dataObject = jsonArray.getJSONObject(i);
            systeminfo.setContent(dataObject.has("content") ? dataObject.getString("content") : "");
            systeminfo.setTime(dataObject.has("time") ? dataObject.getString("time") : "");
            systeminfo.setTitle(dataObject.has("title") ? dataObject.getString("title") : "");
            data.add(systeminfo);
        }
        return data;
    }


    /*
    获取到设置页面的所有数据
     */
    public static SettingManageBean getSetData(ResultBean result) throws JSONException {
        // Collects the settings page from one data object and keeps the ResultBean. String fields
        // default to "". The class list is built by getClass from the classes array.
        SettingManageBean settingManageBean = new SettingManageBean();
        String data = result.getData();
        JSONObject dataJson = new JSONObject(data);
        settingManageBean.setResultBean(result);
        // exp is read with getInt and is 0 when absent. getInt also accepts a numeric string such
        // as "12", but it throws on text that is not a number.
        settingManageBean.setExp(dataJson.has("exp") ? dataJson.getInt("exp") : 0);
        settingManageBean.setPortrait(dataJson.has("portrait") ? dataJson.getString("portrait") : "");
        settingManageBean.setName(dataJson.has("name") ? dataJson.getString("name") : "");
        settingManageBean.setUnit_name(dataJson.has("unit_name") ? dataJson.getString("unit_name") : "");
        settingManageBean.setUpload_url(dataJson.has("upload_url") ? dataJson.getString("upload_url") : "");
        settingManageBean.setReal_name(dataJson.has("real_name") ? dataJson.getString("real_name") : "");
        settingManageBean.setSchool_name(dataJson.has("school_name") ? dataJson.getString("school_name") : "");
        settingManageBean.setBook(dataJson.has("book") ? dataJson.getString("book") : "");
        settingManageBean.setWorkbook(dataJson.has("workbook") ? dataJson.getString("workbook") : "");
        // optJSONArray gives null when classes is absent or not an array, and getClass turns that
        // null into an empty list rather than throwing.
        settingManageBean.setClassSetDatas(getClass(dataJson.optJSONArray("classes")));
        return settingManageBean;
    }

    /**
     * Parses a data string holding a JSON array of classes into a ClassSetResult and keeps the
     * ResultBean.
     */
    public static ClassSetResult getClassList(ResultBean result) throws JSONException {
        ClassSetResult classSetResult = new ClassSetResult();
        classSetResult.setResultBean(result);
        List<ClassSetData> classSetDatas = new ArrayList<>();
        String data = result.getData();
        JSONArray jsonObject = null;
        // An empty data string skips parsing and leaves the array null, which getClass turns into
        // an empty list. Any other string that is not an array throws.
        if (!data.equals("")) {
            jsonObject = new JSONArray(data);
        }
        classSetDatas = getClass(jsonObject);
        classSetResult.setClassSetDatas(classSetDatas);
        return classSetResult;
    }

    /**
     * Returns an empty list for null or empty input. Each element must be a JSON object, and it
     * fills one ClassSetData with string fields defaulting to "", in server order.
     */
    public static List<ClassSetData> getClass(JSONArray jsonArray) throws JSONException {
        List<ClassSetData> classSetDatas = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() != 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                ClassSetData classSetData = new ClassSetData();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                classSetData.setCity_code(jsonObject.has("city_code") ? jsonObject.getString("city_code") : "");
                classSetData.setCity_name(jsonObject.has("city_name") ? jsonObject.getString("city_name") : "");
                // Key and setter differ here: the value of class_name is what setClass_number
                // receives.
                classSetData.setClass_number(jsonObject.has("class_name") ? jsonObject.getString("class_name") : "");
                classSetData.setDept_id(jsonObject.has("dept_id") ? jsonObject.getString("dept_id") : "");
                classSetData.setGrade_number(jsonObject.has("grade_number") ? jsonObject.getString("grade_number") : "");
                classSetData.setSchool_id(jsonObject.has("school_id") ? jsonObject.getString("school_id") : "");
                classSetData.setGrade_number(jsonObject.has("grade_number") ? jsonObject.getString("grade_number") : "");
                classSetData.setSchool_name(jsonObject.has("school_name") ? jsonObject.getString("school_name") : "");
                classSetData.setUnit_class_name(jsonObject.has("unit_class_name") ? jsonObject.getString("unit_class_name") : "");
                classSetData.setUnit_class_id(jsonObject.has("unit_class_id") ? jsonObject.getString("unit_class_id") : "");
                classSetDatas.add(classSetData);
            }


        }
        return classSetDatas;
    }

    /*
    获取到菜单的信息
     */
    public static MenuBean getMenuData(ResultBean result) throws JSONException {
        // Builds the menu bean from one data object. class_ids is required and parsed by
        // getMenuClassData, so a response without it throws before any other field is read.
        // is_gift is read with getInt and is 0 when absent.
        MenuBean menuBean = new MenuBean();
        menuBean.setResultBean(result);
        String data = result.getData();
        JSONObject dataObject = new JSONObject(data);
        List<MenuClassData> classDatas = new ArrayList<>();
        JSONArray classObject = dataObject.getJSONArray("class_ids");
        classDatas = getMenuClassData(classObject);
        menuBean.setClassData(classDatas);
        menuBean.setIs_gift(dataObject.has("is_gift") ? dataObject.getInt("is_gift") : 0);
        menuBean.setPortrait(dataObject.has("portrait") ? dataObject.getString("portrait") : "");
        menuBean.setReal_name(dataObject.has("real_name") ? dataObject.getString("real_name") : "");
        menuBean.setSchool_name(dataObject.has("school_name") ? dataObject.getString("school_name") : "");
        menuBean.setSubject_id(dataObject.has("subject_id") ? dataObject.getString("subject_id") : "");
        menuBean.setShow_analysis(dataObject.has("show_analysis") ? dataObject.getString("show_analysis") : "");
        // The has_pbook key, not a key named has_workbook, fills the workbook flag, while has_book
        // fills setHas_book.
        menuBean.setHas_workbook(dataObject.has("has_pbook") ? dataObject.getString("has_pbook") : "");
        menuBean.setHas_book(dataObject.has("has_book") ? dataObject.getString("has_book") : "");
        menuBean.setBook_id(dataObject.has("book_id") ? dataObject.getString("book_id") : "");
        menuBean.setActive_id(dataObject.has("active_id") ? dataObject.getString("active_id") : "");
        return menuBean;
    }


    /*
   获取到广告的信息
    */
    public static AdBean getAdData(ResultBean result) throws JSONException {
        // Reads img and url, each "" when absent. Unlike most methods here, the ResultBean is not
        // attached to the returned AdBean.
        AdBean adBean = new AdBean();
        String data = result.getData();
        JSONObject dataObject = new JSONObject(data);
        adBean.setImg(dataObject.has("img") ? dataObject.getString("img") : "");
        adBean.setUrl(dataObject.has("url") ? dataObject.getString("url") : "");
        return adBean;
    }


    /**
     * Parses class entries for both getMenuData and getCataLogInfo. student_count, task_count and
     * wrong_question always get a value, which is "" when absent. unit_class_id, unit_class_name
     * and is_formal are set only from non-empty values, so otherwise they keep the MenuClassData
     * default. Every element must be a JSON object.
     */
    public static List<MenuClassData> getMenuClassData(JSONArray Object) throws JSONException {
        List<MenuClassData> classDatas = new ArrayList<>();
        for (int i = 0; i < Object.length(); i++) {
            JSONObject dataObject = Object.getJSONObject(i);
            MenuClassData classData = new MenuClassData();
            classData.setStudent_count(dataObject.has("student_count") ? dataObject.getString("student_count") : "");
            classData.setTask_count(dataObject.has("task_count") ? dataObject.getString("task_count") : "");

            //class_id 与 unit_class_id 都写入 unit_class_id，后者优先
            if (dataObject.has("class_id") && !TextUtils.isEmpty(dataObject.getString("class_id"))) {
                classData.setUnit_class_id(dataObject.has("class_id") ? dataObject.getString("class_id") : "");
            }
            // Worked case: class_id "10" with unit_class_id "" stores "10". class_id "10" with
            // unit_class_id "22" stores "22".
            if (dataObject.has("unit_class_id") && !TextUtils.isEmpty(dataObject.getString("unit_class_id"))) {
                classData.setUnit_class_id(dataObject.has("unit_class_id") ? dataObject.getString("unit_class_id") : "");
            }


            // Names use the same override order: unit_name wins when both are non-empty. For
            // example, unit_class_name "Class 2" with unit_name "Grade 3" stores "Grade 3".
            if (dataObject.has("unit_class_name") && !TextUtils.isEmpty(dataObject.getString("unit_class_name"))) {
                classData.setUnit_class_name(dataObject.has("unit_class_name") ? dataObject.getString("unit_class_name") : "");
            }
            if (dataObject.has("unit_name") && !TextUtils.isEmpty(dataObject.getString("unit_name"))) {
                classData.setUnit_class_name(dataObject.has("unit_name") ? dataObject.getString("unit_name") : "");
            }
            // An empty or absent is_formal means setIs_formal is never called.
            if (dataObject.has("is_formal") && !TextUtils.isEmpty(dataObject.getString("is_formal"))) {
                classData.setIs_formal(dataObject.has("is_formal") ? dataObject.getString("is_formal") : "");
            }
            classData.setWrong_question(dataObject.has("wrong_question") ? dataObject.getString("wrong_question") : "");
            classDatas.add(classData);
        }
        return classDatas;
    }

    /**
     * Parses one class's student overview. students is required and parsed by getUnitClassData,
     * and class_name defaults to "".
     */
    public static UnitClassDataResult getSituationData(ResultBean result) throws JSONException {
        UnitClassDataResult unitClassDataResult = new UnitClassDataResult();
        unitClassDataResult.setResultBean(result);
        String data = result.getData();
        JSONObject dataObject = new JSONObject(data);
        List<UnitClassSituation> unitClassSituations = new ArrayList<>();
        JSONArray jsonArray = dataObject.getJSONArray("students");
        unitClassSituations = getUnitClassData(jsonArray);
        unitClassDataResult.setUnitClassSituations(unitClassSituations);
        unitClassDataResult.setClass_name(dataObject.has("class_name") ? dataObject.getString("class_name") : "");
        return unitClassDataResult;
    }

    /**
     * Every count, master_count, n_master_count, test_count and wrong_count, is stored as a string
     * rather than parsed, so a number 5 becomes "5". focused, portrait, real_name and user_id are
     * copied the same way.
     */
    public static List<UnitClassSituation> getUnitClassData(JSONArray Object) throws JSONException {
        List<UnitClassSituation> unitClassSituations = new ArrayList<>();
        for (int i = 0; i < Object.length(); i++) {
            JSONObject dataObject = Object.getJSONObject(i);
            UnitClassSituation unitClassSituation = new UnitClassSituation();
            unitClassSituation.setFocused(dataObject.has("focused") ? dataObject.getString("focused") : "");
            unitClassSituation.setMaster_count(dataObject.has("master_count") ? dataObject.getString("master_count") : "");
            unitClassSituation.setN_master_count(dataObject.has("n_master_count") ? dataObject.getString("n_master_count") : "");
            unitClassSituation.setPortrait(dataObject.has("portrait") ? dataObject.getString("portrait") : "");
            unitClassSituation.setReal_name(dataObject.has("real_name") ? dataObject.getString("real_name") : "");
            unitClassSituation.setTest_count(dataObject.has("test_count") ? dataObject.getString("test_count") : "");
            unitClassSituation.setUser_id(dataObject.has("user_id") ? dataObject.getString("user_id") : "");
            unitClassSituation.setWrong_count(dataObject.has("wrong_count") ? dataObject.getString("wrong_count") : "");
            unitClassSituations.add(unitClassSituation);

        }
        return unitClassSituations;
    }

    /**
     * Needs all three arrays test, master_knowledge and n_master_knowledges, and a missing one
     * throws. The last key ends in s, unlike the second. Both knowledge lists go through
     * getMasterData, so they share the StudentSituationMaster shape.
     */
    public static StudentSituation getStudentSituation(ResultBean result) throws JSONException {
        StudentSituation studentSituation = new StudentSituation();
        studentSituation.setResultBean(result);
        String data = result.getData();
        JSONObject dataObject = new JSONObject(data);

        List<StudentSituationTest> tests = new ArrayList<>();
        JSONArray jsonArray = dataObject.getJSONArray("test");
        tests = getTestData(jsonArray);
        studentSituation.setTests(tests);

        List<StudentSituationMaster> master_knowledge = new ArrayList<>();
        JSONArray masterArray = dataObject.getJSONArray("master_knowledge");
        master_knowledge = getMasterData(masterArray);
        studentSituation.setMaster_knowledge(master_knowledge);

        List<StudentSituationMaster> n_master_knowledge = new ArrayList<>();
        JSONArray n_masterArray = dataObject.getJSONArray("n_master_knowledges");
        n_master_knowledge = getMasterData(n_masterArray);
        studentSituation.setN_master_knowledge(n_master_knowledge);
        return studentSituation;
    }

    /**
     * Each test entry keeps wrong_count, test_id and test_name as strings in server order, each ""
     * when absent.
     */
    public static List<StudentSituationTest> getTestData(JSONArray Object) throws JSONException {
        List<StudentSituationTest> tests = new ArrayList<>();
        for (int i = 0; i < Object.length(); i++) {
            JSONObject dataObject = Object.getJSONObject(i);
            StudentSituationTest studentSituationTest = new StudentSituationTest();
            studentSituationTest.setWrong_count(dataObject.has("wrong_count") ? dataObject.getString("wrong_count") : "");
            studentSituationTest.setTest_id(dataObject.has("test_id") ? dataObject.getString("test_id") : "");
            studentSituationTest.setTest_name(dataObject.has("test_name") ? dataObject.getString("test_name") : "");
            tests.add(studentSituationTest);
        }
        return tests;
    }


    /**
     * Each entry yields only k_id and k_name, each "" when absent. The caller decides whether the
     * list means mastered or not mastered.
     */
    public static List<StudentSituationMaster> getMasterData(JSONArray Object) throws JSONException {
        List<StudentSituationMaster> master_knowledge = new ArrayList<>();
        for (int i = 0; i < Object.length(); i++) {
            JSONObject dataObject = Object.getJSONObject(i);
            StudentSituationMaster studentSituationMaster = new StudentSituationMaster();
            studentSituationMaster.setK_id(dataObject.has("k_id") ? dataObject.getString("k_id") : "");
            studentSituationMaster.setK_name(dataObject.has("k_name") ? dataObject.getString("k_name") : "");
            master_knowledge.add(studentSituationMaster);

        }
        return master_knowledge;
    }

    /**
     * stu_list is required and parsed first. wrong_count, order, question_count and stu_count
     * default to "" and stay strings.
     */
    public static AnalysisiData getAnalysisData(ResultBean result) throws JSONException {
        AnalysisiData analysisiData = new AnalysisiData();
        analysisiData.setResultBean(result);
        String data = result.getData();
        JSONObject dataObject = new JSONObject(data);

        List<AnalysisStu> stu_list = new ArrayList<>();
        JSONArray jsonArray = dataObject.getJSONArray("stu_list");
        stu_list = getStuList(jsonArray);
        analysisiData.setStu_list(stu_list);

        analysisiData.setWrong_count(dataObject.has("wrong_count") ? dataObject.getString("wrong_count") : "");
        analysisiData.setOrder(dataObject.has("order") ? dataObject.getString("order") : "");
        analysisiData.setQuestion_count(dataObject.has("question_count") ? dataObject.getString("question_count") : "");
        analysisiData.setStu_count(dataObject.has("stu_count") ? dataObject.getString("stu_count") : "");
        return analysisiData;

    }

    /**
     * rank is copied as a string in array order, and the list is not sorted here.
     */
    public static List<AnalysisStu> getStuList(JSONArray Object) throws JSONException {
        List<AnalysisStu> stu_list = new ArrayList<>();
        for (int i = 0; i < Object.length(); i++) {
            JSONObject dataObject = Object.getJSONObject(i);
            AnalysisStu analysisStu = new AnalysisStu();
            analysisStu.setWrong_count(dataObject.has("wrong_count") ? dataObject.getString("wrong_count") : "");
            analysisStu.setStu_name(dataObject.has("stu_name") ? dataObject.getString("stu_name") : "");
            analysisStu.setUser_id(dataObject.has("user_id") ? dataObject.getString("user_id") : "");
            analysisStu.setRank(dataObject.has("rank") ? dataObject.getString("rank") : "");
            stu_list.add(analysisStu);
        }
        return stu_list;
    }

    /**
     * An empty data string gives an empty list without any parsing. Any other value must be a JSON
     * array, or the constructor throws.
     */
    public static QuestionAnalysisResult getQuesAnalysisData(ResultBean result) throws JSONException {
        QuestionAnalysisResult questionAnalysisResult = new QuestionAnalysisResult();
        questionAnalysisResult.setResultBean(result);
        List<QuestionAnalysis> questionAnalysises = new ArrayList<>();
        String data = result.getData();
        if (!data.equals("")) {
            JSONArray dataObject = new JSONArray(data);
            questionAnalysises = getQuesAnaList(dataObject);
        }
        questionAnalysisResult.setQuestionAnalysises(questionAnalysises);
        return questionAnalysisResult;
    }

    /**
     * Copies display, nright, nwrong, number1, number2, qid and is_right as strings. The counts
     * are not summed or checked against each other.
     */
    public static List<QuestionAnalysis> getQuesAnaList(JSONArray Object) throws JSONException {
        List<QuestionAnalysis> questionAnalysises = new ArrayList<>();
        for (int i = 0; i < Object.length(); i++) {
            JSONObject dataObject = Object.getJSONObject(i);
            QuestionAnalysis questionAnalysis = new QuestionAnalysis();
            questionAnalysis.setDisplay(dataObject.has("display") ? dataObject.getString("display") : "");
            questionAnalysis.setNright(dataObject.has("nright") ? dataObject.getString("nright") : "");
            questionAnalysis.setNumber1(dataObject.has("number1") ? dataObject.getString("number1") : "");
            questionAnalysis.setNumber2(dataObject.has("number2") ? dataObject.getString("number2") : "");
            questionAnalysis.setNwrong(dataObject.has("nwrong") ? dataObject.getString("nwrong") : "");
            questionAnalysis.setQid(dataObject.has("qid") ? dataObject.getString("qid") : "");
            questionAnalysis.setIs_right(dataObject.has("is_right") ? dataObject.getString("is_right") : "");
            questionAnalysises.add(questionAnalysis);
        }
        return questionAnalysises;
    }

    /**
     * The data string must be a JSON array. Each element becomes a KnowAnalysis through
     * getKnow_list, and the list is stored with the ResultBean.
     */
    public static KnowAnalysisResult getKnowAnalysisData(ResultBean result) throws JSONException {
        KnowAnalysisResult knowAnalysisResult = new KnowAnalysisResult();
        knowAnalysisResult.setResultBean(result);
        String data = result.getData();
        ArrayList<KnowAnalysis> data_List = new ArrayList<>();
        JSONArray dataObject = new JSONArray(data);
        data_List = getKnow_list(dataObject);
        knowAnalysisResult.setData(data_List);
        return knowAnalysisResult;
    }

    /**
     * For each knowledge point, both master and n_master arrays are required, and a missing one
     * throws. Their elements are turned into text with toString, so an id sent as the number 15
     * ends up as "15", while strings keep their text.
     */
    public static ArrayList<KnowAnalysis> getKnow_list(JSONArray know_list) throws JSONException {
        ArrayList<KnowAnalysis> data_List = new ArrayList<>();
        for (int i = 0; i < know_list.length(); i++) {
            JSONObject data = know_list.getJSONObject(i);
            KnowAnalysis knowAnalysis = new KnowAnalysis();
            /*
            通过 master和n_master分别判断用户是否掌握以及未掌握的集合信息
             */
            knowAnalysis.setKnow_id(data.has("know_id") ? data.getString("know_id") : "");
            knowAnalysis.setKnow_name(data.has("know_name") ? data.getString("know_name") : "");
            JSONArray master_array = data.getJSONArray("master");
            List<String> master = new ArrayList<>();
            for (int j = 0; j < master_array.length(); j++) {
                String arrayObject = master_array.get(j).toString();
                master.add(arrayObject);
            }
            JSONArray u_master_array = data.getJSONArray("n_master");
            List<String> n_master = new ArrayList<>();
            for (int j = 0; j < u_master_array.length(); j++) {
                String arrayObject = u_master_array.get(j).toString();
                n_master.add(arrayObject);
            }
            knowAnalysis.setMaster(master);
            knowAnalysis.setN_master(n_master);
            data_List.add(knowAnalysis);
        }
        return data_List;
    }


    /**
     * The data string must be a JSON array. Each element is parsed by getAnalyKnow into name, id
     * and master, and the list is stored with the ResultBean.
     */
    public static StuAnalyKnowResult getKnowResult(ResultBean result) throws JSONException {
        StuAnalyKnowResult stuAnalyKnowResult = new StuAnalyKnowResult();
        stuAnalyKnowResult.setResultBean(result);
        String data = result.getData();
        JSONArray dataObject = new JSONArray(data);
        List<StuAnalyKnow> stuAnalyKnows = getAnalyKnow(dataObject);
        stuAnalyKnowResult.setStuAnalyKnows(stuAnalyKnows);
        return stuAnalyKnowResult;
    }

    public static List<StuAnalyKnow> getAnalyKnow(JSONArray Object) throws JSONException {
        List<StuAnalyKnow> stuAnalyKnows = new ArrayList<>();
        for (int i = 0; i < Object.length(); i++) {
            JSONObject data = Object.getJSONObject(i);
            StuAnalyKnow stuAnalyKnow = new StuAnalyKnow();
            stuAnalyKnow.setKnow_name(data.has("know_name") ? data.getString("know_name") : "");
            stuAnalyKnow.setKnow_id(data.has("know_id") ? data.getString("know_id") : "");
            // Here master is a single string per knowledge point, unlike the list of members in
            // getKnow_list.
            stuAnalyKnow.setMaster(data.has("master") ? data.getString("master") : "");
            stuAnalyKnows.add(stuAnalyKnow);
        }
        return stuAnalyKnows;
    }

    /**
     * Both right_members and wrong_members are required arrays. Each element is stored through
     * toString, so [3, "7"] becomes ["3", "7"], and an empty array gives an empty list.
     */
    public static QuesAnalyAddResult getStuQuesAccount(ResultBean result) throws JSONException {
        QuesAnalyAddResult quesAnalyAddResult = new QuesAnalyAddResult();
        quesAnalyAddResult.setResultBean(result);
        String data = result.getData();
        JSONObject dataObject = new JSONObject(data);
        List<String> right_members = new ArrayList<>();
        List<String> wrong_members = new ArrayList<>();
        JSONArray right_array = dataObject.getJSONArray("right_members");
        for (int j = 0; j < right_array.length(); j++) {
            String arrayObject = right_array.get(j).toString();
            right_members.add(arrayObject);
        }
        JSONArray wrong_array = dataObject.getJSONArray("wrong_members");
        for (int j = 0; j < wrong_array.length(); j++) {
            String arrayObject = wrong_array.get(j).toString();
            wrong_members.add(arrayObject);
        }
        quesAnalyAddResult.setRight_members(right_members);
        quesAnalyAddResult.setWrong_members(wrong_members);
        return quesAnalyAddResult;
    }


    /**
     * Shares the question parsing of the workbook path. display defaults to "", question must be a
     * JSON object and asks must be an array. Both go through getQuestion and getAskList, with the
     * same rules on answer, options and subject.
     */
    public static StuQuesAnalyResult getQuesMoreData(ResultBean result) throws JSONException {
        StuQuesAnalyResult stuQuesAnalyResult = new StuQuesAnalyResult();
        stuQuesAnalyResult.setResultBean(result);
        String data = result.getData();
        JSONObject dataObject = new JSONObject(data);
        stuQuesAnalyResult.setDisplay(dataObject.has("display") ? dataObject.getString("display") : "");
        JSONObject qObject = dataObject.getJSONObject("question");
        Question question = getQuestion(qObject);
        stuQuesAnalyResult.setQuestion(question);
        JSONArray jsonArray = dataObject.getJSONArray("asks");
        List<Ask> ask_list = getAskList(jsonArray);
        stuQuesAnalyResult.setAsk_list(ask_list);
        return stuQuesAnalyResult;
    }


    /**
     * Reads one knowledge analysis object: video_url, video_image, content, know_id and know_name,
     * each "" when absent. The data string must be a JSON object, and the ResultBean is attached.
     */
    public static StuKnowAnalyResult getKnowAnalyData(ResultBean result) throws JSONException {
        StuKnowAnalyResult stuKnowAnalyResult = new StuKnowAnalyResult();
        String data = result.getData();
        JSONObject dataObject = new JSONObject(data);
        stuKnowAnalyResult.setResultBean(result);
        stuKnowAnalyResult.setVideo_url(dataObject.has("video_url") ? dataObject.getString("video_url") : "");
        stuKnowAnalyResult.setVideo_image(dataObject.has("video_image") ? dataObject.getString("video_image") : "");
        stuKnowAnalyResult.setContent(dataObject.has("content") ? dataObject.getString("content") : "");
        stuKnowAnalyResult.setKnow_id(dataObject.has("know_id") ? dataObject.getString("know_id") : "");
        stuKnowAnalyResult.setKnow_name(dataObject.has("know_name") ? dataObject.getString("know_name") : "");
        return stuKnowAnalyResult;
    }
}
