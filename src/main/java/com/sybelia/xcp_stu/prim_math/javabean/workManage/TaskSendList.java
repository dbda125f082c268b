/*
 * Wraps a single list of TaskSendData, which is null until setLists is called.
 */
package com.sybelia.xcp_stu.prim_math.javabean.workManage;

import java.util.List;

public class TaskSendList {
	private List<TaskSendData> lists=null;

	public List<TaskSendData> getLists() {
		return lists;
	}

	public void setLists(List<TaskSendData> lists) {
		this.lists = lists;
	}
	
}
