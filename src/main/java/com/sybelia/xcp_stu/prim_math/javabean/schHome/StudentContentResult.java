/*
 * Holds a ResultBean plus two lists parsed from one JSON object: CommunicateStuData from its
 * contact array and StudentContentData from its sms_list array.
 */
package com.sybelia.xcp_stu.prim_math.javabean.schHome;

import com.sybelia.xcp_stu.javabean.ResultBean;

import java.io.Serializable;
import java.util.List;

/**
 *  短信对话结果   联系人+短信
 */
public class StudentContentResult implements Serializable{
	private ResultBean resultBean;
    /**
     * Both lists stay null when CommunicateObject.getStuContent sees an empty payload, since it
     * returns before calling either setter, so callers must check for null rather than for an
     * empty list.
     */
    private List<CommunicateStuData> communicateStuDatas=null;
    private List<StudentContentData> studentContentDatas=null;
	public ResultBean getResultBean() {
		return resultBean;
	}
	public void setResultBean(ResultBean resultBean) {
		this.resultBean = resultBean;
	}
	public List<CommunicateStuData> getCommunicateStuDatas() {
		return communicateStuDatas;
	}
	public void setCommunicateStuDatas(List<CommunicateStuData> communicateStuDatas) {
		this.communicateStuDatas = communicateStuDatas;
	}
	public List<StudentContentData> getStudentContentDatas() {
		return studentContentDatas;
	}
	public void setStudentContentDatas(List<StudentContentData> studentContentDatas) {
		this.studentContentDatas = studentContentDatas;
	}
}
