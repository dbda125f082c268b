package com.sybelia.xcp_stu.object;

import com.sybelia.xcp_stu.javabean.ResultBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the reply envelope {response, error, message, data, extra} of the school server.
 * data is handed on as JSON text (an object or array as its text, a string as it is); a missing
 * key gives "". extra.school_type is saved by ConnectToServer.configClass.
 */
public class ResultBeanObject {
    public static ResultBean getResultBean(String result) throws JSONException {
        // Throws JSONException when result is not a JSON object, so callers must catch it.
        JSONObject obj = new JSONObject(result);
        ResultBean resultBean = new ResultBean();
        resultBean.setResponse(obj.optString("response"));
        resultBean.setError(obj.optString("error"));
        resultBean.setMessage(obj.optString("message"));
        // isNull is true for both a missing key and JSON null, so get() is only reached when data
        // exists.
        resultBean.setData(obj.isNull("data") ? "" : obj.get("data").toString());
        return resultBean;
    }
}
