/*
 * Fetches a ResultBean through RequestServer, runs a parser chosen for each endpoint, and reports
 * the parsed object or the failure through its own Callback. Each public method only picks the
 * parser. request holds the shared flow and passes the progress, toast and isPost flags straight
 * on to RequestServer.
 */
package com.sybelia.xcp_stu.mid_math;

import android.content.Context;

import com.sybelia.xcp_stu.api.RequestServer;
import com.sybelia.xcp_stu.javabean.ResultBean;
import com.sybelia.xcp_stu.mid_math.object.MidAnyObject;
import com.sybelia.xcp_stu.mid_math.object.MidWorkBookAppraiseObject;
import com.sybelia.xcp_stu.utils.LogUtil;

/**
 * 初中数学的网络请求：经RequestServer取得ResultBean，再交给初中数学的解析方法
 */
public class MidMathHttpServer {

	public interface Callback {
		void onSuccess(Object object);

		void onFail(Object object);
	}

	/**
	 * Turns a ResultBean into the object given to onSuccess; any exception it throws counts as a
	 * failed request.
	 */
	private interface Parser {
		Object parse(ResultBean resultBean) throws Exception;
	}

	public static void getMidWorkBookCatalogKnowledge(Context context, String url, Object params, Callback callback, boolean progress, boolean toast, boolean isPost) {
		request(context, url, params, callback, progress, toast, isPost, MidWorkBookAppraiseObject::getWorkBookCatalogKnowledge);
	}

	public static void getMidStuQuesAnalyData(Context context, String url, Object params, Callback callback, boolean progress, boolean toast, boolean isPost) {
		request(context, url, params, callback, progress, toast, isPost, MidAnyObject::getMidQuesMoreData);
	}

	private static void request(Context context, String url, Object params, final Callback callback,
			boolean progress, boolean toast, boolean isPost, final Parser parser) {
		RequestServer.getResultBean(context, url, params, new RequestServer.Callback() {

			@Override
			public void onSuccess(Object object) {
				Object result;
				try {
					// A success payload that is not a ResultBean throws ClassCastException here,
					// which also ends in onFail.
					result = parser.parse((ResultBean) object);
				} catch (Exception e) {
					LogUtil.showError(MidMathHttpServer.class, "数据解析异常：" + e);
					// onFail receives the unparsed reply object, not the exception.
					callback.onFail(object);
					return;
				}
				// Called outside the try, so an exception from the caller's onSuccess is not taken
				// for a parse error and does not also trigger onFail.
				callback.onSuccess(result);
			}

			@Override
			public void onFail(Object object) {
				callback.onFail(object);
			}
		}, progress, toast, isPost);
	}
}
