// Stand-in for afinal's net.tsz.afinal.FinalBitmap (not served by any registry): small working
// replacement with only the members the app calls; loads the URL's image into the view (same
// loader as the KJBitmap stand-in).
package net.tsz.afinal;

import android.content.Context;
import android.view.View;

import org.kymjs.kjframe.KJBitmap;

public class FinalBitmap {
	private final KJBitmap loader = new KJBitmap();

	public static FinalBitmap create(Context context) {
		// The context is ignored and nothing is cached, unlike afinal, which caches images.
		return new FinalBitmap();
	}

	public void display(View view, String url) {
		loader.display(view, url);
	}
}
