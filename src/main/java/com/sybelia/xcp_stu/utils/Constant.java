/*
 * Collects app-wide settings: the server base URL and relative API paths that callers join to a
 * host, subject ids, the photo file path and integer codes for the set-up screens. Paths ending in
 * "=" or "?" expect query values to be appended. GradeInfoFragment, for example, appends a subject
 * id and "&grade=" to getBookListInterf. Most fields are mutable statics, so any code can reassign
 * them at runtime.
 */
package com.sybelia.xcp_stu.utils;

import android.os.Environment;

import com.sybelia.xcp_stu.api.ConnectToServer;

/**
 * Holds only static members and is never instantiated by the code here.
 */
public class Constant {
	public static int VERSION_SDK = 5;	
	/**
	 * 当前版本号,老版本api用来管理版本号
	 */
	public static final int CUR_VRSION_API = 8;

	public static String httpStrOpen = "http://android.app-server.example";
	/**
	 * Copied from ConnectToServer.BASE_URL when Constant is initialized, so this field keeps that
	 * value unless it is reassigned.
	 */
	public static String httpStr = ConnectToServer.BASE_URL;

	/**
	 * Subject ids as strings, ready to append to query parameters such as subject_id=.
	 */
	public static final String MID_MATH_ID = "22";
	public static final String PRIM_MATH_ID = "21";
	public static final String PRIM_ENG = "91";

	public static String loginInterf = "/account/post/login/s/";
	public static String changeNasme = "/account/post/name/";
	public static String AD_URL = "/tea/system/ad/";
	/**
	 * Ends with "city_id=", so the caller appends the id directly.
	 */
	public static String registCityInterf = "/tea/account/register/city/?city_id=";
	/**
	 * Ends with "?", so the caller supplies the whole query string.
	 */
	public static String registCountyInterf = "/tea/account/register/city/?";
	public static String registSchoolInterf = "/tea/account/register/";
	/**
	 * Contains a literal %ID token, which has to be replaced by a real id before the path is
	 * requested.
	 */
	public static String registClassInterf = "/tea/account/register/%ID/schoolclass/";
	public static String isRegistInterf = "/tea/account/register/mobile/?phone_number=";
	public static String registInterf = "/tea/account/register/";
	public static String resetPwdGetCode = "/account/reset_password/vcode/";
	public static String resetPwd = "/tea/account/reset_password/";
	public static String subManageInterf = "/account/post/profile/";
	public static String adviceInterf = "/account/post/feedback/";
	public static String newVersonInterf = "/system/version/?type=7";
	public static String downloadAppInterf = "/tea/system/download/?downtype=2";
	public static String setClassInterf = "/tea/account/reset_class/";
	public static String getSubInterf = "/tea/account/ziyuan/subjectlist/";
	public static String getWorkSubInterf = "/tea/account/ziyuan/workbook/subjectlist/";
	/**
	 * Callers append the subject id and then "&grade=" plus the grade id.
	 */
	public static String getBookListInterf = "/tea/account/ziyuan/booklist/?subject_id=";
	public static String setBookInterf = "/tea/account/setuserbook/";
	/**
	 * Callers append the book id.
	 */
	public static String getWorkBookInterf = "/tea/account/ziyuan/getworkbook/?book_id=";
	public static String getGoldInfo = "/tea/gift/";
	public static String setWorkBookInterf = "/tea/account/setworkbook/";
	public static String getCatalogInterf = "/tea/math/catalog/";
	public static String getWorkBookCatalogInterf = "/tea/math/workbook/catalog/";
	public static String getAccountSMSpass = "/account/post/vcode/";
	public static String getNewPass = "/account/post/findpwd/";
	public static String getSystemInfoInterf = "/tea/system/msg/";
	/**
	 * An asset URL scheme used for local pages, not a server path.
	 */
	public static String browserJSUrl = "file:///android_asset/";

