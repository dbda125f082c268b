/*
 * Shows a short toast with the given text, centred on screen with no offset.
 */
package com.sybelia.xcp_stu.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class MyToastUtils {
    public static void toastText(Context context,String content){
        Toast toast= Toast.makeText(context,content,Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();
    }
}
