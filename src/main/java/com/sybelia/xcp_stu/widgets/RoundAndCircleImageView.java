/*
 * Clips the image to the largest circle centred in the view, so a 200×100 view shows a circle of
 * radius 50.
 */
package com.sybelia.xcp_stu.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片裁成内切圆显示
 */
public class RoundAndCircleImageView extends ImageView {
	private Path mPath = new Path();

	public RoundAndCircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mPath.reset();
		mPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		// Saving and restoring keeps the circular clip from affecting anything drawn on this
		// canvas afterwards.
		canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
