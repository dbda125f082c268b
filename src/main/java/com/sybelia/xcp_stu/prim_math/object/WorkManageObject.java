/*
 * Turns the JSON text carried in a ResultBean's data into typed result objects for workbook
 * sources, published tests, the task list and task classes. Each public entry point that takes a
 * ResultBean stores the bean on a new result object. It then parses the data string and hands the
 * resulting array to a list parser that builds one bean per element. Scalar string fields that are
 * absent become "", while nested arrays and objects are read with required getters, so a missing
 * one aborts the whole parse with JSONException. Question, ask and class entries are built by
 * DomainObject helpers.
 */
package com.sybelia.xcp_stu.prim_math.object;

import com.sybelia.xcp_stu.javabean.ResultBean;
import com.sybelia.xcp_stu.javabean.menu.MenuClassData;
import com.sybelia.xcp_stu.javabean.test.Ask;
import com.sybelia.xcp_stu.javabean.test.Question;
import com.sybelia.xcp_stu.object.DomainObject;
import com.sybelia.xcp_stu.prim_math.javabean.workManage.PubtestData;
import com.sybelia.xcp_stu.prim_math.javabean.workManage.PubtestResult;
import com.sybelia.xcp_stu.prim_math.javabean.workManage.TaskClassResult;
import com.sybelia.xcp_stu.prim_math.javabean.workManage.WorkBookSourceData;
import com.sybelia.xcp_stu.prim_math.javabean.workManage.WorkListData;
import com.sybelia.xcp_stu.prim_math.javabean.workManage.WorkListResult;
import com.sybelia.xcp_stu.prim_math.javabean.workManage.WorkbookSource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkManageObject {

    public static WorkbookSource getWorkBookSource(ResultBean resultBean) throws JSONException {
        WorkbookSource workbookSource =new WorkbookSource();
        workbookSource.setResultBean(resultBean);
        String data=resultBean.getData();
        JSONArray obj=new JSONArray();
        // new JSONArray("") would throw, so an empty data string is mapped to an empty array and
        // yields a source list with no entries.
        if(!"".equals(data)){
            obj=new JSONArray(data);
        }
        List<WorkBookSourceData> sourceDatas=getSourceList(obj);
        workbookSource.setData(sourceDatas);
        return workbookSource;
    }

    public static List<WorkBookSourceData> getSourceList(JSONArray obj) throws JSONException {
        List<WorkBookSourceData> data=new ArrayList<WorkBookSourceData>();
        for(int i=0;i<obj.length();i++){
            WorkBookSourceData workBookSourceData=new WorkBookSourceData();
            JSONObject DataObject=obj.getJSONObject(i);
            // A missing key becomes "" instead of throwing; of the keys read per element, only
            // "cid" below is required.
            workBookSourceData.setName(DataObject.has("name")?DataObject.getString("name"):"");
            workBookSourceData.setBook_id(DataObject.has("book_id")?DataObject.getString("book_id"):"");
            workBookSourceData.setSelected(DataObject.has("selected")?DataObject.getString("selected"):"");
            workBookSourceData.setText_cid(DataObject.has("text_cid")?DataObject.getString("text_cid"):"");
            // cid must be present as an array or JSONException ends the whole loop; each element
            // is turned into text with toString, so [12,"7"] gives the list "12","7".
            JSONArray strArray=DataObject.getJSONArray("cid");
            List<String> cids=new ArrayList<String>();
            for(int j=0;j<strArray.length();j++){
                cids.add(strArray.get(j).toString());
            }
            workBookSourceData.setCid(cids);
            data.add(workBookSourceData);
        }
        return data;
    }

    /**
     * Returns the bean together with one PubtestData per array element, in the order they appear.
     */
    public static PubtestResult getPutTestData(ResultBean resultBean) throws JSONException {
        PubtestResult pubtestResult=new PubtestResult();
        pubtestResult.setResultBean(resultBean);
        String data=resultBean.getData();
        JSONArray dataArray=new JSONArray();
        // Same empty-string guard as getWorkBookSource: "" gives an empty list instead of a parse
        // error.
        if(!"".equals(data)){
            dataArray=new JSONArray(data);
        }
        List<PubtestData> datas= getPubTest(dataArray);
        pubtestResult.setDatas(datas);
        return pubtestResult;
    }

    public static List<PubtestData> getPubTest(JSONArray obj) throws JSONException {
        List<PubtestData> datas=new ArrayList<PubtestData>();
        for(int i=0;i<obj.length();i++){
            PubtestData pubtestData=new PubtestData();
            JSONObject dataObject=obj.getJSONObject(i);
            // The four scalar fields default to "", but the question object and asks array read
            // below are required, and a missing one throws for the whole response.
            pubtestData.setCid(dataObject.has("cid")?dataObject.getString("cid"):"");
            pubtestData.setDisplay(dataObject.has("display")?dataObject.getString("display"):"");
            pubtestData.setQid(dataObject.has("qid")?dataObject.getString("qid"):"");
            pubtestData.setWorkbook_name(dataObject.has("workbook_name")?dataObject.getString("workbook_name"):"");
            //解析question
            JSONObject quesObject=dataObject.getJSONObject("question");
            Question question= DomainObject.getQuestion(quesObject);
            pubtestData.setQuestion(question);
            //解析ask
            JSONArray askObject=dataObject.getJSONArray("asks");
            List<Ask> asks= DomainObject.getAskList(askObject);
            pubtestData.setAsks(asks);
            datas.add(pubtestData);
        }
        return datas;
    }


    public static WorkListResult getTasKListData(ResultBean resultBean) throws JSONException {
        WorkListResult workListResult=new WorkListResult();
        workListResult.setResultBean(resultBean);
        String data=resultBean.getData();
        // Unlike the array readers above there is no empty-string guard: data must be JSON object
        // text holding a "tasklist" array, otherwise JSONException is thrown.
        JSONObject object=new JSONObject(data);
        JSONArray dataArray=object.getJSONArray("tasklist");
        List<MenuClassData> menuClassDatas=new ArrayList<MenuClassData>();
        List<WorkListData> workListDatas=getTaskListItemData(dataArray);
        workListResult.setWorkListDatas(workListDatas);
        // Paging values ntask, pageno and pages are kept as strings and default to "" when absent.
        workListResult.setNtask(object.has("ntask")?object.getString("ntask"):"");
        workListResult.setPageno(object.has("pageno")?object.getString("pageno"):"");
        workListResult.setPages(object.has("pages")?object.getString("pages"):"");
        return workListResult;
    }

    public static List<WorkListData> getTaskListItemData(JSONArray dataArray) throws JSONException {
        List<WorkListData> workListDatas=new ArrayList<WorkListData>();
        List<MenuClassData> menuClassDatas=new ArrayList<MenuClassData>();
        for(int i=0;i<dataArray.length();i++){
            JSONObject object=dataArray.getJSONObject(i);
            WorkListData workListData=new WorkListData();
            workListData.setStatus(object.has("status")?object.getString("status"):"");
            workListData.setId(object.has("id")?object.getString("id"):"");
            workListData.setEnd_time(object.has("end_time")?object.getString("end_time"):"");
            workListData.setEnded(object.has("ended")?object.getString("ended"):"");
            workListData.setNquestion(object.has("nquestion")?object.getString("nquestion"):"");
            workListData.setNwrong(object.has("nwrong")?object.getString("nwrong"):"");
            workListData.setTitle(object.has("title")?object.getString("title"):"");
            workListData.setBegin_time(object.has("begin_time")?object.getString("begin_time"):"");
            //解析class_list
            JSONArray class_listarray=object.getJSONArray("class_list");
            // The class_list array read just above is required for every task; its entries are
            // converted by DomainObject into a per-task list.
            List<MenuClassData> class_list= DomainObject.getMenuClassData(class_listarray);
            workListData.setClass_list(class_list);
            workListDatas.add(workListData);
        }
        return workListDatas;
    }

    public static TaskClassResult getTaskClass(ResultBean resultBean) throws JSONException {
        TaskClassResult taskClassResult=new TaskClassResult();
        List<MenuClassData> datas=new ArrayList<MenuClassData>();
        taskClassResult.setResultBean(resultBean);
        String data=resultBean.getData();
        // data must be JSON array text, so an empty string throws here, unlike getPutTestData; the
        // empty list created above is replaced by the parsed one.
        JSONArray object=new JSONArray(data);
        datas=DomainObject.getMenuClassData(object);
        taskClassResult.setDatas(datas);
        return taskClassResult;
    }
}
