/*
 * Turns the JSON text held in a ResultBean into result beans for subjects and grades, grade
 * registration data, and workbook lists. Each entry point parses resultBean.getData(), hands the
 * per-item loop to a helper that builds one bean per array element, and stores the original
 * ResultBean on the result. Optional keys become "" when absent. A missing required array, or data
 * of the wrong JSON shape, throws JSONException to the caller.
 */
package com.sybelia.xcp_stu.object;

import android.text.TextUtils;

import com.sybelia.xcp_stu.javabean.BookBean;
import com.sybelia.xcp_stu.javabean.ResultBean;
import com.sybelia.xcp_stu.set.Javabean.Book.BookResult;
import com.sybelia.xcp_stu.set.Javabean.Book.GradeListBean;
import com.sybelia.xcp_stu.set.Javabean.Book.SubjectBean;
import com.sybelia.xcp_stu.set.Javabean.Book.WorkBookResult;
import com.sybelia.xcp_stu.set.Javabean.register.GradeBean;
import com.sybelia.xcp_stu.set.Javabean.register.GradeDataResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookObject {

    /**
     * Expects data to be a JSON object with both a subject_list array and a grade_list array.
     * getJSONArray throws if either is missing, while a missing user_grade only yields "".
     */
    public static BookResult bookSetData(ResultBean resultBean) throws JSONException {
        BookResult bookResult = new BookResult();
        String data = resultBean.getData();
        JSONObject dataObject = new JSONObject(data);

        JSONArray sdataObject = dataObject.getJSONArray("subject_list");
        JSONArray gdataObject = dataObject.getJSONArray("grade_list");
        List<SubjectBean> subject_list = setSubjectData(sdataObject);
        List<GradeListBean> grade_list = setGradeData(gdataObject);
        // getString converts a numeric value to text, so "user_grade": 7 is stored as "7".
        bookResult.setGrade_id(dataObject.has("user_grade") ? dataObject.getString("user_grade") : "");
        bookResult.setResultBean(resultBean);
        bookResult.setGrade_list(grade_list);
        bookResult.setSubject_list(subject_list);
        return bookResult;
    }

    /**
     * Builds one SubjectBean per array element, in array order. An empty array gives an empty
     * list.
     */
    public static List<SubjectBean> setSubjectData(JSONArray array) throws JSONException {
        List<SubjectBean> subject_list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            SubjectBean subject = new SubjectBean();
            JSONObject jsonObject = array.getJSONObject(i);
            if(jsonObject.has("book_name")&&!TextUtils.isEmpty(jsonObject.getString("book_name"))){
                subject.setBookname(jsonObject.has("book_name") ? jsonObject.getString("book_name") : "");
            }
            // This runs after the book_name check, so a non-empty workbook_name wins.
            // {"book_name":"A","workbook_name":"B"} gives "B", and
            // {"book_name":"A","workbook_name":""} keeps "A". If neither is non-empty, setBookname
            // is never called and the bean keeps its initial value.
            if(jsonObject.has("workbook_name")&&!TextUtils.isEmpty(jsonObject.getString("workbook_name"))){
                subject.setBookname(jsonObject.has("workbook_name") ? jsonObject.getString("workbook_name") : "");
            }
            // book_id is set only when present and non-empty, so an empty book_id also leaves the
            // bean's initial value.
            if(jsonObject.has("book_id")&&!TextUtils.isEmpty(jsonObject.getString("book_id"))){
                subject.setBook_id(jsonObject.has("book_id") ? jsonObject.getString("book_id") : "");
            }

            // Unlike the name and book id above, these three keys are always written, with "" when
            // absent.
            subject.setBook_grade_id(jsonObject.has("book_grade_id") ? jsonObject.getString("book_grade_id") : "");
            subject.setId(jsonObject.has("id") ? jsonObject.getString("id") : "");
            subject.setName(jsonObject.has("name") ? jsonObject.getString("name") : "");
            subject_list.add(subject);
        }
        return subject_list;

    }

    /**
     * Builds plain id and name pairs, using "" for either when absent. An empty array gives an
     * empty list.
     */
    public static List<GradeListBean> setGradeData(JSONArray array) throws JSONException {
        List<GradeListBean> grade_list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            GradeListBean grade = new GradeListBean();
            JSONObject jsonObject = array.getJSONObject(i);
            grade.setName(jsonObject.has("name") ? jsonObject.getString("name") : "");
            grade.setId(jsonObject.has("id") ? jsonObject.getString("id") : "");

            grade_list.add(grade);
        }
        return grade_list;
    }

    /**
     * Here data must be JSON array text, not an object as in bookSetData. Otherwise the JSONArray
     * constructor inside the helper throws.
     */
    public static GradeDataResult getGradeData(ResultBean resultBean) throws JSONException {
        GradeDataResult gradeDataResult=new GradeDataResult();
        gradeDataResult.setResultBean(resultBean);
        String data=resultBean.getData();
        List<GradeBean> gradeBeans= setGradeBeanData(data);
        gradeDataResult.setGradeBeans(gradeBeans);
    return  gradeDataResult;
    }
    /**
     * Uses optString for each top-level field, so an absent key yields "" without a has check.
     * Each element's nested grade_list, however, is required.
     */
    public static List<GradeBean> setGradeBeanData(String jsonStr) throws JSONException {
        List<GradeBean>gradeBeanList=new ArrayList<>();
        JSONArray graJsonArray=new JSONArray(jsonStr);
        for (int i = 0; i <graJsonArray.length() ; i++) {
            JSONObject jsonObj=graJsonArray.getJSONObject(i);
            String graId=jsonObj.optString("id");
            String graName=jsonObj.optString("name");
            String graType=  jsonObj.optString("type");
            String graLearn= jsonObj.optString("learn_length");
            String graMax=jsonObj.optString("max_class");
            // getJSONArray throws if an element lacks grade_list, which aborts the whole parse and
            // returns no partial list.
            JSONArray gradelist=jsonObj.getJSONArray("grade_list");
            List<GradeListBean>grade_list=new ArrayList<>();
            for (int j = 0; j < gradelist.length(); j++) {
                JSONObject graObj=gradelist.getJSONObject(j);
                GradeListBean  gradeListBean=new GradeListBean();
                gradeListBean.setId(graObj.has("id")?graObj.getString("id"):"");
                gradeListBean.setName(graObj.has("name")?graObj.getString("name"):"");
                grade_list.add(gradeListBean);
            }
            // The constructor arguments follow the order id, name, type, learn_length, max_class,
            // then the nested list.
            GradeBean gradeBean =new GradeBean(graId, graName, graType, graLearn, graMax, grade_list);
            gradeBeanList.add(gradeBean);

        }
return  gradeBeanList;
    }
    /**
     * data must be a JSON array. The empty list created above is replaced by the list that
     * setWorkBook returns.
     */
    public static WorkBookResult setWorkBookData(ResultBean resultBean) throws JSONException {
        WorkBookResult workBookResult=new WorkBookResult();
        List<BookBean> workbook_list=new ArrayList<>();
        String data=resultBean.getData();
        JSONArray datajson=new JSONArray(data);
        workbook_list=setWorkBook(datajson);
        workBookResult.setResultBean(resultBean);
        workBookResult.setWorkbook_list(workbook_list);
        return workBookResult;

    }
    /**
     * Maps each element to a BookBean with name and id, using "" when a key is absent.
     */
    public static  List<BookBean> setWorkBook(JSONArray array) throws JSONException {
        List<BookBean> workbook_list=new ArrayList<>();
        for (int i = 0; i <array.length() ; i++) {
            BookBean bookBean=new BookBean();
            JSONObject jsonObject=array.getJSONObject(i);
            bookBean.setName(jsonObject.has("name") ? jsonObject.getString("name") : "");
            bookBean.setId(jsonObject.has("id") ? jsonObject.getString("id") : "");
            workbook_list.add(bookBean);

        }
        return  workbook_list;

    }



}
