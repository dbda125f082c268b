/*
 * Wraps login and password-reset responses in result beans. A successful login also writes the
 * session id to PreferencesManager.
 */
package com.sybelia.xcp_stu.object;

import com.sybelia.xcp_stu.application.PreferencesManager;
import com.sybelia.xcp_stu.javabean.ResultBean;
import com.sybelia.xcp_stu.set.Javabean.LoginResultBean;
import com.sybelia.xcp_stu.set.Javabean.register.ReSetPass;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginObject {
    public static LoginResultBean getLoginResultBean(ResultBean resultBean) throws JSONException {
        LoginResultBean loginResultBean=new LoginResultBean();
        loginResultBean.setResultBean(resultBean);
        // Data is parsed only when the response equals "ok", ignoring case. Otherwise the session
        // id and nclass keep the bean's defaults, and preferences are not touched.
        if (resultBean.getResponse().equalsIgnoreCase("ok")) {
            String data = resultBean.getData();
            JSONObject obj = new JSONObject(data);
            String sessionid = "";
            if (obj.has("session_id"))
                sessionid = obj.getString("session_id");
            loginResultBean.setsession_id(sessionid);
            // This write happens even when session_id is absent, so "" replaces any earlier stored
            // "sessionid".
            PreferencesManager.getInstance().putString("sessionid", sessionid);
            int nclass = 0;

            // nclass stays 0 when the key is absent.
            if (obj.has("nclass"))

                nclass = obj.getInt("nclass");
            loginResultBean.setNclass(nclass);


        }
        return  loginResultBean;
    }

    /**
     * Parses nothing and only carries the response.
     */
    public static ReSetPass getRepassData(ResultBean resultBean) throws JSONException {
    ReSetPass reSetPass=new ReSetPass();
        reSetPass.setResultBean(resultBean);
        return reSetPass;

    }
}
