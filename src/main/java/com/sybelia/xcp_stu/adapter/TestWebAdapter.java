/*
 * Renders each PubtestData as a list row holding a WebView page and three labels for type,
 * workbook name and level. getView stores the row's item and its number prefix in the fields
 * pubtestData and tabPosition. getHtml and the two question builders then read those fields, so
 * they give the right output only right after getView has set them for the same row. The page is
 * GetHtmlTools' head, then content chosen by the item's display code, then GetHtmlTools' bottom.
 */
package com.sybelia.xcp_stu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.javabean.test.Ask;
import com.sybelia.xcp_stu.prim_math.javabean.workManage.PubtestData;
import com.sybelia.xcp_stu.prim_math.webtools.GetHtmlTools;
import com.sybelia.xcp_stu.utils.GlobalTools;
import com.sybelia.xcp_stu.utils.LogUtil;

import java.util.List;

public class TestWebAdapter extends BaseAdapter {

	Context context = null;
	/**
	 * Base URL for the loaded page, so relative links in the generated HTML resolve against the
	 * app's asset folder.
	 */
	private String browserJSUrl = "file:///android_asset/";
	private List<PubtestData> pubtestDatas = null;
	private List<PubtestData> seltestDatas = null;
	/**
	 * Item being drawn; written by getView and read by getHtml and both question builders.
	 */
	private PubtestData pubtestData = null;
	private String tabPosition = "";
	private LayoutInflater mInflater;

	public TestWebAdapter(Context context, List<PubtestData> pubtestDatas,
			List<PubtestData> seltestDatas) {
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		this.pubtestDatas = pubtestDatas;
		this.seltestDatas = seltestDatas;
	}

	@Override
	public int getCount() {
		// pubtestDatas must be non-null; its size is the number of rows.
		return pubtestDatas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index itself, boxed as an Integer, not the PubtestData stored at it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// One-based prefix for the question title: row index 0 gives "1、", index 4 gives "5、".
		tabPosition = String.valueOf(position + 1) + "、";
		pubtestData = pubtestDatas.get(position);
		ViewHolder holder;
		holder = new ViewHolder();
		// Every call inflates a new row and ignores convertView, so the holder set as tag is
		// always fresh and no highlight carries over from another item.
		convertView = mInflater.inflate(R.layout.view_test_web_item, null);
		holder.test_web = (WebView) convertView.findViewById(R.id.test_web);
		holder.test_level = (TextView) convertView
				.findViewById(R.id.test_level);
		holder.test_type = (TextView) convertView.findViewById(R.id.test_type);
		holder.test_source = (TextView) convertView
				.findViewById(R.id.test_source);
		holder.web_item_layout = (LinearLayout) convertView
				.findViewById(R.id.web_item_layout);
		convertView.setTag(holder);
		// 加载工具
		String type = GlobalTools.getType(pubtestData.getDisplay());
		holder.test_type.setText(type);
		holder.test_source.setText(pubtestData.getWorkbook_name());
		// The level label is the same fixed text for every item.
		holder.test_level.setText("简单");
		// 加载WEB
		holder.test_web.getSettings().setJavaScriptEnabled(true);
		holder.test_web.loadDataWithBaseURL(browserJSUrl, getHtml(tabPosition),
				"text/html", "UTF-8", null);
		WebSettings webSettings = holder.test_web.getSettings();
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 使用本地缓存
		// getIs_select must be non-null; "1" highlights the row, and any other value keeps the
		// layout's own background.
		if (pubtestData.getIs_select().equals("1")) {
			holder.web_item_layout.setBackgroundColor(context.getResources()
					.getColor(R.color.select_color));
		}
		return convertView;
	}

