package com.jalridex.olislibrary_v3.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network, as the connectivity service reports it.
 */
public class InternetTool {
	private final ConnectivityManager mConnectivityManager;

	public InternetTool(Context context) {
		mConnectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public boolean isInternetConnection() {
		NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
