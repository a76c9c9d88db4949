/*
 * Stores the Application in a static context on first create, and provides a shared lock name.
 */
package com.altaza.app;

import android.app.Application;
import android.content.Context;

public class GuruApplication extends Application
{
	public static Context context;
	public static String DATABASE_LOCK = "Lock";
	@Override
	public void onCreate()
	{
		super.onCreate();

		if (context == null)
		{
			context = this;
		}
	}
}
