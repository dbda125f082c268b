// Stand-in for KJFrameForAndroid's org.kymjs.kjframe.http.HttpParams (not served by any registry):
// holds the headers and the JSON body of a KJHttp post; only the members the app calls, plus the
// getters the KJHttp stand-in reads.
package org.kymjs.kjframe.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpParams {
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private String jsonParams = "";

	public void putHeaders(String key, String value) {
		headers.put(key, value);
	}

	public void putJsonParams(String json) {
		jsonParams = json;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public String getJsonParams() {
		return jsonParams;
	}
}
