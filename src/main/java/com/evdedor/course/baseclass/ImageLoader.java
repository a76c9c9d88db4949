/*
 * Each DisplayImage call starts its own AsyncTask on the thread pool executor, so several images
 * load in parallel instead of queuing on the serial default executor. Nothing is cached, so every
 * call fetches the image again. In the background step, any exception, or data that BitmapFactory
 * cannot decode, yields a null bitmap, and onPostExecute then sets nothing.
 */
package com.evdedor.course.baseclass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches an image in the background and sets it on an ImageView. A failed fetch leaves the view
 * as it is.
 */
public class ImageLoader {

	/**
	 * The context argument is not stored or used.
	 */
	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					try {
						InputStream input = connection.getInputStream();
						return BitmapFactory.decodeStream(input);
					} finally {
						// Runs in a finally block, so the connection is released even when reading
						// or decoding throws.
						connection.disconnect();
					}
				} catch (Exception e) {
					Log.d("ImageLoader", "no image at " + url);
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
