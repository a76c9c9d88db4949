package com.altaza.app;

import android.content.Context;
import android.util.Log;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Calls to the web API. SERVER_URL is read from the JVM property server.url and defaults to the
 * app's server.
 */
public final class ServerUtilities {
	public static String SERVER_URL = System.getProperty("server.url", "http://203.0.113.10");

	/**
	 * Posts the user form with the given action ("register", "login" or "favorite") and returns
	 * the reply body on HTTP 200, or "Fail" on any other status or error.
	 */
	public static String register(Context context, String name, String email, String password,
			String mobile, String address, String action, String videoId, String userId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("name", name));
		params.add(new BasicNameValuePair("email", email));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("mobile", mobile));
		params.add(new BasicNameValuePair("address", address));
		params.add(new BasicNameValuePair("action", action));
		params.add(new BasicNameValuePair("video_id", videoId));
		params.add(new BasicNameValuePair("user_id", userId));
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(SERVER_URL + "/demo/learning/API/userAPI.php");
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = httpClient.execute(httpPost);
			String body = EntityUtils.toString(response.getEntity(), "UTF-8");
			if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
				return body;
			}
		} catch (Exception e) {
			Log.e("ServerUtilities", "register failed", e);
		}
		return "Fail";
	}
}
