/*
 * Shows a knowledge point's analysis in two tabs. The count tab is built at once from the
 * KnowAnalysis in the intent and lists students who have and have not mastered the point. The
 * study-analysis tab holds an optional video and an HTML summary, and its data is fetched from the
 * server the first time that tab is tapped. onClick picks the URL, getStuKnowAnalyData fetches it,
 * and initAnalyData fills the video and web views from the stored stuKnowAnalyResult. btn_list and
 * layout_list are filled in the same order, so index 0 is the count tab and index 1 the analysis
 * tab, and changeBtnState depends on that pairing.
 */
package com.sybelia.xcp_stu.prim_math.activity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.BaseActivity;
import com.sybelia.xcp_stu.api.RequestServer;
import com.sybelia.xcp_stu.mid_math.webtools.HtmlTools;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.KnowAnalysis;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.StuKnowAnalyResult;
import com.sybelia.xcp_stu.prim_math.webtools.GetHtmlTools;
import com.sybelia.xcp_stu.utils.AllScreenPlayVideoActivity;
import com.sybelia.xcp_stu.utils.Constant;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.DensityUtils;

/**
 * 小初（学生中长期预习报告）-->知识点分析详情页面
 */
public class StuKnowAnalyActivity extends BaseActivity implements OnClickListener {

	
	/**
	 * Created in initAnalyData and used there to load the video cover image.
	 */
	private FinalBitmap fb;
	private WebView top_webView;	//顶部知识点
	private TextView un_master_member;	//未掌握的人名
	
	private TextView master_member;		//已掌握的人名
	private TextView un_master_num;		//未掌握的所有人数
	private TextView master_num;	//已掌握的所有人数
	private VideoView video_middle_learn=null;	//视频的显示
	private RelativeLayout paly_layout=null;	//视频播放区域
	private WebView web_middle_learn=null;	//知识分析的显示
	private Button stu_k_add_btn;	//“人数统计"按钮
	private Button stu_k_analy_btn;	//“学情分析”按钮
	
