/*
 * Wraps each server call of the app in one pattern. A public method names the parser for its
 * endpoint and hands everything else to request, which calls ConnectToServer.connectionServer with
 * the caller's url, params and three flags unchanged. When the connection layer reports success,
 * the parser turns the ResultBean envelope into the value given to Callback.onSuccess. When it
 * reports failure, or the parser throws, Callback.onFail gets the envelope instead. The class
 * keeps no fields, so its methods can be called in any order.
 */
package com.sybelia.xcp_stu.api;

import android.content.Context;

import com.google.gson.Gson;
import com.sybelia.xcp_stu.javabean.ResultBean;
import com.sybelia.xcp_stu.mid_math.object.MMKnowledgeLearnObject;
import com.sybelia.xcp_stu.object.BookObject;
import com.sybelia.xcp_stu.object.DomainObject;
import com.sybelia.xcp_stu.object.LoginObject;
import com.sybelia.xcp_stu.object.SetClassObject;
import com.sybelia.xcp_stu.prim_math.object.CommunicateObject;
import com.sybelia.xcp_stu.prim_math.object.SummerObject;
import com.sybelia.xcp_stu.prim_math.object.WorkManageObject;
import com.sybelia.xcp_stu.set.Javabean.set.VersionCheck;
import com.sybelia.xcp_stu.utils.LogUtil;

/**
 * 网络请求入口：每个方法经ConnectToServer.connectionServer请求，成功时把ResultBean交给对应的解析方法，
 * 解析结果交给onSuccess；失败或解析异常时把ResultBean交给onFail
 */
public class RequestServer {

	/**
	 * Receives the outcome of one request. onSuccess gets the parser's result, whose type depends
	 * on the method called. onFail gets a ResultBean in both failure paths, so callers may cast
	 * it, as CLassListActivity_new does.
	 */
	public interface Callback {
		void onSuccess(Object object);

		void onFail(Object object);
	}

	/**
	 * Turns a successful envelope into the value for onSuccess. It may throw any Exception, which
	 * request turns into onFail, so method references to parsers that throw checked exceptions fit
	 * here.
	 */
	private interface Parser {
		Object parse(ResultBean resultBean) throws Exception;
	}

	/**
	 * Shared by every public method here. Context, url, params and the progress, toast and isPost
	 * flags go to the connection layer as given; only the parser differs from method to method.
	 */
	private static void request(Context context, String url, Object params, final Callback callback,
			boolean progress, boolean toast, boolean isPost, final Parser parser) {
		ConnectToServer.connectionServer(context, url, params, new ConnectToServer.ConnCallBack() {

			@Override
			public void onSuccessBack(ResultBean resultBean) {
				Object result;
				try {
					// A parser exception is logged and the same envelope goes to onFail. A reply
					// that arrived but could not be read therefore looks to the caller like a
					// failed request.
					result = parser.parse(resultBean);
				} catch (Exception e) {
					LogUtil.showError(RequestServer.class, "数据解析异常：" + e);
					callback.onFail(resultBean);
					return;
				}
				// Kept outside the try, so an exception thrown by the caller's own onSuccess is
				// not caught here and is not reported as onFail.
				callback.onSuccess(result);
			}

			@Override
			public void onFailBack(ResultBean resultBean) {
				// The envelope from the connection layer is passed on unparsed.
				callback.onFail(resultBean);
			}
		}, progress, toast, isPost);
	}

	/**
	 * From here through getRegistData, every method except getCatalogKnowledge2 passes a
	 * DomainObject parser to request. onSuccess receives whatever that parser returns.
	 */
	public static void getIndexData(Context context, String url, Object params, Callback callback, boolean progress, boolean toast, boolean isPost) {
		request(context, url, params, callback, progress, toast, isPost, DomainObject::getMenuData);
	}

	public static void getAdData(Context context, String url, Object params, Callback callback, boolean progress, boolean toast, boolean isPost) {
		request(context, url, params, callback, progress, toast, isPost, DomainObject::getAdData);
	}

