/*
 * Runs one request per execution. doInBackground passes the fixed API URL to getResponse, which
 * builds a fresh DefaultHttpClient for that call, reads the whole body line by line, and shuts the
 * client's connections down before returning.
 */
package com.altaza.app;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Fetches the API URL on ServerUtilities.SERVER_URL with an HTTP GET on a background thread. params are ignored. The
 * result is the body on status 200 and "" otherwise.
 */
public class ProfileAsyncTask extends AsyncTask<String, Void, String> {
    private String VideoAPI_URL = ServerUtilities.SERVER_URL + "/demo/learning/API/videoAPI.php";
    /**
     * Status code of the last request, left at 0 until a response arrives. It is kept in a field
     * so code with access to the task can inspect it after the task finishes.
     */
    protected int responseCode;
    String page, times, authString;
    private HttpResponse response;

    @Override
    protected String doInBackground(String... params) {
        return getResponse(VideoAPI_URL);
    }

    /**
     * Blocking: it performs network I/O on the calling thread, so on Android it has to run off the
     * main thread, as doInBackground does.
     */
    public String getResponse(String URL) {

        String responseData = "";

        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(URL);

        try {
            response = httpClient.execute(httpGet);
            responseCode = response.getStatusLine().getStatusCode();
            if (response != null) {
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    String line = "";

                    StringBuffer result = new StringBuffer();
                    BufferedReader rd = new BufferedReader(
                            new InputStreamReader(response.getEntity()
                                    .getContent()));
                    // readLine drops line terminators and nothing is added back, so a body of
                    // "a\nb" becomes "ab".
                    while ((line = rd.readLine()) != null) {
                        result.append(line);
                    }
                    rd.close();
                    responseData = result.toString();
                    Log.i("confirm", responseData);

                }
            } else {
                responseData = "";
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IllegalStateException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // Also reached after any of the three caught exceptions, and then responseData is still
        // "".
        httpClient.getConnectionManager().shutdown();

        return responseData;

    }
}
