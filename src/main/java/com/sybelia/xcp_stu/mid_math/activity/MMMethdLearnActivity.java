/*
 * Shows a method explanation screen: a WebView caption with the method's name above two swipeable
 * pages, method study and worked examples. onCreate runs in a fixed order: receiveBundle stores
 * the incoming bean in a static field, initUi builds the caption HTML from that bean, initFragmens
 * fills the fragment and title lists, and initViewPagerAndTabs hands those lists to the adapter.
 * Two bar views under the tabs mark the current page. The swipe listener and the tab listener both
 * recolour them, so the marker follows either gesture.
 */
package com.sybelia.xcp_stu.mid_math.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.BaseActivity;
import com.sybelia.xcp_stu.mid_math.adapter.TabFragmentAdapter;
import com.sybelia.xcp_stu.mid_math.fragment.MMMethodExampleFm;
import com.sybelia.xcp_stu.mid_math.fragment.MMMethodLearnFm;
import com.sybelia.xcp_stu.mid_math.javabean.MMKnowledgeMedBean;
import com.sybelia.xcp_stu.mid_math.webtools.HtmlTools;

import java.util.ArrayList;

/**
 * 方法精解
 */
public class MMMethdLearnActivity extends BaseActivity implements View.OnClickListener{

	private ImageView top_btnback;// 返回箭头
	private WebView top_webView;
	private TabLayout tabLayout;
	private ViewPager viewPager;
	private TabFragmentAdapter tabFragmentAdapter;
	
	private MMMethodExampleFm mmMethodExampleFm;
	private MMMethodLearnFm mmMethodLearnFm;
	
	private ArrayList<Fragment> fragments;
	private ArrayList<String> mTitles;
	private View view_1;
	private View view_2;
	/**
	 * Base URL for the caption page, so relative script and style references in the generated HTML
	 * resolve against the app's assets folder.
	 */
	private String browserJSUrl = "file:///android_asset/";
	
	/**
	 * Static, so it keeps the last bean received by any instance; when an intent carries no
	 * extras, receiveBundle leaves the earlier value in place and initUi reads that.
	 */
	public static MMKnowledgeMedBean mMMKnowledgeMedBean = null;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initUi, which reads the bean's name to build the caption.
		receiveBundle();
		initUi();
		// Must run before initViewPagerAndTabs, whose adapter is built from the fragments and
		// mTitles lists filled here.
		initFragmens();
		initViewPagerAndTabs();
	}
	
	private void receiveBundle(){
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mMMKnowledgeMedBean = (MMKnowledgeMedBean)bundle.getSerializable("bean");
		}
	}
	
	private void initUi(){
		setContentView(R.layout.mm_activity_method_learn);
		this.top_btnback = (ImageView) findViewById(R.id.top_btnback);
		this.top_btnback.setOnClickListener(this);
		this.top_webView = (WebView) findViewById(R.id.top_webView);
		this.top_webView.setHorizontalScrollBarEnabled(false);
		this.top_webView.setVerticalScrollBarEnabled(false);
		this.view_1 = findViewById(R.id.view_1);
		this.view_2 = findViewById(R.id.view_2);
		// The caption page is the shared header markup, then a div of class caption holding the
		// method name, then the shared footer.
		String hmtlTitle = HtmlTools.getWebTitleTop() + "<div class=\"caption\">\n" + mMMKnowledgeMedBean.getName() + "</div>" + HtmlTools.getHtmlBottom();
		this.top_webView.getSettings().setJavaScriptEnabled(true);
		this.top_webView.loadDataWithBaseURL(browserJSUrl, hmtlTitle, "text/html", "UTF-8", null);
		this.tabLayout = (TabLayout) findViewById(R.id.tabLayout);
		this.viewPager = (ViewPager) findViewById(R.id.viewPager);
	}

	/**先配置tabselect 与 viewpager关联,在setTabsFromPagerAdapter*/
	private void initViewPagerAndTabs() {
		tabLayout.setTabMode(TabLayout.MODE_FIXED);                                       //设置tab模式，当前为系统默认模式
		tabLayout.setTabGravity(TabLayout.GRAVITY_FILL); 
		tabLayout.addTab(tabLayout.newTab().setText("方法学习"));                    //添加tab选项
        tabLayout.addTab(tabLayout.newTab().setText("例题"));
        tabFragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, mTitles);
        viewPager.setAdapter(tabFragmentAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Swipe path: index 0 makes view_1 the teal marker and view_2 grey, and any other index
        // does the reverse; for example, index 1 highlights view_2.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				if(arg0 == 0){
					view_2.setBackgroundColor(Color.parseColor("#D8D8D8"));
					view_1.setBackgroundColor(Color.parseColor("#21b5b4"));
				}else{
					view_1.setBackgroundColor(Color.parseColor("#D8D8D8"));
					view_2.setBackgroundColor(Color.parseColor("#21b5b4"));
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
        // Tap path: TabSelect recolours the same two views, then its superclass moves the
        // ViewPager to the tapped tab's page.
        tabLayout.setOnTabSelectedListener(new TabSelect(viewPager));
        tabLayout.setTabsFromPagerAdapter(tabFragmentAdapter);                             //给Tabs设置适配器
	}
	
	/**初始化fragments*/
	private void initFragmens() {
		this.mTitles = new ArrayList<String>();
		this.mTitles.add("方法学习");
		this.mTitles.add("例题");
		this.fragments = new ArrayList<Fragment>();
		mmMethodLearnFm = new MMMethodLearnFm();
		mmMethodExampleFm = new MMMethodExampleFm();
		this.fragments.add(mmMethodLearnFm);
		// List order sets page order: index 0 is the study page and index 1 the examples page,
		// matching the titles above and the colour rule in both listeners.
		this.fragments.add(mmMethodExampleFm);
		
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_btnback:
				finish();
				break;
			default:
				break;
		}
	}
	
	/**
	 * Adds the marker recolouring to the support library listener that turns a tab tap into a
	 * ViewPager page change.
	 */
	public class TabSelect extends TabLayout.ViewPagerOnTabSelectedListener{
		
		public TabSelect(ViewPager viewPager) {
			super(viewPager);
		}

		@Override
		public void onTabSelected(TabLayout.Tab tab) {
			
			if(tab.getPosition() == 0){
				view_2.setBackgroundColor(Color.parseColor("#D8D8D8"));
				view_1.setBackgroundColor(Color.parseColor("#21b5b4"));
			}else{
				view_1.setBackgroundColor(Color.parseColor("#D8D8D8"));
				view_2.setBackgroundColor(Color.parseColor("#21b5b4"));
			}
			// Delegating last leaves the page switch to the base class; without this call the bars
			// would change colour but the page would not.
			super.onTabSelected(tab);
		}
	}

}
