/*
 * Main-thread step posted by mergeAndInstall once a patch merge and its check both succeed; it
 * passes the stored context and update info to ApkInstaller.install.
 */
package com.qihoo;

import android.content.Context;

import com.qihoo.install.ApkInstaller;
import com.qihoo.update.model.UpdateInfo;
import com.qihoo.gamecenter.sdk.suspend.log.LogUtils;

class InstallTask implements Runnable{
	
	final DiffUpdateManager manager;
	final Context context;
	final UpdateInfo info;
	InstallTask(DiffUpdateManager manager,Context context ,UpdateInfo info){
		this.manager = manager;
		this.context = context;
		this.info = info;
	}
	
	@Override
	public void run() {
		LogUtils.log("DiffUpdate", "InstallMissionRunable() install 2");
		ApkInstaller.install(context, info);
	}
}