	/**
	 * 主页部分
	 */
	public static String getMenuData = "/tea/index/";
	public static String getSituationInterf = "/tea/math/class/";
	/**
	 * 学生练习部分
	 */
	public static String getAnalysisInterf = "/tea/math/workbook/analysis/rank/";
	public static String getTaskAnalysisClassInterf = "/tea/math/task/get_class/";
	public static String getQuesAnalysisInterf = "/tea/math/workbook/analysis/question/";
	public static String getKnowAnalysisInterf = "/tea/math/workbook/analysis/knowledge/";
	public static String getFocus = "/tea/math/focus/";
	public static String getStuChapterMore = "/tea/math/workbook/analysis/detail/question/";
	public static String getStuKnowInterf = "/tea/math/workbook/analysis/detail/knowledge/";
	public static String getStuQuesAddInterf = "/tea/math/workbook/analysis/question/stat/";
	public static String getStuQuesAnalyInterf = "/tea/math/workbook/analysis/question/explain/";
	public static String getStuKnowExpInterf = "/tea/math/workbook/analysis/knowledge/explain/";
	/**
	 * Callers append the catalog id after "cid=".
	 */
	public static String getWorkBookSourceInterf = "/tea/math/task/source/?cid=";
	/**
	 * Callers append the ids after "cids=".
	 */
	public static String getPubTestInterf = "/tea/math/task/questions/?cids=";
	/**
	 * Ends with "?", so the caller supplies all query parameters.
	 */
	public static String getTaskListInterf = "/tea/math/task/list/?";
	public static String getTaskClassRank = "/tea/math/task/rank/";//本班成绩
	public static String getSendTaskInterf = "/tea/math/task/add_task/";
	public static String getTaskAnalyQuestion = "/tea/math/task/question/";//作业统计
	public static String getTaskAnalyQuestionStat = "/tea/math/task/question/stat/";//题目难度
	/**
	 * Holds the same string as getTaskAnalyQuestion, so both fields request the same path.
	 */
	public static String getTaskAnalyQuestionExplain = "/tea/math/task/question/";//综合分析
	public static String getTaskAnalyKnowledge = "/tea/math/task/knowledge/";//知识点
	public static String getCommunicateInterf = "/tea/communicate/list/1/";//班级通信
	public static String getCommuStuInterf = "/tea/communicate/students/";//加载学生列表
	public static String sendStudentCommuContentInterf = "/tea/communicate/send/";//发送群发内容给学生
	public static String getStudenContent = "/tea/communicate/detail/";//里面的聊天内容列表
	public static String deleteStuInfo = "/tea/communicate/delete/";//删除聊天内容
	public static String deleteTaskInterf = "/tea/math/task/cancel_task/";//撤回作业
	public static String getServerTime = "/tea/math/task/servertime/";
	public static String bindDevice = "/getui/bind_device/";
	public static String getClassList = "/tea/account/classlist/";
	public static String quitClass = "/tea/account/quitclass/";
	/**
	 * 暑期作业接口
	 */
	public static String sendSummerPaper = "/tea/active/vacation/task/papers/";
	public static String summerPaperList = "/tea/active/vacation/task/list/";
	public static String sendSummer = "/tea/active/vacation/task/post/submit/";
	public static String getSummerTaskAnalysisClassInterf = "/tea/active/vacation/task/get_class/";
	public static String getSummerTaskClassRank = "/tea/active/vacation/task/rank/";//本班成绩
	public static String getSummerTaskAnalyQuestionStat = "/tea/active/vacation/task/question/stat/";//题目难度
	/**
	 * Holds the same path as getSummerTaskAnalyQuestion's counterpart pattern under the vacation
	 * prefix, and it differs from the stat path only by the missing "stat/".
	 */
	public static String getSummerTaskAnalyQuestion = "/tea/active/vacation/task/question/";//综合分析
	public static String getSummerTaskAnalyKnowledge = "/tea/active/vacation/task/knowledge/";//知识点

	
	/**
	 * 图片路径
	 */
	public static String PHOTOPATH = Environment.getExternalStorageDirectory()
	.getAbsolutePath() + "/photo.png";

	/**
	 * Distinct codes from 0 to 10 that tell the set-up screens apart; each value appears only once
	 * in this group.
	 */
	public static final int BOOK = 0;
	public static final int WORKBOOK = 1;
	public static final int AREA = 2;
	public static final int SCHOOL = 3;
	public static final int CLASS = 4;
	public static final int CLASS_SET = 5;
	public static final int GRADE = 6;
	public static final int COUNTY = 7;
	public static final int CITY = 8;
	public static final int PROVINCE = 9;
	public static final int OPENSUB = 10;

	/**
	 * Shares the value 0 with BOOK, so it cannot be told apart from BOOK by comparing values.
	 */
	public static final int Earth = 0;
}
