// Stand-in for KJFrameForAndroid's org.kymjs.kjframe.KJHttp (not served by any registry): small
// working replacement with only the member the app calls. jsonPost really posts the JSON body with
// the given headers (HttpURLConnection, background thread) and calls back on the main thread.
package org.kymjs.kjframe;

import android.os.Handler;
import android.os.Looper;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class KJHttp {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	/** useCache is ignored: nothing is cached. */
	public void jsonPost(final String url, final HttpParams params, boolean useCache, final HttpCallBack callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int code = -1;
				String body;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
					for (Map.Entry<String, String> header : params.getHeaders().entrySet()) {
						conn.setRequestProperty(header.getKey(), header.getValue());
					}
					OutputStream out = conn.getOutputStream();
					out.write(params.getJsonParams().getBytes("UTF-8"));
					out.close();
					code = conn.getResponseCode();
					InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					int n;
					while (in != null && (n = in.read(buffer)) != -1) {
						bytes.write(buffer, 0, n);
					}
					conn.disconnect();
					body = bytes.toString("UTF-8");
				} catch (Exception e) {
					body = e.toString();
				}
				final int status = code;
				final String result = body;
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						if (status == 200) {
							callBack.onSuccess(result);
						} else {
							callBack.onFailure(status, result);
						}
					}
				});
			}
		}).start();
	}
}
