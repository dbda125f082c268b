/*
 * Builds a SummerPapersBean from a ResultBean whose data string holds a JSON object with a papers
 * array, turning each array element into a UnitClassBean.
 */
package com.sybelia.xcp_stu.prim_math.object;

import com.sybelia.xcp_stu.javabean.ResultBean;
import com.sybelia.xcp_stu.prim_math.javabean.summer.SummerPapersBean;
import com.sybelia.xcp_stu.prim_math.javabean.summer.UnitClassBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SummerObject {

	public static SummerPapersBean getRegistInfo(ResultBean resultBean) throws JSONException
	{	
		SummerPapersBean summerPapersBean=new SummerPapersBean();
		summerPapersBean.setResultBean(resultBean);
		String data=resultBean.getData();
		// Unlike CommunicateObject, data is parsed without checking for "", so empty or non-object
		// text makes the JSONObject constructor throw, and a missing papers key throws too, both
		// as JSONException to the caller.
		JSONObject object=new JSONObject(data);
		ArrayList<UnitClassBean> units=new ArrayList<UnitClassBean>();
		ArrayList<UnitClassBean> papers=new ArrayList<UnitClassBean>();
		JSONArray array=object.getJSONArray("papers");
		papers=getSummerPaperData(array);
		summerPapersBean.setPapers(papers);
		// units is always the empty list created above; only papers carries parsed data.
		summerPapersBean.setUnits(units);
		return summerPapersBean;
	}
	public static ArrayList<UnitClassBean> getSummerPaperData(JSONArray json) throws JSONException
	{
		// Despite its name, this list holds the papers; name, id and published each default to ""
		// when absent.
		ArrayList<UnitClassBean> units=new ArrayList<UnitClassBean>();
		for(int i=0;i<json.length();i++)
		{
		JSONObject jsonObject=json.getJSONObject(i);
		UnitClassBean unitClassBean=new UnitClassBean();
		unitClassBean.setName(jsonObject.has("name")?jsonObject.getString("name"):"");
		unitClassBean.setId(jsonObject.has("id")?jsonObject.getString("id"):"");
		unitClassBean.setPublished(jsonObject.has("published")?jsonObject.getString("published"):"");
		units.add(unitClassBean);
		}
		return units;
	}
}
