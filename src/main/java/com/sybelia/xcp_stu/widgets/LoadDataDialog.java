/*
 * A loading dialog whose message can be changed while it is shown. The constructor inflates the
 * layout, keeps the text view, and centres the window without dimming the content behind it.
 */
package com.sybelia.xcp_stu.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sybelia.xcp_stu.R;

/**
 * 加载数据时的dialog
 */
public class LoadDataDialog extends Dialog {
    private Context mContext;
    private WindowManager.LayoutParams lp;
    private LayoutInflater inflater;
    private TextView loadtext;

    public LoadDataDialog(Context context) {
        super(context, R.style.Dialog);
        mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view_common = inflater.inflate(R.layout.loadingdialog, null);
        loadtext = (TextView) view_common.findViewById(R.id.loading_text);
        setContentView(view_common);
        lp = this.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // A dim amount of 0 leaves the screen behind the dialog at full brightness.
        lp.dimAmount = 0;
        // 窗口透明度，0~1由全透明到不透明
        lp.alpha = 1;
        this.getWindow().setAttributes(lp);
    }

    /**
     * Replaces the loading text. Despite its name, the parameter holds the message, not a Context.
     */
    public void setLoadText(String context) {
        loadtext.setText(context);
    }
}
