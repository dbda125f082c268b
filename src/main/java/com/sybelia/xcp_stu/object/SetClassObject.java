/*
 * Parses the city, county and school lookup responses. Each getter stores the ResultBean on its
 * result, hands resultBean.getData() to a matching helper that parses it as a JSON array, and
 * stores the returned list. Absent keys become "". Data that is not a JSON array, or an element
 * that is not an object, throws JSONException.
 */
package com.sybelia.xcp_stu.object;

import com.sybelia.xcp_stu.javabean.ResultBean;
import com.sybelia.xcp_stu.set.Javabean.register.AreaDataResult;
import com.sybelia.xcp_stu.set.Javabean.register.AreaNoteBean;
import com.sybelia.xcp_stu.set.Javabean.register.CityNodeBean;
import com.sybelia.xcp_stu.set.Javabean.register.CityNoteResult;
import com.sybelia.xcp_stu.set.Javabean.register.SchoolBean;
import com.sybelia.xcp_stu.set.Javabean.register.SchoolDataResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All methods are static and share no state, so they can be called in any order.
 */
public class SetClassObject {
    /*
    * 市
    * */
    public static CityNoteResult getCityResult(ResultBean resultBean) throws JSONException {
        CityNoteResult cityNoteResult =new CityNoteResult();
        cityNoteResult.setResultBean(resultBean);
        List<CityNodeBean>cityNodeBeanList=setCityBeanData(resultBean.getData());
        cityNoteResult.setCityNodeBeanList(cityNodeBeanList);
        return  cityNoteResult;


    }
    /**
     * Reads the array length once, then copies city_code, id and name from each element in array
     * order.
     */
    public static  List<CityNodeBean> setCityBeanData(String jsonStr) throws JSONException {
        List<CityNodeBean>cityNodeBeanList=new ArrayList<>();
        JSONArray cityjsonArray=new JSONArray(jsonStr);
        int size=cityjsonArray.length();
        for (int i = 0; i <size ; i++) {
            JSONObject jsonObj=cityjsonArray.getJSONObject(i);
            CityNodeBean cityNodeBean=new CityNodeBean();
            cityNodeBean.setCity_code(jsonObj.has("city_code")?jsonObj.getString("city_code"):"");
            cityNodeBean.setId(jsonObj.has("id")?jsonObj.getString("id"):"");
            cityNodeBean.setName(jsonObj.has("name")?jsonObj.getString("name"):"");
        cityNodeBeanList.add(cityNodeBean);
        }
        return  cityNodeBeanList;

    }

    /**
     * 学校信息
     */
    public static SchoolDataResult getSchoolData(ResultBean resultBean) throws JSONException {
        // Unlike the city and county results, this one holds a concrete ArrayList, which is what
        // setSchoolBeanData returns.
        SchoolDataResult schoolDataResult=new SchoolDataResult();
        schoolDataResult.setResultBean(resultBean);
        ArrayList<SchoolBean> schoolBeanList=setSchoolBeanData(resultBean.getData());
        schoolDataResult.setSchoolBeanList(schoolBeanList);
        return  schoolDataResult;
    }
    /**
     * Copies name, id and ecid for each school. An empty array gives an empty list.
     */
    public static  ArrayList<SchoolBean> setSchoolBeanData(String jsonStr) throws JSONException {
        ArrayList<SchoolBean>schoolBeanList=new ArrayList<>();
        JSONArray schoolJsonArray=new JSONArray(jsonStr);
        int size=schoolJsonArray.length();
        for (int i = 0; i <size ; i++) {
            SchoolBean schoolBean=new SchoolBean();
            JSONObject jsonObj=schoolJsonArray.getJSONObject(i);
            schoolBean.setName(jsonObj.has("name")?jsonObj.getString("name"):"");
            schoolBean.setId(jsonObj.has("id")?jsonObj.getString("id"):"");
            schoolBean.setEcid(jsonObj.has("ecid")?jsonObj.getString("ecid"):"");
            schoolBeanList.add(schoolBean);
        }
        return  schoolBeanList;

    }
    /**
     * Uses the same flow as getCityResult, but produces AreaNoteBean items.
     */
    public static  AreaDataResult getCountyResult(ResultBean resultBean) throws JSONException {
        AreaDataResult areaDataResult=new AreaDataResult();
        areaDataResult.setResultBean(resultBean);
        String data= resultBean.getData();
        List<AreaNoteBean>areaNodeBeanList=setCountyBeanData(data);
        areaDataResult.setAreaNodeBeanList(areaNodeBeanList);
        return  areaDataResult;

    }
    /**
     * Reads the same three keys as setCityBeanData, so the two differ only in bean type. For
     * example, [{"id":"1","name":"x"}] gives one AreaNoteBean with id "1", name "x" and city_code
     * "".
     */
    public static  List<AreaNoteBean> setCountyBeanData(String jsonStr) throws JSONException {
        List<AreaNoteBean>areaNodeBeanList=new ArrayList<AreaNoteBean>();
        JSONArray cityjsonArray=new JSONArray(jsonStr);
        int size=cityjsonArray.length();
        for (int i = 0; i <size ; i++) {
            AreaNoteBean areaBean=new AreaNoteBean();
            JSONObject jsonObj=cityjsonArray.getJSONObject(i);
            areaBean.setName(jsonObj.has("name")?jsonObj.getString("name"):"");
            areaBean.setId(jsonObj.has("id")?jsonObj.getString("id"):"");
            areaBean.setCity_code(jsonObj.has("city_code")?jsonObj.getString("city_code"):"");
            areaNodeBeanList.add(areaBean);
        }
        return  areaNodeBeanList;
    }
}
