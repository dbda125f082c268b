/*
 * Shows a set of workbook questions as swipeable pages, each a WebView filled with generated HTML,
 * alongside a grid answer sheet that the top bar shows and hides. Each bean's is_select flag holds
 * the selection; swiping the gallery or tapping the grid sets the flags and rebuilds the grid
 * adapter from them. Page HTML is built by getHtml and its helpers from the shared
 * workbookQuestionBean field, which WebViewAdapter.getView assigns just before calling getHtml.
 * Video links in a page call back through JSInterface to open a full-screen player.
 */
package com.sybelia.xcp_stu.prim_math.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.BaseActivity;
import com.sybelia.xcp_stu.adapter.GridViewAdapter;
import com.sybelia.xcp_stu.javabean.WorkBookKnowledgeBean;
import com.sybelia.xcp_stu.javabean.test.Ask;
import com.sybelia.xcp_stu.prim_math.javabean.workbook.WorkBookQuestionBean;
import com.sybelia.xcp_stu.prim_math.javabean.workbook.WorkBookQuestionResultBean;
import com.sybelia.xcp_stu.prim_math.webtools.GetHtmlTools;
import com.sybelia.xcp_stu.utils.AllScreenPlayVideoActivity;
import com.sybelia.xcp_stu.utils.Constant;
import com.sybelia.xcp_stu.utils.GlobalTools;
import com.sybelia.xcp_stu.utils.LogUtil;
import com.sybelia.xcp_stu.utils.MyGallery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.KJBitmap;

