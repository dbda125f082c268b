// Stand-in for KJFrameForAndroid's org.kymjs.kjframe.KJBitmap (not served by any registry):
// small working replacement with only the members the app calls. It loads the URL's image on a
// background thread and sets it on the view on the main thread.
package org.kymjs.kjframe;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class KJBitmap {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public void display(View view, String url) {
		display(view, url, 0, 0);
	}

	/** Shows the image in an ImageView, or as the background of any other view; width/height > 0 scale it. */
	public void display(final View view, final String url, final int width, final int height) {
		// One new thread per call and no memory or disk cache, unlike KJFrameForAndroid's
		// KJBitmap.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					InputStream in = conn.getInputStream();
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					conn.disconnect();
					if (bitmap == null) {
						return;
					}
					if (width > 0 && height > 0) {
						bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
					}
					final Bitmap shown = bitmap;
					MAIN.post(new Runnable() {
						@Override
						public void run() {
							if (view instanceof ImageView) {
								((ImageView) view).setImageBitmap(shown);
							} else {
								view.setBackground(new BitmapDrawable(view.getResources(), shown));
							}
						}
					});
				} catch (Exception e) {
					Log.e("KJBitmap", "image not loaded: " + url + " " + e);
				}
			}
		}).start();
	}
}
