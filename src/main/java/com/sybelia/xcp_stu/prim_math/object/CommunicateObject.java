/*
 * Turns the JSON text in a ResultBean's data string into holders for class summaries, per-class
 * student lists and a contact-plus-message conversation. Each entry point copies the ResultBean
 * into its holder, parses the text as a JSON array or object, and hands the arrays to list
 * builders; getStuData is shared by the student-list and conversation paths. Optional keys fall
 * back to "", while required arrays raise JSONException, which every method passes to its caller.
 */
package com.sybelia.xcp_stu.prim_math.object;

import com.sybelia.xcp_stu.javabean.ResultBean;
import com.sybelia.xcp_stu.prim_math.javabean.schHome.CommunicateData;
import com.sybelia.xcp_stu.prim_math.javabean.schHome.CommunicateResult;
import com.sybelia.xcp_stu.prim_math.javabean.schHome.CommunicateStuData;
import com.sybelia.xcp_stu.prim_math.javabean.schHome.CommunicateStuResult;
import com.sybelia.xcp_stu.prim_math.javabean.schHome.CommunicateStulistData;
import com.sybelia.xcp_stu.prim_math.javabean.schHome.StudentContentData;
import com.sybelia.xcp_stu.prim_math.javabean.schHome.StudentContentResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunicateObject {

	/**
	 * Returns a holder whose list is never null: an empty data string yields an empty list, and
	 * anything else must parse as a JSON array or JSONException propagates. getData() must not
	 * return null, since equals is called on it.
	 */
	public static CommunicateResult getHomeData(ResultBean result) throws JSONException
	{
		CommunicateResult communicateResult=new CommunicateResult();
		communicateResult.setResultBean(result);
		List<CommunicateData> communicateDatas=new ArrayList<CommunicateData>();
		String data=result.getData();
		if(!data.equals("")){
			JSONArray  jsonArray=new JSONArray(data);
			communicateDatas=getCommuDatas(jsonArray);
		}
		communicateResult.setData(communicateDatas);
		return communicateResult;
	}

	/**
	 * 课后小结各班级列表
	 * @param jsonArray
	 * @return
	 * @throws JSONException
	 */
	public static List<CommunicateData> getCommuDatas(JSONArray jsonArray) throws JSONException{
		// Each element must be a JSON object, or getJSONObject throws; every field is set, with ""
		// for any missing key.
		List<CommunicateData> communicateDatas=new ArrayList<CommunicateData>();
		for(int i=0;i<jsonArray.length();i++){
			JSONObject  jso=jsonArray.getJSONObject(i);
			CommunicateData communicatedata=new CommunicateData();
			communicatedata.setAdd_time(jso.has("add_time")?jso.getString("add_time"):"");
			communicatedata.setId(jso.has("id")?jso.getString("id"):"");
			communicatedata.setPortrait(jso.has("portrait")?jso.getString("portrait"):"");
			communicatedata.setReal_name(jso.has("real_name")?jso.getString("real_name"):"");
			communicatedata.setSms_content(jso.has("sms_content")?jso.getString("sms_content"):"");
			communicatedata.setStudent_id( jso.has("student_id")?jso.getString("student_id"):"");
			// The JSON key is thisweek without an underscore while the setter is setThis_week;
			// renaming either side silently leaves the field as "".
			communicatedata.setThis_week(jso.has("thisweek")?jso.getString("thisweek"):"");
			communicateDatas.add(communicatedata);
		}
		return communicateDatas;
	}

	/**
	 * Like getHomeData, but it also treats a parsed empty array as no data, so both "" and "[]"
	 * give an empty list; other text must parse as a JSON array.
	 */
	public static CommunicateStuResult getCommuStuDatas(ResultBean result) throws JSONException{
		CommunicateStuResult communicateStuResult=new CommunicateStuResult();
		communicateStuResult.setResultBean(result);
		String data=result.getData();
		JSONArray jsonArray=null;
    	 List<CommunicateStulistData> communicateStulistDatas = new ArrayList<CommunicateStulistData>();
		if(!data.equals("")){
			jsonArray=new JSONArray(data);
		}
		if(jsonArray!=null && jsonArray.length()>0){
			communicateStulistDatas=getCommunicationStulist(jsonArray);
		}
		communicateStuResult.setData(communicateStulistDatas);
		return communicateStuResult;
	}
	/**
	 * 课后小结各班级学生列表
	 * @param jsonArray
	 * @return
	 * @throws JSONException
	 */
	public static List<CommunicateStulistData> getCommunicationStulist(JSONArray jsonArray) throws JSONException{
        List<CommunicateStulistData> communicateStulistDatas=new ArrayList<CommunicateStulistData>();
		for(int i=0;i<jsonArray.length();i++){
			JSONObject  jso=jsonArray.getJSONObject(i);
			CommunicateStulistData communicateStuListData=new CommunicateStulistData();
			communicateStuListData.setClass_name(jso.has("class_name")?jso.getString("class_name"):"");
			List<CommunicateStuData> stus=new ArrayList<CommunicateStuData>();//学生列表
			// Unlike the optional class_name, students is required: getJSONArray throws
			// JSONException when the key is missing or not an array, aborting the whole parse. The
			// empty list built above is replaced by getStuData's result.
			JSONArray stusArray=jso.getJSONArray("students");
			stus=getStuData(stusArray);
			communicateStuListData.setStus(stus);
			communicateStulistDatas.add(communicateStuListData);
		}
		return communicateStulistDatas;
	}
	/**
	 * 课后小结 学生数据的获取
	 * @return
	 * @throws JSONException
	 */
	public static List<CommunicateStuData> getStuData(JSONArray jsonArray) throws JSONException{
		 // Reads real_name, phone, portrait and user_id from each object, each defaulting to ""
		 // when absent, and keeps the array order.
		 List<CommunicateStuData> stus =new ArrayList<CommunicateStuData>();
		for(int p=0;p<jsonArray.length();p++){
			JSONObject jso=null;
			jso = jsonArray.getJSONObject(p);
			CommunicateStuData communicateStuData=new CommunicateStuData();
			communicateStuData.setReal_name(jso.has("real_name")?jso.getString("real_name"):"");
			communicateStuData.setPhone(jso.has("phone")?jso.getString("phone"):"");
			communicateStuData.setPortrait(jso.has("portrait")?jso.getString("portrait"):"");
			communicateStuData.setUser_id(jso.has("user_id")?jso.getString("user_id"):"");
			stus.add(communicateStuData);
		}
		return stus;
	}
	/**
	 * 短信
	 * @param result
	 * @return
	 * @throws JSONException
	 */
	public static StudentContentResult getStuContent(ResultBean result) throws JSONException {
           // Returns early with only the ResultBean set when data is "", so both lists in the
           // result stay null instead of getting the empty lists built here; non-empty text must
           // parse as a JSON object.
           StudentContentResult studentContentResult=new StudentContentResult();
           studentContentResult.setResultBean(result);
           List<CommunicateStuData> communicateStuDatas=new ArrayList<CommunicateStuData>();
		   List<StudentContentData> studentContentDatas=new ArrayList<StudentContentData>();
            String data=result.getData();
           JSONObject jsonObject=null;
           if(!data.equals("")){
			   jsonObject=new JSONObject(data);
		   }
           if(jsonObject==null){
			   return studentContentResult;
		   }
           JSONArray object= null;
		   // contact and sms_list are both required; a missing or non-array value throws
		   // JSONException, so a bad sms_list discards the contacts already set, because the
		   // result is never returned.
		   object = jsonObject.getJSONArray("contact");//联系人列表
           communicateStuDatas=getStuData(object);
		   studentContentResult.setCommunicateStuDatas(communicateStuDatas);
		   JSONArray array=jsonObject.getJSONArray("sms_list");
		   studentContentDatas=getContentsData(array);
		   studentContentResult.setStudentContentDatas(studentContentDatas);
		return studentContentResult;
	}

	/**
	 * Reads add_time, sms_content and id from each message object, defaulting each to "", and
	 * keeps the array order.
	 */
	public static List<StudentContentData> getContentsData(JSONArray jsonArray) throws JSONException{
		List<StudentContentData> studentContentDatas=new ArrayList<StudentContentData>();
		for(int i=0;i<jsonArray.length();i++){
			JSONObject object=jsonArray.getJSONObject(i);
			StudentContentData studentContentData=new StudentContentData();
			studentContentData.setAdd_time(object.has("add_time")?object.getString("add_time"):"");
			studentContentData.setSms_content(object.has("sms_content")?object.getString("sms_content"):"");
			studentContentData.setId(object.has("id")?object.getString("id"):"");
			studentContentDatas.add(studentContentData);
		}
		return studentContentDatas;
	}
}