public class WorkBookAppraiseActivity extends BaseActivity {
	private Bundle bundle = null;
	/**
	 * Base URL passed to loadDataWithBaseURL, so relative references in the generated pages
	 * resolve against the app's assets folder.
	 */
	private String browserJSUrl = "file:///android_asset/";
	/**
	 * Current question read by getHtml and every HTML helper. getView writes it, so it holds the
	 * page most recently built, which is not necessarily the page on screen.
	 */
	private WorkBookQuestionBean workbookQuestionBean = null;
	private List<WorkBookQuestionBean> workbookQuestionBeanlist = null;
	List<WorkBookKnowledgeBean> knowledge_list =null;
	private GridView gridView = null;
	private GridViewAdapter gridViewAdapter = null;
	private ArrayList<Map<String, String>> adapterData = null;
	private MyGallery gallery;
	private RelativeLayout paly_layout;
	private ImageView play_img, video_image, top_btnback,top_pop;
	private TextView top_infotxt;
	private LinearLayout tipNum_layout;
	private KJBitmap kjBitmap;
	private String is_open = "";
	String name ="";
	int select_pos = 0;
	Intent intent;
	/**
	 * Deserialized from the intent extras; the question list used by the gallery, the grid and the
	 * adapter data comes from it.
	 */
	WorkBookQuestionResultBean workBookQuestionResultBean = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_study);
		init();
	}

	private void init() {
		kjBitmap = new KJBitmap();
		// init requires the intent to carry extras with the keys "is_open",
		// "workbookQuestionBeanlist" and "name"; without a bundle or the result bean, the calls
		// below throw.
		bundle = getIntent().getExtras();
		is_open = bundle.getString("is_open");
		workBookQuestionResultBean = (WorkBookQuestionResultBean) bundle.getSerializable("workbookQuestionBeanlist");
		workbookQuestionBeanlist = workBookQuestionResultBean.getWorkbookQuestionBeanlist();
		name = bundle.getString("name");
		top_infotxt = (TextView) findViewById(R.id.top_infotxt);
		top_infotxt.setText(name);
		top_btnback = (ImageView) findViewById(R.id.top_btnback);
		top_pop = (ImageView) findViewById(R.id.top_pop);
		top_pop.setVisibility(View.VISIBLE);
		top_pop.setBackgroundResource(R.drawable.selector_top_answer_sheet);
		
		tipNum_layout = (LinearLayout) findViewById(R.id.tipNum_layout);
		tipNum_layout.setVisibility(View.GONE);
		// Tapping the top-right icon toggles the answer sheet between VISIBLE and GONE, the same
		// toggle setVisible performs.
		top_pop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(tipNum_layout.getVisibility()==View.VISIBLE){
					tipNum_layout.setVisibility(View.GONE);
				}else{
					tipNum_layout.setVisibility(View.VISIBLE);
				}
			}
		});
		
		gallery = (MyGallery)findViewById(R.id.webGallery);
		gallery.setAdapter(new WebViewAdapter(this, Constant.browserJSUrl, workbookQuestionBeanlist));
		// Marks the first question selected before any swipe, so the list must be non-empty or
		// get(0) throws.
		initGridView();

		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Selecting a page sets its flag to "true" and every other flag to "false", so
				// exactly one grid cell is marked; a new adapter is then built from freshly made
				// maps.
				workbookQuestionBeanlist.get(position).setIs_select("true");
				for (int i = 0; i < workbookQuestionBeanlist.size(); i++) {
					if(position != i){
						workbookQuestionBeanlist.get(i).setIs_select("false");
					}
				}
				initAdapterData();
				gridViewAdapter = new GridViewAdapter(WorkBookAppraiseActivity.this, adapterData);
				gridView.setAdapter(gridViewAdapter);
				gridViewAdapter.notifyDataSetChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
		
		// The play area and its image are used by setVideoView.
		paly_layout = (RelativeLayout) findViewById(R.id.paly_layout);
		play_img = (ImageView) findViewById(R.id.play_img);
	}
	
	/**
	 * Binds the answer-sheet grid; a tap jumps the gallery to the same index, because grid cells
	 * and gallery pages share one ordering.
	 */
	private void initGridView() {
		gridView = (GridView) findViewById(R.id.error_gridView);
		workbookQuestionBeanlist.get(0).setIs_select("true");
		initAdapterData();
		gridViewAdapter = new GridViewAdapter(this, adapterData);
		gridView.setAdapter(gridViewAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Moving the gallery may also fire onItemSelected. Both paths write the same
				// flags, so the grid ends in the same state either way.
				gallery.setSelection(position);
				workbookQuestionBeanlist.get(position).setIs_select("true");
				for (int i = 0; i < workbookQuestionBeanlist.size(); i++) {
					if(position != i){
						workbookQuestionBeanlist.get(i).setIs_select("false");
					}
				}
				initAdapterData();
				gridViewAdapter = new GridViewAdapter(WorkBookAppraiseActivity.this, adapterData);
				gridView.setAdapter(gridViewAdapter);
				gridViewAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Builds one map per question, in list order, holding its id, a fixed state "4" and its
	 * current is_select flag.
	 */
	private void initAdapterData() {
		ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (int i = 0; i < workbookQuestionBeanlist.size(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("question_id", workbookQuestionBeanlist.get(i).getId());
			map.put("state", "4");
			map.put("is_select", workbookQuestionBeanlist.get(i).getIs_select());
			// Logs the flag joined to the index, e.g. "true0" for the first question when it is
			// selected.
			LogUtil.showPrint(workbookQuestionBeanlist.get(i).getIs_select() +i);
			list.add(map);
		}
		
		// With more than 11 questions the sheet is limited to a quarter of the display height,
		// e.g. 1920 px gives 480 px. With 11 or fewer the layout params are not touched.
		if(workbookQuestionBeanlist.size()>11){
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			int height = wm.getDefaultDisplay().getHeight();
			ViewGroup.LayoutParams params = tipNum_layout.getLayoutParams();
			params.height = height/4;
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			tipNum_layout.setLayoutParams(params);
		}
		
		// Replaces the list rather than changing it, so callers create a new GridViewAdapter
		// afterwards to show the new flags.
		adapterData = list;

	}

	
	/**
	 * Routes clicks by view id: back closes the activity and the top icon toggles the answer
	 * sheet.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_btnback: // 返回
			finish();
			break;
		case R.id.top_pop: // 显示下拉小图
			setVisible();
			break;
		default:
			break;
		}
	}
	
	public void setVisible(){
		if(tipNum_layout.getVisibility()==View.VISIBLE){
			tipNum_layout.setVisibility(View.GONE);
		}else{
			tipNum_layout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Joins a head holding two page functions, a body chosen by display type and a bottom holding
	 * play_video. position is the visible label such as "3、"; workbookQuestionBean must already be
	 * set.
	 */
	public String getHtml(String position) {

		String html_head = "";
		String html_bottom = "";
		String html_content = "";
		
		// These page functions forward to the bridge that getView registers under the name
		// "jsInterface".
		String show_check_result_js = "function show_check_result(ask_id){"
				+ "document.getElementById('result_div_'+ask_id).style.display='block';"
				+ "jsInterface.check_result(ask_id);}";

		String jump_question_js = "function jump_question(question_id,option,id){"
				+ "jsInterface.jump_question(question_id,option);"
				+ "if(id!=null&&id!=''){"
				+ "if(is_first_click){" + "is_first_click=false;"
				+ "document.getElementById(id).setAttribute('class', 'right on');"
				+ "}" + "}" + "}";

		String play_video_js = "function play_video(url) {"
				+ "jsInterface.play_video(url);" + "}";

		html_head = GetHtmlTools.getHtmlHead(0, show_check_result_js,
				jump_question_js);
		html_bottom = GetHtmlTools.getHtmlBottom(play_video_js);

		// Maps "1" and "2" (choice) to 0 and 1 and "3" (question and answer) to 2. Any other value
		// leaves -1, so the page has only head and bottom.
		int display_type = -1;
		String type = workbookQuestionBean.getDisplay_type();
		switch (type) {
		// 1-单选、2-多选
		case "1":
			display_type = 0;
			break;
		case "2":
			display_type = 1;
			break;
		case "3":
			display_type = 2;
			break;
		default:
			break;
		}
		switch (display_type) {
		// 0, 单选
		case 0:
			html_content = getChoiceQuestionHtml(position);
			break;
		// 1、多选
		case 1:
			html_content = getChoiceQuestionHtml(position);
			break;
		// 3、问答
		case 2:
			html_content = getAskQuestionHtml(position);
			break;
		default:
			break;
		}
		String html = html_head + html_content + html_bottom;
		return html;
	}

	/**
	 * 选择题
	 * */
	private String getChoiceQuestionHtml(String position) {
		// has_pub is true when the shared stem has text or an image; the number label then goes on
		// the stem instead of the first ask.
		boolean has_pub = false;
		String html_question = "";
		String html_myanswer = "";
		String html = "";
		String answerhtml = "";
		String choiceText = workbookQuestionBean.getQuestion().getContent();
		String img_url = workbookQuestionBean.getQuestion().getImages().getUrl();
		// An empty stem is rendered without the label so that no bare number appears.
		if (choiceText.equals("") && img_url.equals("")) {
			html = GetHtmlTools.getQuestionTitleHtml(choiceText, img_url, "");
		} else {
			html = GetHtmlTools.getQuestionTitleHtml(position + choiceText,img_url, "");
			has_pub = true;
		}

		List<Ask> ask_list = workbookQuestionBean.getAsk_list();
		for (int i = 0; i < ask_list.size(); i++) {
			Ask ask = ask_list.get(i);
			String num = "";
			// Example with label "2、" and three asks: no stem gives "2、(1)", "(2)", "(3)"; with a
			// stem, the stem reads "2、…" and the asks "(1)" to "(3)". A single ask gets "" with a
			// stem and "2、" without one.
			if (ask_list.size() > 1) {
				if (!has_pub) {
					if (i == 0) {
						num = position + "(" + (i + 1) + ")";
					} else {
						num = "(" + (i + 1) + ")";
					}
				} else {
					num = "(" + (i + 1) + ")";
				}
			} else {
				if (has_pub) {
					num = "";
				} else {
					num = "" + position;
				}
			}
			html_question += getOneSelectQuestionHtml(ask, num);
		}
		String html_video = getAskQuestionVideoHtml(workbookQuestionBean);
		return html + html_question + html_video + answerhtml + html_myanswer;
	}
	
	/**
	 * 选择一个选择题的填空
	 * */
	private String getOneSelectQuestionHtml(Ask ask, String num) {
		// Delegates one ask's table markup to GetHtmlTools with the computed label.
		String table = GetHtmlTools.getOneSelectQuestionHtml(ask, num);
		return table;
	}

	/**
	 * 问答题
	 * */
	private String getAskQuestionHtml(String tab_position) {
		// Uses the same stem and label rules as the choice layout, but each ask is rendered with
		// its id, its label prefixed to the subject text, and the subject image URL.
		boolean has_pub = false;
		String html_question = "";
		String html = "";
		String answerhtml = "";
		String ask_iamge_url = "";
		String question_title = workbookQuestionBean.getQuestion().getContent();
		String img_url = workbookQuestionBean.getQuestion().getImages().getUrl();
		if (question_title.equals("") && img_url.equals("")) {
			html = GetHtmlTools.getQuestionTitleHtml(question_title, img_url, "");
		} else {
			html = GetHtmlTools.getQuestionTitleHtml(tab_position + question_title, img_url, "");
			has_pub = true;
		}

		List<Ask> ask_list = workbookQuestionBean.getAsk_list();
		for (int i = 0; i < ask_list.size(); i++) {
			Ask ask = ask_list.get(i);
			String ask_position = "";
			if (ask_list.size() > 1) {
				if (!has_pub) {
					if (i == 0) {
						ask_position = tab_position + "(" + (i + 1) + ")";
					} else {
						ask_position = "(" + (i + 1) + ")";
					}
				} else {
					ask_position = "(" + (i + 1) + ")";
				}
			} else {
				if (has_pub) {
					ask_position = "";
				} else {
					ask_position = "" + tab_position;
				}
			}
			ask_iamge_url = ask.getSubject().getImage().getUrl();
			html_question += GetHtmlTools.getErrorAskHtml(ask.getAsk_id(),
					ask_position + ask.getSubject().getContent(),
					ask_iamge_url);
		}
		String html_video = getAskQuestionVideoHtml(workbookQuestionBean);
		return html + html_question + html_video + answerhtml;
	}

	/**
	 * 获取题目视频答案
	 * */
	public String getAskQuestionVideoHtml(WorkBookQuestionBean workbookQuestionBean) {
		List<Ask> list = workbookQuestionBean.getAsk_list();
		List<WorkBookKnowledgeBean> knowledgeBeans = workbookQuestionBean
				.getKnowledge_list();
		String html_content = "";
		boolean is_null = false;
		String html = "";
		// The single-ask test checks the video image, while the multi-ask branch below checks the
		// video URL.
		if (list.size() == 1) { // 单独一个问题
			if (TextUtils.isEmpty(list.get(0).getVideo_image())) { // 没有视频，获取知识点视频

				html = getKnowledgeVideo(knowledgeBeans);

			} else {
				html = GetHtmlTools.getVideoHtml("没有解题思路，查看知识讲解",
						list.get(0).getVideo_image(),
						list.get(0).getVideo_url());
			}
		} else { // 多个问
			// Stops at the first ask with a URL, so is_null stays true only when every ask's URL
			// is empty. An empty ask list skips the loop, leaves is_null false and yields an empty
			// content block below.
			for (int i = 0; i < list.size(); i++) {
				Ask ask = list.get(i);
				if (!ask.getVideo_url().equals("")) {
					is_null = false;
					break;
				} else {
					is_null = true;
				}
			}

			if (is_null) { // 多个问题的所有视频为空
				html = getKnowledgeVideo(knowledgeBeans);
			} else { // 多个问题至少一个问题有视频
				int count = 0;
				// Holds the index of the last ask with a video; when count is 1 this is the only
				// such ask.
				int count_position = 0; // 最后一个有视频的问题的位置
				for (int i = 0; i < list.size(); i++) {
					Ask ask = list.get(i);
					if (!ask.getVideo_url().equals("")) {
						count = count + 1;
						count_position = i;
					}
				}
				if (count == 1) {
					Ask ask = list.get(count_position);
					html = GetHtmlTools.getVideoHtml("没有解题思路，查看知识讲解",
							ask.getVideo_image(), ask.getVideo_url());
				} else {
					for (int i = 0; i < list.size(); i++) {
						Ask ask = list.get(i);
						if (!ask.getVideo_url().equals("")) {
							// Entries are numbered by 1-based ask index, e.g. asks 1 and 3 with
							// videos give "第（1）…" and "第（3）…", with ask 2 skipped.
							String name = "第（" + (i + 1) + "）题的题目讲解视频";
							html_content += GetHtmlTools.getVideoListHtml(name,
									ask.getVideo_url());
						}
					}
					html = GetHtmlTools.getContentHtml(html_content);
				}
			}

		}
		return html;
	}

	/**
	 * One knowledge item gives a single player with its image and URL; none gives an empty string;
	 * several give a list of links.
	 */
	public String getKnowledgeVideo(List<WorkBookKnowledgeBean> list) {
		String html = "";
		if (list.size() == 1) { // 一个视频

			html = GetHtmlTools.getVideoHtml("没有解题思路，查看视频讲解", list.get(0)
					.getVideo_image(), list.get(0).getVideo_url());

		} else { //零个或多个视频
			String content = "";
			for (WorkBookKnowledgeBean bean : list) {
				String KnowName = bean.getName();
				// Names longer than 15 characters are cut to their first 15 plus "...", e.g. a
				// 20-character name shows 15 characters and the ellipsis.
				if (bean.getName().length() > 15) {
					KnowName = bean.getName().substring(0, 15) + "...";
				}
				content += GetHtmlTools.getVideoListHtml(
						KnowName, bean
						.getVideo_url());
			}
			if (list.size()==0) {
				html = "";
			}else {
				html = GetHtmlTools.getContentHtml(content);
			}
		}
		return html;
	}

	/**
	 * Shows the play area and makes tapping it open the full-screen player with this knowledge
	 * item's video URL.
	 */
	public void setVideoView(final WorkBookKnowledgeBean workBookKnowledgeBean) {
		paly_layout.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(workBookKnowledgeBean.getVideo_image())) {
			kjBitmap.display(video_image, workBookKnowledgeBean.getVideo_url());
		}
		paly_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Bundle b = new Bundle();
				b.putString("url", workBookKnowledgeBean.getVideo_url());
				jumpToPage(AllScreenPlayVideoActivity.class, b, false);
			}
		});
	}
	
	
	class JSInterface {

		@JavascriptInterface
		public void play_video(String url) {
			// A null or empty URL shows a "no such video" toast; otherwise the player opens with
			// the URL and a length of 0.
			if (TextUtils.isEmpty(url)) {
				GlobalTools.setTaost("暂无此视频", WorkBookAppraiseActivity.this);
			} else {
				Bundle b = new Bundle();
				b.putInt("length", 0);
				b.putString("url", url);
				jumpToPage(AllScreenPlayVideoActivity.class, b, false);
			}
		}
	}
	
	/**
	 * One gallery item per question; getItem and getItemId just return the index.
	 */
	public class WebViewAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		Context context;
		String problemHtml = null;
		private String browserUrl = "";
		private Handler handler = new Handler();
		private String tabPosition = "";
		List<WorkBookQuestionBean> workbookQuestionBeanlist = null;

		public WebViewAdapter(Context context, String browserUrl,List<WorkBookQuestionBean> workbookQuestionBeanlist) {
			this.context = context;
			this.browserUrl = browserUrl;
			this.workbookQuestionBeanlist = workbookQuestionBeanlist;
			mInflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			// A null list yields zero pages rather than throwing.
			return workbookQuestionBeanlist == null ? 0
					: workbookQuestionBeanlist.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Turns the zero-based index into the visible label, e.g. position 0 gives "1、".
			tabPosition = String.valueOf(position +1)+"、";
			// Must come before getHtml below, because the HTML helpers read this activity field
			// rather than taking the bean as an argument.
			workbookQuestionBean = workbookQuestionBeanlist.get(position);
			// Inflates a new view on each call and ignores convertView, so every page gets its own
			// WebView and bridge instance.
			View view = mInflater.inflate(R.layout.view_gallery_item, null);
			ViewHolder holder = new ViewHolder();
			holder.set_item_web = (WebView) view.findViewById(R.id.galleryWeb);
			holder.set_item_web.requestFocus();
			view.setTag(holder);
			holder.set_item_web.getSettings().setJavaScriptEnabled(true);
			holder.set_item_web.addJavascriptInterface(new JSInterface(), "jsInterface");
			// Loads the generated markup against the activity's browserJSUrl, with script enabled
			// above so the page functions can reach the bridge.
			holder.set_item_web.loadDataWithBaseURL(browserJSUrl, getHtml(tabPosition), "text/html", "UTF-8", null);
			return view;
		}
		
		public class ViewHolder {
			public WebView set_item_web;
		}
	}

}