	public static void getSituationData(Context context, String url, Object params, Callback callback, boolean progress, boolean toast, boolean isPost) {
		request(context, url, params, callback, progress, toast, isPost, DomainObject::getSituationData);
	}

	public static void getStudentSituationData(Context context, String url, Object params, Callback callback, boolean progress, boolean toast, boolean isPost) {
		request(context, url, params, callback, progress, toast, isPost, DomainObject::getStudentSituation);
	}

	public static void getAnalysisData(Context context, String url, Object params, Callback callback, boolean progress, boolean toast, boolean isPost) {
		request(context, url, params, callback, progress, toast, isPost, DomainObject::getAnalysisData);
	}

	public static void getQuesAnalysisData(Context context, String url, Object params, Callback callback, boolean progress, boolean toast, boolean isPost) {
		request(context, url, params, callback, progress, toast, isPost, DomainObject::getQuesAnalysisData);
	}

	public static void getKnowAnalysisData(Context context, String url, Object params, Callback callback, boolean progress, boolean toast, boolean isPost) {
		request(context, url, params, callback, progress, toast, isPost, DomainObject::getKnowAnalysisData);
	}

	public static void getStuKnowAnalysisData(Context context, String url, Object params, Callback callback, boolean progress, boolean toast, boolean isPost) {
		// Parsed by getKnowResult rather than a parser of matching name; getStuKnowAnalyData below
		// uses getKnowAnalyData.
		request(context, url, params, callback, progress, toast, isPost, DomainObject::getKnowResult);
	}

	public static void getStuQuesWrongData(Context context, String url, Object params, Callback callback, boolean progress, boolean toast, boolean isPost) {
		// The wrong-question data is read by getStuQuesAccount.
		request(context, url, params, callback, progress, toast, isPost, DomainObject::getStuQuesAccount);
	}

	public static void getStuQuesAnalyData(Context context, String url, Object params, Callback callback, boolean progress, boolean toast, boolean isPost) {
		// Read by getQuesMoreData, a different parser from the one used by getQuesAnalysisData
		// above.
		request(context, url, params, callback, progress, toast, isPost, DomainObject::getQuesMoreData);
	}

	public static void getStuKnowAnalyData(Context context, String url, Object params, Callback callback, boolean progress, boolean toast, boolean isPost) {
		request(context, url, params, callback, progress, toast, isPost, DomainObject::getKnowAnalyData);
	}

	public static void getCatalogData(Context context, String url, Object params, Callback callback, boolean progress, boolean toast, boolean isPost) {
		request(context, url, params, callback, progress, toast, isPost, DomainObject::getCataLogInfo);
	}

	public static void getCatalogKnowledge(Context context, String url, Object params, Callback callback, boolean progress, boolean toast, boolean isPost) {
		request(context, url, params, callback, progress, toast, isPost, DomainObject::getKnowLedgeData);
	}

	public static void getCatalogKnowledge2(Context context, String url, Object params, Callback callback, boolean progress, boolean toast, boolean isPost) {
		// Unlike getCatalogKnowledge, parsed by MMKnowledgeLearnObject.parseMMKnowledgeLearnBean
		// rather than by a DomainObject parser.
		request(context, url, params, callback, progress, toast, isPost, MMKnowledgeLearnObject::parseMMKnowledgeLearnBean);
	}

	public static void getWorkBookCatalogKnowledge(Context context, String url, Object params, Callback callback, boolean progress, boolean toast, boolean isPost) {
		request(context, url, params, callback, progress, toast, isPost, DomainObject::getWorkBookCatalogKnowledge);
	}

	public static void getClassData(Context context, String url, Object params, Callback callback, boolean progress, boolean toast, boolean isPost) {
		// This and the next two class lookups use three distinct parsers: getClassList,
		// getClassListDate and getClassListDate_change. Pick by the parser needed, since the
		// method names alone do not tell them apart.
		request(context, url, params, callback, progress, toast, isPost, DomainObject::getClassList);
	}

