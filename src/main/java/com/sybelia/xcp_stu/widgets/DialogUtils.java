/*
 * A centred dialog built from one inflated layout, whose title, body text, extra content views and
 * up to three buttons are filled in after construction. Each set*Btn method makes its button
 * visible and stores a callback. A click on any button first dismisses the dialog, then calls that
 * button's callback if one was given. The constructor must receive an Activity, because the
 * Activity's window manager is used to size the dialog to a fraction of the screen.
 */
package com.sybelia.xcp_stu.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelia.xcp_stu.R;

public class DialogUtils extends Dialog {

    private LinearLayout content_layout;
    private TextView content_tv, title_tv;
    private Button ok_btn, cancel_btn, middle_btn;
    private OkClickCallBack okClickCallBack;
    private CanCelClickCallBack canCelClickCallBack;
    private MiddleClickCallBack middleClickCallBack;
    private Context mContext;
    private LayoutInflater inflater;
    private WindowManager.LayoutParams lp;

    public DialogUtils(Context context) {
        super(context, R.style.Dialog);
        // Every setter uses the view fields looked up here, so they depend on this call having
        // run.
        initDialog(context);
    }

    public interface OkClickCallBack {
        public void okClickCallBack(View v);
    }

    public interface CanCelClickCallBack {
        public void cancelClickCallBack(View v);
    }

    public interface MiddleClickCallBack {
        public void middleClickCallBack(View v);
    }

    public void setTitle(String title) {
        title_tv.setText(title);
    }

    public void setContent(String content) {
        // The body text view is made visible here, so it shows only once content is set.
        content_tv.setVisibility(View.VISIBLE);
        content_tv.setText(content);
    }

    public void setSubContentView(View view) {
        // Views are appended, so repeated calls stack them in the content layout in call order.
        content_layout.addView(view);
    }

    public void setOkBtn(String text, OkClickCallBack okClickCallBack) {
        ok_btn.setText(text);
        ok_btn.setVisibility(View.VISIBLE);
        ok_btn.setOnClickListener(okListener);
        // A null callback still leaves a working button that only dismisses the dialog.
        this.okClickCallBack = okClickCallBack;
    }

    public void setCancelBtn(String text, CanCelClickCallBack canCelClickCallBack) {
        cancel_btn.setText(text);
        cancel_btn.setVisibility(View.VISIBLE);
        cancel_btn.setOnClickListener(middleListener);
        this.canCelClickCallBack = canCelClickCallBack;
    }

    public void setMiddleBtn(String text, MiddleClickCallBack middleClickCallBack) {
        middle_btn.setText(text);
        middle_btn.setVisibility(View.VISIBLE);
        middle_btn.setOnClickListener(cancelListener);
        this.middleClickCallBack = middleClickCallBack;
    }

    private View.OnClickListener okListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Dismissing before the callback means the callback runs after the dialog has been
            // closed.
            dismiss();
            if (okClickCallBack != null)
                okClickCallBack.okClickCallBack(v);

        }
    };

    // Attached to the cancel button
    private View.OnClickListener middleListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The cancel click dismisses the dialog first, then calls the cancel callback if one
            // was given.
            dismiss();
            if (canCelClickCallBack != null)
                canCelClickCallBack.cancelClickCallBack(v);
        }
    };

    // Attached to the middle button
    private View.OnClickListener cancelListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The middle click follows the same order: the dialog is dismissed, then the middle
            // callback runs if set.
            dismiss();
            if (middleClickCallBack != null)
                middleClickCallBack.middleClickCallBack(v);
        }
    };

    private void initDialog(Context context) {
        mContext = context;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = inflater.inflate(R.layout.dialog_layout,
                null);

        content_layout = (LinearLayout) mView.findViewById(R.id.content_layout);
        ok_btn = (Button) mView.findViewById(R.id.ok_btn);
        middle_btn = (Button) mView.findViewById(R.id.middle_btn);
        cancel_btn = (Button) mView.findViewById(R.id.cancel_btn);
        title_tv = (TextView) mView.findViewById(R.id.dialog_title_tv);
        content_tv = (TextView) mView.findViewById(R.id.content_tv);
        this.setContentView(mView);
        lp = this.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.alpha = 1;
        // The cast throws ClassCastException for any context that is not an Activity, such as an
        // application context.
        WindowManager mWindowManager = ((Activity) mContext)
                .getWindowManager();
        Display mDisplay = mWindowManager.getDefaultDisplay();
        // The size is a fraction of the display, so on a 1080 by 1920 screen the dialog is 918
        // wide and 864 high.
        lp.width = (int) (mDisplay.getWidth() * 0.85);
        lp.height = (int) (mDisplay.getHeight() * 0.45);
        // Setting the attributes back applies the gravity, opacity and size to the window.
        this.getWindow().setAttributes(lp);
    }

}