	private LinearLayout stu_know_add_layout;	//“人数统计”布局
	private LinearLayout videoVideo_layout;		//“知识分析”布局
	private TextView all_show_text=null;	//视频分析全屏显示按钮
	/**
	 * Tab buttons here and their panels in layout_list; both lists are filled in the same order,
	 * so one index names a button and its panel.
	 */
	private List<Button> btn_list=new ArrayList<Button>();
	private List<LinearLayout> layout_list=new ArrayList<LinearLayout>();
	private List<String> master=null;
	private List<String> n_master=null;
	private String unit_class_name="";
	/**
	 * Stays null until a fetch succeeds; onClick treats the null as the signal to request data.
	 */
	StuKnowAnalyResult stuKnowAnalyResult=null;
	/**
	 * Starts at 0 because initUi styles the count tab as selected by hand.
	 */
	private int curPosition=0;	//当前选中的tab
	private KnowAnalysis knowAnalysis;
	private Bundle bundle=null;
	private String know_id="";
	String Html=null;
	String problem="";
	/**
	 * Playback position in milliseconds, read just before opening full-screen playback.
	 */
	private int cur_length=0;
	/**
	 * Cleared by the first tap on the play area or the play image. Until initAnalyData replaces
	 * the play area listener, later taps on the play area pause the video.
	 */
	private boolean is_first_click_play=true;	//是否第一次点击播放
	private MediaController mediaController=null;
	/**
	 * Assigned only in initAnalyData. The player listeners that dismiss it can only fire after a
	 * video URI is set there, and that happens after the assignment.
	 */
	private ProgressDialog progressDialog;
	private String _from="";
	/**
	 * Base URL for the title page, so relative references in the generated HTML resolve against
	 * the app's assets folder.
	 */
	private String browserJSUrl = "file:///android_asset/";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUi();
	}
	/**
	 * 初始化布局
	 */
	private void initUi() {
	
		setContentView(R.layout.activity_stu_k_analy);
		// Precondition: the intent must carry the bean extra, because its name and student lists
		// are read directly below.
		bundle=getIntent().getExtras();
		unit_class_name = bundle.getString("class_name");
		knowAnalysis=(KnowAnalysis) bundle.getSerializable("bean");
		know_id=bundle.getString("know_id");
		_from=bundle.getString("from");
		top_webView=(WebView)findViewById(R.id.top_webView);
		top_webView.setHorizontalScrollBarEnabled(false);
        top_webView.setVerticalScrollBarEnabled(false);
	    // Wraps the knowledge point name in a caption div between the shared header and footer
	    // markup.
	    String hmtlTitle = HtmlTools.getWebTitleTop()+ "<div class=\"caption\">\n" + knowAnalysis.getKnow_name()+ "</div>" +HtmlTools.getHtmlBottom();
        //加载html
		top_webView.getSettings().setJavaScriptEnabled(true);
        top_webView.loadDataWithBaseURL(browserJSUrl, hmtlTitle, "text/html", "UTF-8", null);
		n_master=knowAnalysis.getN_master();
		master=knowAnalysis.getMaster();
		un_master_member=(TextView)findViewById(R.id.un_master_member);	//未掌握的人名
		master_member=(TextView)findViewById(R.id.master_member);		//已掌握的人名
		un_master_num=(TextView)findViewById(R.id.un_master_num);		//未掌握的人数
		master_num=(TextView)findViewById(R.id.master_num);				//已掌握的人数
		video_middle_learn=(VideoView) findViewById(R.id.video_middle_learn);	//视频的显示
		web_middle_learn=(WebView)findViewById(R.id.web_middle_learn);		//知识分析的显示
		 // Keeps an 854:480 frame at full screen width. The multiply comes first so integer
		 // division loses little; for example, width 1080 gives 1080*480/854 = 607 px.
		 int h=DensityUtils.getScreenW(this)*480/854;
			video_middle_learn.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,h));
			// The play image gets the same height so it covers the video area exactly.
			findViewById(R.id.play_img).setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,h));
			video_middle_learn.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				
				@Override
				public void onPrepared(MediaPlayer arg0) {
					
					// Hides the buffering dialog once the video is ready to play.
					progressDialog.dismiss();
				}
			});
			video_middle_learn.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer arg0, int what, int extra) {
					progressDialog.dismiss();
					// Returning false leaves the error to VideoView's default handling after the
					// dialog is closed.
					return false;
				}
			});
		
		
		
		
		stu_k_add_btn=(Button)findViewById(R.id.stu_k_add_btn);		//“人数统计"按钮
		stu_k_add_btn.setOnClickListener(this);
		stu_k_analy_btn=(Button)findViewById(R.id.stu_k_analy_btn);	//“学情分析”按钮
		stu_k_analy_btn.setOnClickListener(this);		
		btn_list.add(stu_k_add_btn);
		btn_list.add(stu_k_analy_btn);
		// Marks the count tab as selected, matching curPosition 0 and the count panel shown first.
		btn_list.get(0).setBackgroundColor(getResources().getColor(R.color.btn_color));
		btn_list.get(0).setTextColor(getResources().getColor(R.color.white));
		paly_layout=(RelativeLayout)findViewById(R.id.paly_layout);		//视频播放区域
		

		
		videoVideo_layout=(LinearLayout)findViewById(R.id.videoVideo_layout);	//“知识分析”布局
		stu_know_add_layout=(LinearLayout)findViewById(R.id.stu_know_add_layout);	//“人数统计”布局
		all_show_text=(TextView)findViewById(R.id.all_screen_tv);
		// Play-or-pause toggle in use before analysis data arrives; initAnalyData replaces it with
		// a listener that only starts playback.
		paly_layout.setOnClickListener(new OnClickListener() {
			@TargetApi(16)
			@Override
			public void onClick(View v) {
				 if(is_first_click_play){
					is_first_click_play=false;
					// Clears the background, where initAnalyData may have put the cover image, so
					// the video frames show.
					video_middle_learn.setBackground(null);
					paly_layout.findViewById(R.id.play_img).setVisibility(View.GONE);
					video_middle_learn.start();
					}else{
						video_middle_learn.pause();
					}
			}
		});
		// Setting a listener, even an empty one, makes the VideoView clickable, so taps on it are
		// consumed there and not passed to the play area behind it.
		video_middle_learn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
			}
		});
		paly_layout.findViewById(R.id.play_img).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Unlike the play area, the play image always starts playback and never pauses it.
				is_first_click_play=false;
				video_middle_learn.setBackground(null);
				paly_layout.findViewById(R.id.play_img).setVisibility(View.GONE);
				video_middle_learn.start();
			}
		});
		// Added in button order: index 0 is the count panel and index 1 the analysis panel.
		layout_list.add(stu_know_add_layout);
		layout_list.add(videoVideo_layout);
		initCountData();
		

	
	}
	/**
	 * 加载人数统计的数据
	 */
	public void initCountData(){
		// Shows the class name followed by the count; for example, two unmastered students give
		// "<class> 2名", and an empty list shows 0.
		un_master_num.setText(unit_class_name + " " + n_master.size() +"名");
		master_num.setText(unit_class_name + " " + master.size() + "名");
		String m_text="";
		for(int i=0;i<n_master.size();i++){
			// Each name is followed by the separator, so [A, B] becomes "A、B、" with a trailing
			// one; an empty list leaves the text empty.
			m_text=m_text+n_master.get(i)+"、";
		}
		un_master_member.setText(m_text);
		String u_text="";
		for(int i=0;i<master.size();i++){
			u_text=u_text+master.get(i)+"、";
		}
		master_member.setText(u_text);
	}
	/**
	 * 加载学情分析的数据
	 */
	public void initAnalyData(){
		// Runs on each successful fetch. The dialog is created before any video URI is set, so the
		// prepare and error listeners always find it.
		progressDialog = ViewInject.getprogress(this, "正在缓冲...", false);
		fb = FinalBitmap.create(this);
		// The cover image is loaded only when a URL is given; otherwise the view keeps its default
		// background.
		if(!TextUtils.isEmpty(stuKnowAnalyResult.getVideo_image()))
		{
			fb.display(video_middle_learn, stuKnowAnalyResult.getVideo_image());
		}
		
		// With no video URL, the video and the full-screen button are hidden and no URI is
		// set.
		if(TextUtils.isEmpty(stuKnowAnalyResult.getVideo_url()))
		{
			video_middle_learn.setVisibility(View.GONE);
			all_show_text.setVisibility(View.GONE);
			progressDialog.dismiss();
		}
		else
		{
	    // With a URL, playback is prepared but not started; it waits for a tap on the play area or
	    // the play image.
	    Uri uri = Uri.parse(stuKnowAnalyResult.getVideo_url());
	    mediaController = new MediaController(this);
	    video_middle_learn.setMediaController(mediaController);
	    video_middle_learn.setVideoURI(uri);
	    video_middle_learn.requestFocus();
		}
	    // When there is no video, this also hides the whole play area, play image included.
	    if(TextUtils.isEmpty(stuKnowAnalyResult.getVideo_url())){
	    	paly_layout.setVisibility(View.GONE);
	    	all_show_text.setVisibility(View.GONE);
	    }
      

		// An empty content string is replaced by a fixed notice, so the web view is never blank.
		if(TextUtils.isEmpty(stuKnowAnalyResult.getContent())) {
			problem= "亲，暂时没有知识归纳哦";
		}
		else
			problem=stuKnowAnalyResult.getContent();
	    String contentHtml = GetHtmlTools.getQuestionTitleHtml(problem, "", "");
		Html = GetHtmlTools.getHtmlHead(0) + contentHtml
					+ GetHtmlTools.getHtmlBottom();
		// Unlike the title page, this page has a null base URL, so relative references in it have
		// no asset folder to resolve against.
		web_middle_learn.loadDataWithBaseURL(null, Html, "text/html", "UTF-8", null);
		all_show_text.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				 // Pauses first so that the position read next is where the full-screen player
				 // should resume; the video URL is passed along with it.
				 video_middle_learn.pause();
					cur_length=video_middle_learn.getCurrentPosition();
					Bundle b = new Bundle();
					b.putInt("length",cur_length);
					b.putString("url",stuKnowAnalyResult.getVideo_url());
					jumpToPage(AllScreenPlayVideoActivity.class,b,false);
			}
		});
		
		// Replaces the toggle set in initUi. After the first tap starts playback, further taps on
		// the play area do nothing.
		paly_layout.setOnClickListener(new OnClickListener() {
			@TargetApi(16)
			@Override
			public void onClick(View v) {
				 if(is_first_click_play){
					is_first_click_play=false;
					video_middle_learn.setBackground(null);
					paly_layout.findViewById(R.id.play_img).setVisibility(View.GONE);
					video_middle_learn.start();
					}
			}
		});
		
		
	}
	@Override
	public void onClick(View v) {
		// The analysis tab fetches data only while no result is stored. A failed fetch is retried
		// on the next tap, and a successful result is reused.
		switch (v.getId()) {
	    case R.id.stu_k_add_btn:	//切换到人数统计的按钮
	    	changeBtnState(0);
			break;
	    case R.id.stu_k_analy_btn:
	    		if(stuKnowAnalyResult==null){
	    		// The "from" extra picks the endpoint; both URLs end with the knowledge id and a
	    		// slash.
	    		if(_from.equals("task")){
	    			httpurl=Constant.getTaskAnalyKnowledge+know_id+"/";
	    		}else{
	    			httpurl=Constant.getStuKnowExpInterf+know_id+"/";
	    		}
	    			getStuKnowAnalyData(httpurl);
	    		}
	    		// The tab switches at once; its panel is filled later, when the request succeeds.
	    		changeBtnState(1);	//切换到学情分析的按钮
        	break;
		case R.id.top_btnback:	//点击了返回按钮
			finish();
			break;
		}
	}
	/**
	 * 底部tab发生改变
	 * @param position
	 */
	 public void changeBtnState(int position){
	    	// A tap on the tab that is already selected changes nothing.
	    	if(curPosition!=position){	//tab切换
				for(int i=0;i<btn_list.size();i++){
					if(i==position){
						btn_list.get(i).setBackgroundColor(getResources().getColor(R.color.btn_color));
						btn_list.get(i).setTextColor(getResources().getColor(R.color.white));
						layout_list.get(i).setVisibility(View.VISIBLE);
                       
					}else{
						btn_list.get(i).setBackgroundColor(getResources().getColor(R.color.background));
						btn_list.get(i).setTextColor(getResources().getColor(R.color.text_color));
						layout_list.get(i).setVisibility(View.GONE);
					}
				}
				curPosition=position;
			}
	    }
		/**
		 * 获取数据
		 */
		public void getStuKnowAnalyData(String url) {
			RequestServer.getStuKnowAnalyData(this, url, null, new RequestServer.Callback() {

				@Override
				public void onSuccess(Object object) {
					// Stores the result before filling the views, so later taps on the tab skip
					// the request.
					stuKnowAnalyResult = (StuKnowAnalyResult) object;
					initAnalyData();
				}
				@Override
				public void onFail(Object object) {
				}
			}, true, true, false);
		}
}