	/**
	 * 获取最终的HTML字符串
	 * 
	 * @return 最终的HTML字符串
	 */
	public String getHtml(String position) {

		String html_head = GetHtmlTools.getHtmlHead(0);// 获取HTMLHEAD部分的字符串
		String html_bottom = GetHtmlTools.getHtmlBottom();// 获取HTMLBOTTOM部分的字符串
		String html_content = "";// HTML内容部分的字符串
		// 根据不同的题类别获取CONTENT部分数据
		int type = -1;
		// Display codes "1" and "2" both lead to the choice builder and "3" to the ask builder;
		// any other code leaves type at -1, so the page is only head and bottom with no content.
		switch (pubtestData.getDisplay()) {
		case "1":
			type = 0;
			break;
		case "2":
			type = 1;
			break;
		case "3":
			type = 2;
			break;
		}
		switch (type) {
		case 0:// 自由选项
			html_content = getChoiceQuestionHtml(position);
			break;
		case 1:// 四个选项
			html_content = getChoiceQuestionHtml(position);
			break;
		case 2:// 问答开始
			html_content = getAskQuestionHtml(position);
			break;
		}
		// 拼接到一块，形成最终HTML
		String html = html_head + html_content + html_bottom;
		LogUtil.showPrint("组拼================" + html);
		return html;
	}

	/**
	 * 取得选择题的HTML，不限选择数量
	 * 
	 * @return
	 */
	private String getChoiceQuestionHtml(String position) {
		String html_question = "";
		String choiceText = "";
		// 获取题干中内容部分
		if (pubtestData.getQuestion() != null) {
			if ("".equals(pubtestData.getQuestion().getContent())) {
				choiceText = "";
			} else {
				choiceText = pubtestData.getQuestion().getContent();
			}
		}

		// 题干
		String html = GetHtmlTools.getQuestionTitleHtml(position + choiceText,
				"", "");

		// 小题
		List<Ask> ask_list = pubtestData.getAsks();

		// getAsks must be non-null; each sub-question's HTML is appended in list order.
		for (int i = 0; i < ask_list.size(); i++) {

			Ask ask = ask_list.get(i);
			String num = "";
			// Sub-questions are numbered "(1)", "(2)" and so on only when there are at least two;
			// a lone one gets no number.
			if (pubtestData.getAsks().size() > 1) {
				num = "(" + (i + 1) + ")";
			} else {
				num = "";
			}
			html_question = html_question + getOneSelectQuestionHtml(ask, num);
		}

		html += html_question;

		return html;
	}

	/**
	 * 取得一个选择题小题的HTML
	 * 
	 * @param ask
	 * @param num
	 * @return String
	 */
	private String getOneSelectQuestionHtml(Ask ask, String num) {

		String table = GetHtmlTools.getOneSelectQuestionHtml(ask, num);
		return table;
	}

	/**
	 * 取得问答题的HTML
	 * 
	 * @return
	 */
	private String getAskQuestionHtml(String tabPosition) {
		String html_question = "";
		String ask_iamge_url = "";
		String question_title = "";
		String img_url = "";
		// When a question is present, its images object must be non-null, since the URL is read
		// without a check.
		if (pubtestData.getQuestion() != null) {
			question_title = pubtestData.getQuestion().getContent();
			img_url = pubtestData.getQuestion().getImages().getUrl();
		}
		String html = GetHtmlTools.getQuestionTitleHtml(
				tabPosition + question_title, img_url, "");

		for (int i = 0; i < pubtestData.getAsks().size(); i++) {

			Ask ask = pubtestData.getAsks().get(i);
			// Each ask needs a subject with a non-null image; that URL goes into the ask's HTML.
			ask_iamge_url = ask.getSubject().getImage().getUrl();
			String askNumber = "";
			// 获取题目数量，如果大于1的话，加上序号
			if (pubtestData.getAsks().size() > 1) {
				askNumber= "(" + (i + 1) + ")";
			} else {
				askNumber = "";
			}

			// Each sub-question is rendered from its ask id, its numbered text (for example "(2)"
			// plus the subject content) and its image URL.
			html_question = html_question
					+ GetHtmlTools.getErrorAskHtml(ask.getAsk_id(), askNumber
							+ ask.getSubject().getContent(), ask_iamge_url);
		}

		html += html_question;

		return html;
	}

	/**
	 * Holds the row's views; it is set as the row tag, though getView never reads it back.
	 */
	class ViewHolder {
		WebView test_web;
		LinearLayout web_item_layout;
		TextView test_level;
		TextView test_type;
		TextView test_source;
	}
}
