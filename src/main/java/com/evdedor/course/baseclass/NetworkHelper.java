/*
 * isOnline looks up the active network again on every call. A null network and a network that is
 * not connected both give false. The stored context is used only for that lookup.
 */
package com.evdedor.course.baseclass;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class NetworkHelper {

	private Context context;

	public NetworkHelper(Context context) {
		this.context = context;
	}

	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