	public static void getClassDataList(Context context, String url, Object params, Callback callback, boolean progress, boolean toast, boolean isPost) {
		request(context, url, params, callback, progress, toast, isPost, DomainObject::getClassListDate);
	}

	public static void getClassDataChange(Context context, String url, Object params, Callback callback, boolean progress, boolean toast, boolean isPost) {
		request(context, url, params, callback, progress, toast, isPost, DomainObject::getClassListDate_change);
	}

	public static void getCountyData(Context context, String url, Object params, Callback callback, boolean progress, boolean toast, boolean isPost) {
		// Differs from getcountyData below only by letter case, yet parses with
		// DomainObject.getAreaBeanResult instead of SetClassObject.getCountyResult.
		request(context, url, params, callback, progress, toast, isPost, DomainObject::getAreaBeanResult);
	}

	public static void getSetData(Context context, String url, Object params, Callback callback, boolean progress, boolean toast, boolean isPost) {
		request(context, url, params, callback, progress, toast, isPost, DomainObject::getSetData);
	}

	public static void getSystemInfo(Context context, String url, Object params, Callback callback, boolean progress, boolean toast, boolean isPost) {
		// The parser name getSysmteInfoData is used as it is spelled in DomainObject.
		request(context, url, params, callback, progress, toast, isPost, DomainObject::getSysmteInfoData);
	}

	public static void getNumber(Context context, String url, Object params, Callback callback, boolean progress, boolean toast, boolean isPost) {
		// Parsed by DomainObject.getRegistData, while the method named getRegistData just below
		// uses getRegistInfo.
		request(context, url, params, callback, progress, toast, isPost, DomainObject::getRegistData);
	}

	public static void getRegistData(Context context, String url, Object params, Callback callback, boolean progress, boolean toast, boolean isPost) {
		request(context, url, params, callback, progress, toast, isPost, DomainObject::getRegistInfo);
	}

	public static void getcountyData(Context context, String url, Object params, Callback callback, boolean progress, boolean toast, boolean isPost) {
		// This method, getcityData and getSchoolData parse with SetClassObject instead of
		// DomainObject.
		request(context, url, params, callback, progress, toast, isPost, SetClassObject::getCountyResult);
	}

	public static void getcityData(Context context, String url, Object params, Callback callback, boolean progress, boolean toast, boolean isPost) {
		request(context, url, params, callback, progress, toast, isPost, SetClassObject::getCityResult);
	}

	public static void getSchoolData(Context context, String url, Object params, Callback callback, boolean progress, boolean toast, boolean isPost) {
		request(context, url, params, callback, progress, toast, isPost, SetClassObject::getSchoolData);
	}

	public static void getGradeData(Context context, String url, Object params, Callback callback, boolean progress, boolean toast, boolean isPost) {
		// BookObject parsers serve this method, getSetBookData and getWorkBookData.
		request(context, url, params, callback, progress, toast, isPost, BookObject::getGradeData);
	}

	public static void getSetBookData(Context context, String url, Object params, Callback callback, boolean progress, boolean toast, boolean isPost) {
		request(context, url, params, callback, progress, toast, isPost, BookObject::bookSetData);
	}

	public static void getWorkBookData(Context context, String url, Object params, Callback callback, boolean progress, boolean toast, boolean isPost) {
		// BookObject.setWorkBookData is used as the parser, called with the envelope like every
		// other parser here.
		request(context, url, params, callback, progress, toast, isPost, BookObject::setWorkBookData);
	}

	public static void login(Context context, String url, Object params, Callback callback, boolean progress, boolean toast, boolean isPost) {
		// LoginObject parsers serve both this method and getNewPassWord.
		request(context, url, params, callback, progress, toast, isPost, LoginObject::getLoginResultBean);
	}

