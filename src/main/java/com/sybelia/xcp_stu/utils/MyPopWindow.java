/*
 * A PopupWindow subclass that adds nothing, so it behaves exactly like PopupWindow.
 */
package com.sybelia.xcp_stu.utils;

import android.widget.PopupWindow;

public class MyPopWindow extends PopupWindow {

}
