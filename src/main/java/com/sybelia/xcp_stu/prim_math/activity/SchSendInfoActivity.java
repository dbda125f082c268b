/*
 * Shows the messages sent to one or more students, sends new messages to them and deletes old
 * ones. The recipients and the first page of messages arrive in the Intent's "bean" extra. initUi
 * builds the title from the recipient names and a pipe-joined id string that every request posts
 * as student_id. A pull-to-refresh fetches the next page and prepends it, while a successful send
 * or delete reloads page 1 and replaces the list, both through getStuContentData. refreshOrLoad
 * and isRequireNet tell that shared callback which kind of load is running.
 */
package com.sybelia.xcp_stu.prim_math.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.BaseActivity;
import com.sybelia.xcp_stu.api.RequestServer;
import com.sybelia.xcp_stu.application.AppManager;
import com.sybelia.xcp_stu.javabean.ResultBean;
import com.sybelia.xcp_stu.prim_math.javabean.schHome.CommunicateStuData;
import com.sybelia.xcp_stu.prim_math.javabean.schHome.StudentContentData;
import com.sybelia.xcp_stu.prim_math.javabean.schHome.StudentContentResult;
import com.sybelia.xcp_stu.utils.Constant;
import com.sybelia.xcp_stu.widgets.MyGridView;
import com.sybelia.xcp_stu.widgets.RoundAndCircleImageView;
import com.sybelia.xcp_stu.widgets.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.utils.DensityUtils;

public class SchSendInfoActivity extends BaseActivity implements XListView.IXListViewListener{
	private RoundAndCircleImageView iv_userPhoto;

	private Bundle bundle = null;
	private Intent intent = null;

	/**
	 * Starts as the extra passed in, then is overwritten by each successful reply in
	 * getStuContentData.
	 */
	private StudentContentResult studentContentResult = new StudentContentResult();
	private List<CommunicateStuData> communicateStuDatas = new ArrayList<CommunicateStuData>();
	private CommunicateStuData communicateStuData = new CommunicateStuData();
	/**
	 * Rows shown by InfoListAdapter; a pull prepends to this list, while a full reload swaps in a
	 * new one.
	 */
	private List<StudentContentData> studentContentDatas = new ArrayList<StudentContentData>();
	/**
	 * Scratch field overwritten by InfoListAdapter.getView and by the long-click handler, which
	 * also uses it to pick the id to delete.
	 */
	private StudentContentData studentContentData = new StudentContentData();

	private InfoListAdapter infoListAdapter = null;

	private ImageView back_view;
	private ImageView slide_view;
	private XListView content_lv;
	private EditText info_send_content_ed;
	private ImageButton info_send_btn;
	private TextView stu_name;

	private LayoutInflater inflater;

	private PopupWindow popupWindow;
	private int mScreenHeight = 0;
	private GridAdapter gridAdapter = null;

	private String student_id = "";
	private String sms_content = "";

	/**
	 * Page number of the last content request; a pull adds one before asking, and a send or delete
	 * resets it to 1.
	 */
	private int pageno = 1;
	private boolean isRequireNet = false;
	/**
	 * Set to 0 while a pull runs, else -1; getStuContentData uses it to choose between prepending
	 * and replacing.
	 */
	private int refreshOrLoad = -1;
	private boolean is_need_refresh = false;

