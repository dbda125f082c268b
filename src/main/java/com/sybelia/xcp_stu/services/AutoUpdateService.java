/*
 * Runs a one-shot version check when started. It asks the server about the installed version code,
 * saves the reply as JSON in preferences when an update is flagged, and stops itself after either
 * callback.
 */
package com.sybelia.xcp_stu.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.gson.Gson;
import com.sybelia.xcp_stu.api.RequestServer;
import com.sybelia.xcp_stu.application.PreferencesManager;
import com.sybelia.xcp_stu.set.Javabean.set.VersionCheck;
import com.sybelia.xcp_stu.utils.Constant;
import com.sybelia.xcp_stu.utils.Tools;

import org.json.JSONException;

/**
 * 自动更新服务
 *
 */
public class AutoUpdateService extends Service{

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            versionCheck();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 版本更新
     */
    private void versionCheck() throws JSONException {
        // The installed version code is appended as the api parameter of the version-check URL.
        String url = Constant.newVersonInterf + "&api=" + Tools.getAppVersionCode(AutoUpdateService.this);
        RequestServer.getVersionCheck(this, url, null, new RequestServer.Callback() {
            @Override
            public void onSuccess(Object object) {
                VersionCheck versionCheck = (VersionCheck) object;
                // Only update codes 1 and 2 are saved; any other value leaves the stored
                // "VersionCheck" entry untouched.
                if (versionCheck.getUpdate() == 1 || versionCheck.getUpdate() == 2) {
                    PreferencesManager.getInstance().putString("VersionCheck", new Gson().toJson(versionCheck));
                }
                // stopSelf in both callbacks ends the service once the single request is answered.
                stopSelf();
            }

            @Override
            public void onFail(Object object) {
                stopSelf();
            }
        }, false, false, false);
    }
}
