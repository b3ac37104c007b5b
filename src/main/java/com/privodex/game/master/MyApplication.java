/*
 * Installs a CrashHandler when the application starts, before any activity is created.
 */
package com.privodex.game.master;

import android.app.Application;

public class MyApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		CrashHandler crashHandler = new CrashHandler();
		crashHandler.install(this);
	}

}