	/**
	 * True when the Intent carries an "isFrom" key; the bean's messages are then not shown and
	 * paging starts at 0.
	 */
	private boolean isSend = false;
	private String name = "";
	private KJBitmap kjBitmap = null; 
    /**
     * Latest text from onTextChanged, read by afterTextChanged for the length check.
     */
    private CharSequence temp;
    private int editStart;//光标开始位置  
    private int editEnd;//光标结束位置  
    String str_text;
	String sms_id = "";
	/**
	 * One-entry menu for the long-press dialog, so any choice deletes.
	 */
	final String[] arrayStr = {"删除"};
	/**
	 * Set to "true" after a send succeeds; leaving then also closes SchHomeAddActivity.
	 */
	private String is_ok = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		receiveBundle();
		initUi();
	}

	/**
	 * With no extras, the default empty StudentContentResult from the field initializer is kept.
	 */
	private void receiveBundle() {
		bundle =this.getIntent().getExtras();
		if (bundle != null) {
			if (!bundle.containsKey("isFrom")) {
				isSend = false;
			} else {
				isSend = true;
				// Starting at 0 makes the first pull request page 1 instead of page 2.
				pageno = 0;
			}
			studentContentResult = (StudentContentResult) bundle.getSerializable("bean");
		}
	}

	public void initUi() {
		setContentView(R.layout.activity_home_info);
		kjBitmap = new KJBitmap();

		communicateStuDatas = studentContentResult.getCommunicateStuDatas();

		// When isSend is set, studentContentDatas stays the empty list from its field initializer.
		if (!isSend) {
			studentContentDatas = studentContentResult.getStudentContentDatas();
			// Reverses in place the list held by studentContentResult.
			Collections.reverse(studentContentDatas);
		}

		stu_name = (TextView) findViewById(R.id.stu_name);
		back_view = (ImageView) findViewById(R.id.back_view);
		slide_view = (ImageView) findViewById(R.id.slide_view);
		content_lv = (XListView) findViewById(R.id.content_lv);
		iv_userPhoto = (RoundAndCircleImageView) findViewById(R.id.iv_userPhoto);
		infoListAdapter = new InfoListAdapter();
		content_lv.setAdapter(infoListAdapter);
		if (!isSend) {
			// Scrolls the list to its last row.
			content_lv.setSelection(studentContentDatas.size());
		}

		content_lv.setPullLoadEnable(false);
		content_lv.setPullRefreshEnable(true);
		content_lv.setXListViewListener(this);
		content_lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The list's position runs one ahead of the data index, so one is subtracted to
				// reach the message that was pressed.
				studentContentData = studentContentDatas.get(position-1);
				sms_id = studentContentData.getId();
				// The dialog ignores which item was chosen, since arrayStr has only the one entry.
				Dialog dialog = new AlertDialog.Builder(SchSendInfoActivity.this).setItems(arrayStr, new  
						DialogInterface.OnClickListener() {  
							@Override
							public void onClick(DialogInterface dialog, int which) {
								httpurl = Constant.deleteStuInfo;
						           delete_info(httpurl,sms_id);
							}              }).create();  
						dialog.show();  
				return true;
			}
		});
		info_send_content_ed = (EditText) findViewById(R.id.info_send_content_ed);
		info_send_btn = (ImageButton) findViewById(R.id.info_send_btn);
		info_send_content_ed.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {  
				temp = s;
			}
		      
			@Override  
		      public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,  
		              int arg3) {  
		      }  
		      
		      @Override  
		      public void afterTextChanged(Editable s) {  
		          /** 得到光标开始和结束位置 ,超过最大数后记录刪除*/  
		          editStart = info_send_content_ed.getSelectionStart();  
		          editEnd = info_send_content_ed.getSelectionEnd();  
		          str_text = info_send_content_ed.getText().toString();
		          String str = String.valueOf(temp).trim();
		          
		          // The length is measured after trimming, so leading and trailing spaces do not
		          // count toward the 200 limit.
		          if (str.length() > 200) {  
		        	  showShortToastMsg("短信内容不能超过200字");
		              // Removes the character just before the cursor: with the cursor at 201, the
		              // range 200 to 201 goes, leaving 200 characters; the cursor is then put back
		              // at editStart.
		              s.delete(editStart-1, editEnd);  
		              int tempSelection = editStart;  
		              info_send_content_ed.setText(s);  
		              info_send_content_ed.setSelection(tempSelection);  
		          }  
		      }  
		});
		// One recipient shows name, phone and portrait. Otherwise up to three names are joined
		// with "、" and "..." is added once a fourth exists: A, B, C, D, E gives "A、B、C...".
		if (communicateStuDatas.size() == 1) {
			name = communicateStuDatas.get(0).getReal_name()+" "+ communicateStuDatas.get(0).getPhone();
			kjBitmap.display(iv_userPhoto, communicateStuDatas.get(0).getPortrait());
		} else {
			if (communicateStuDatas.size() > 3) {
				slide_view.setVisibility(View.VISIBLE);
			}
			name = "";
			for (int i = 0; i < communicateStuDatas.size(); i++) {
				if (i == 0) {
					name = communicateStuDatas.get(0).getReal_name();
				}
				else if (i < 3) {
					name += "、"+communicateStuDatas.get(i).getReal_name();
				} else if(i==3){
					name = name + "...";
				}
			}
		}

		stu_name.setText(name);
		// Ids are joined with "|" on both ends: ids 7 and 9 give "|7|9|", and no recipients gives
		// "|".
		student_id = "";
		for (int i = 0; i < communicateStuDatas.size(); i++) {
			student_id = student_id + "|" + communicateStuDatas.get(i).getUser_id();
		}
		student_id = student_id + "|";
	}

	@Override
	public void onRefresh() {
		// isRequireNet blocks a second refresh while one is running. getStuContentData clears it
		// when the reply arrives, failed or not.
		if (isRequireNet) {
			showToastMsg(R.string.net_is_connecting);
		} else {
			isRequireNet = true;
			refreshOrLoad = 0;
			// The page goes up before the request: opened normally, pageno is 1, so the first pull
			// asks for page 2.
			pageno = pageno+1;
			httpurl = Constant.getStudenContent+pageno+"/";
			getStuContentData(httpurl);
		}
	}

	@Override
	public void onLoadMore() {

	}

	/**
	 * Both the back view and the back key close SchHomeAddActivity too only when a send succeeded
	 * on this screen.
	 */
	public void onClick(View v) {
		intent = new Intent();
		switch (v.getId()) {
			case R.id.back_view:
				if(is_ok.equals("true")){
					AppManager.getAppManager().finishSpecailActivity(SchHomeAddActivity.class);
				}
				this.finish();
				is_ok = "";
				break;
			case R.id.slide_view:
				// 滑动事件
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// The tapped view's window token hides the keyboard, also when no view has focus.
				inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
				showPopView(v);
				break;
			case R.id.info_send_btn:
				getSendData();
				break;
		}
	}

	/**
	 * Checks the trimmed text again, because the watcher can still leave more than 200 characters,
	 * such as when it has surrounding spaces.
	 */
	public void getSendData() {
		sms_content = info_send_content_ed.getText().toString().trim();
		if ("".equals(sms_content)) {
			Toast.makeText(this, R.string.have_no_text, Toast.LENGTH_SHORT).show();
		} else if (sms_content.length() > 200) {
			Toast.makeText(this,"内容输入超限!",Toast.LENGTH_SHORT).show();
		}else {
			httpurl = Constant.sendStudentCommuContentInterf;
			getSendContentData(httpurl);
		}
	}

	/**
	 * Posts the pipe-joined ids and the message. On "ok" it clears the editor and reloads page 1;
	 * refreshOrLoad stays -1, so getStuContentData replaces the list.
	 */
	public void getSendContentData(String url) {
		try {
			JSONObject params = new JSONObject();
			params.put("student_id", student_id);
			params.put("sms_content", sms_content);
			RequestServer.getResultBean(this, url, params, new RequestServer.Callback() {
						@Override
						public void onSuccess(Object object) {
							ResultBean resultBean = (ResultBean) object;
							if (resultBean.getResponse().equals("ok")) {
								
								is_ok = "true";
								info_send_content_ed.setText("");
								pageno = 1;
								httpurl = Constant.getStudenContent+pageno+"/";
								getStuContentData(httpurl);
							}
						}

						@Override
						public void onFail(Object object) {
						}
					}
					, true, true, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    /**
     * Lists every recipient's name and phone in the popup grid opened from slide_view, reusing row
     * views through ViewHolder tags.
     */
    class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return communicateStuDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return communicateStuDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            communicateStuData = communicateStuDatas.get(position);
            GridAdapter.ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new GridAdapter.ViewHolder();
                convertView = inflater.inflate(R.layout.view_stu_info_item, null);
                viewHolder.name = (TextView) convertView.findViewById(R.id.name);
                viewHolder.phone = (TextView) convertView.findViewById(R.id.phone);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (GridAdapter.ViewHolder) convertView.getTag();
            }
            viewHolder.name.setText(communicateStuData.getReal_name());
            viewHolder.phone.setText(communicateStuData.getPhone());
            return convertView;
        }

        class ViewHolder {
            TextView name;
            TextView phone;
        }
    }

	/**
	 * Supplies the message rows; getCount and getItem allow studentContentDatas to be null,
	 * showing no rows.
	 */
	class InfoListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return studentContentDatas == null ? 0 : studentContentDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return studentContentDatas == null ? null:studentContentDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			studentContentData = studentContentDatas.get(position);
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.view_home_info_item, null);
				viewHolder.info_text = (TextView) convertView.findViewById(R.id.info_text);
				viewHolder.info_time = (TextView) convertView.findViewById(R.id.info_time);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.info_text.setText(studentContentData.getSms_content());
			viewHolder.info_time.setText(studentContentData.getAdd_time());
			return convertView;
		}

		class ViewHolder {
			TextView info_text;
			TextView info_time;
		}
	}

    /**
     * Builds a new popup each time, filled with the recipient grid and anchored to the bottom of
     * the screen.
     */
    private void showPopView(View v) {
        View view = inflater.inflate(R.layout.view_pop_home, null);
        ImageView cancle_btn = (ImageView) view.findViewById(R.id.cancle_btn);
        MyGridView lv = (MyGridView) view.findViewById(R.id.home_GridView);
        gridAdapter = new GridAdapter();
        lv.setAdapter(gridAdapter);

        mScreenHeight = DensityUtils.getScreenH(this);
        // The popup is as wide as the screen and half its height, such as 960 pixels on a
        // 1920-pixel screen.
        int height = (int) (mScreenHeight * 0.5);

        // The last argument makes the popup focusable, so it takes key and touch input ahead of
        // the activity.
        popupWindow = new PopupWindow(view, DensityUtils.getScreenW(this), height,true);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        ColorDrawable dw = new ColorDrawable(-1);
        // A background drawable is set because PopupWindow on older Android versions needs one to
        // react to outside touches and the back key.
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);

        // Any touch on the popup's content dismisses it; returning false lets the touch go on to
        // the child views.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });

        cancle_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
    }
    
	/**
	 * Asks the server to delete one message by id. On "ok" it reloads page 1, which replaces the
	 * list; if that leaves no messages, getStuContentData closes the screen.
	 */
	public void delete_info(String url,String id){
		JSONObject params = new JSONObject();
		try {
			params.put("id", id);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		RequestServer.getResultBean(this,url,params,new RequestServer.Callback(){
			@Override
			public void onSuccess(Object object) {
				ResultBean resultBean = (ResultBean) object;

				if (resultBean.getResponse().equals("ok")) {
					
					showToastMsg("删除成功");
					pageno = 1;
					httpurl = Constant.getStudenContent+pageno+"/";
					getStuContentData(httpurl);
				}
			}

			@Override
			public void onFail(Object object) {
			}
		},true,true,true);
		
	}
	
	/**
	 * Shared loader for pulls and full reloads. Each reply page is reversed before use, and the
	 * branch taken depends on refreshOrLoad as set by the caller.
	 */
	public void getStuContentData(String url) {
		JSONObject params = new JSONObject();
		try {
			params.put("student_id",student_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestServer.getStuContentData(this,url,params,new RequestServer.Callback(){

			@Override
			public void onSuccess(Object object) {
				studentContentResult = (StudentContentResult) object;
				List<StudentContentData>  listTemp = studentContentResult.getStudentContentDatas();
				// Reverses in place, so the size check below reads the same list as listTemp.
				Collections.reverse(listTemp);
				content_lv.stopRefresh();
				
				if (refreshOrLoad == 0) {
					if(studentContentResult.getStudentContentDatas().size() == 0){
						showToastMsg("没有更多历史消息");
					}else{
						showToastMsg(R.string.load_ok);
						// Older messages go in front of the rows already shown: a page of 10 added
						// to 15 rows gives 25, with the new ones at indexes 0 to 9.
						studentContentDatas.addAll(0, listTemp);
						infoListAdapter.notifyDataSetChanged();
					}
					// Runs whether or not anything was added, keeping the view at the top where
					// the pull began.
					content_lv.setSelection(0);
				} else {
					// A full reload (after a send or delete) replaces the list and scrolls to the
					// newest message. pageno stays 1, so the next pull asks for page 2.
					studentContentDatas = listTemp;
					infoListAdapter.notifyDataSetChanged();

					content_lv.setSelection(studentContentDatas.size()-1);
					// An empty reload, such as after deleting the last message, closes the screen.
					if(studentContentDatas.size()==0){
						SchSendInfoActivity.this.finish();
					}
				}

				// Resets the flags so the next pull is allowed and the next reload takes the
				// replace branch.
				refreshOrLoad = -1;
				isRequireNet = false;
				is_need_refresh = false;
			}

			@Override
			public void onFail(Object object) {
				// A failed pull gives its page back, so the next pull asks for it again.
				if (refreshOrLoad == 0) {
					pageno--;
				}
				refreshOrLoad = -1;
				isRequireNet = false;
				content_lv.stopRefresh();
			}
		},true,true,true);


	}


	/**
	 * The back key does the same as the back view: it closes this screen, and also
	 * SchHomeAddActivity after a successful send, then consumes the key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if ( keyCode == KeyEvent.KEYCODE_BACK) {

			if(is_ok.equals("true")){
				AppManager.getAppManager().finishSpecailActivity(SchHomeAddActivity.class);
			}
			this.finish();
			is_ok = "";
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
