// Stand-in for the Getui push SDK's com.igexin.sdk.PushManager (an outside push service, not
// rebuilt): plain stand-in whose client id is made up once and kept in SharedPreferences.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
	private static final PushManager INSTANCE = new PushManager();

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public String getClientid(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("push_stand_in", Context.MODE_PRIVATE);
		String clientId = preferences.getString("client_id", null);
		if (clientId == null) {
			// Made up locally, not issued by Getui.
			clientId = UUID.randomUUID().toString().replace("-", "");
			preferences.edit().putString("client_id", clientId).commit();
		}
		return clientId;
	}
}