	public static void getNewPassWord(Context context, String url, Object params, Callback callback, boolean progress, boolean toast, boolean isPost) {
		request(context, url, params, callback, progress, toast, isPost, LoginObject::getRepassData);
	}

	public static void getStuHomeData(Context context, String url, Object params, Callback callback, boolean progress, boolean toast, boolean isPost) {
		// CommunicateObject parsers serve this method, getPersonData and getStuContentData.
		request(context, url, params, callback, progress, toast, isPost, CommunicateObject::getHomeData);
	}

	public static void getPersonData(Context context, String url, Object params, Callback callback, boolean progress, boolean toast, boolean isPost) {
		request(context, url, params, callback, progress, toast, isPost, CommunicateObject::getCommuStuDatas);
	}

	public static void getStuContentData(Context context, String url, Object params, Callback callback, boolean progress, boolean toast, boolean isPost) {
		request(context, url, params, callback, progress, toast, isPost, CommunicateObject::getStuContent);
	}

	public static void getSummerData(Context context, String url, Object params, Callback callback, boolean progress, boolean toast, boolean isPost) {
		// Uses SummerObject.getRegistInfo, not the DomainObject parser of the same name that
		// getRegistData uses.
		request(context, url, params, callback, progress, toast, isPost, SummerObject::getRegistInfo);
	}

	public static void getWrokListData(Context context, String url, Object params, Callback callback, boolean progress, boolean toast, boolean isPost) {
		// WorkManageObject parsers serve the task list, task class, workbook source and
		// published-test lookups, from here through getPubTestData.
		request(context, url, params, callback, progress, toast, isPost, WorkManageObject::getTasKListData);
	}

	public static void getTaskClassData(Context context, String url, Object params, Callback callback, boolean progress, boolean toast, boolean isPost) {
		request(context, url, params, callback, progress, toast, isPost, WorkManageObject::getTaskClass);
	}

	public static void getworkBookSourceData(Context context, String url, Object params, Callback callback, boolean progress, boolean toast, boolean isPost) {
		request(context, url, params, callback, progress, toast, isPost, WorkManageObject::getWorkBookSource);
	}

	public static void getPubTestData(Context context, String url, Object params, Callback callback, boolean progress, boolean toast, boolean isPost) {
		// The parser is spelled getPutTestData in WorkManageObject.
		request(context, url, params, callback, progress, toast, isPost, WorkManageObject::getPutTestData);
	}

	public static void getVersionCheck(Context context, String url, Object params, Callback callback, boolean progress, boolean toast, boolean isPost) {
		// The data field's JSON text is read straight into a VersionCheck with a new Gson.
		// Malformed JSON makes Gson throw, which ends in onFail.
		request(context, url, params, callback, progress, toast, isPost, resultBean -> new Gson().fromJson(resultBean.getData(), VersionCheck.class));
	}

	public static void getTime(Context context, String url, Object params, Callback callback, boolean progress, boolean toast, boolean isPost) {
		// onSuccess receives the data string itself with no parsing, so this path never turns a
		// success into onFail.
		request(context, url, params, callback, progress, toast, isPost, ResultBean::getData);
	}

	public static void getResultBean(Context context, String url, Object params, Callback callback, boolean progress, boolean toast, boolean isPost) {
		// The envelope passes through unchanged, so onSuccess receives a ResultBean, just as
		// onFail does. changeName and update below behave the same way.
		request(context, url, params, callback, progress, toast, isPost, resultBean -> resultBean);
	}

	public static void changeName(Context context, String url, Object params, Callback callback, boolean progress, boolean toast, boolean isPost) {
		request(context, url, params, callback, progress, toast, isPost, resultBean -> resultBean);
	}

	public static void update(Context context, String url, Object params, Callback callback, boolean progress, boolean toast, boolean isPost) {
		request(context, url, params, callback, progress, toast, isPost, resultBean -> resultBean);
	}
}
