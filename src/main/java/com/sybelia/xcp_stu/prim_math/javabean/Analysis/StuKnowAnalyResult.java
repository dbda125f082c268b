/*
 * Carries one knowledge point's explanation text, video preview image and video address, plus the
 * ResultBean of the reply they came from.
 */
package com.sybelia.xcp_stu.prim_math.javabean.Analysis;

import com.sybelia.xcp_stu.javabean.ResultBean;

/**
 * Explanation of a knowledge point: content and video.
 */
public class StuKnowAnalyResult {
	private ResultBean resultBean;
	/**
	 * All string fields default to "", so the getters never return null unless a setter was given
	 * null.
	 */
	private String content = "";
	private String video_image = "";
	private String video_url = "";
	private String know_id = "";
	private String know_name = "";

	public void setResultBean(ResultBean resultBean) {
		this.resultBean = resultBean;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getVideo_image() {
		return video_image;
	}

	public void setVideo_image(String video_image) {
		this.video_image = video_image;
	}

	public String getVideo_url() {
		return video_url;
	}

	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}

	public void setKnow_id(String know_id) {
		this.know_id = know_id;
	}

	public void setKnow_name(String know_name) {
		this.know_name = know_name;
	}
}
