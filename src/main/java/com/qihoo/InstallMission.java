/*
 * Worker-thread job that claims the manager's installing flag, sends a patch update whose file
 * ends in .patch or .patch2 to mergeAndInstall, and otherwise checks the package and posts a
 * PostInstallTask if it passes; the flag is then released.
 */
package com.qihoo;

import android.content.Context;

import com.qihoo.update.ApkChecker;
import com.qihoo.update.model.UpdateInfo;
import com.qihoo.gamecenter.sdk.suspend.log.LogUtils;

class InstallMission implements Runnable {

	final DiffUpdateManager manager;
	Context context;
	UpdateInfo info;

	public InstallMission(DiffUpdateManager manager,Context context, UpdateInfo info) {
		this.manager = manager;
		this.context = context;
		this.info = info;
		LogUtils.log("DiffUpdate", "InstallMissionRunable() " + hashCode());

	}

	/**
	 * Treats the argument as an UpdateInfo and compares package names; a null argument or null
	 * info gives false.
	 */
	@Override
	public boolean equals(Object o) {
		boolean ret = false;
		if (o != null && info != null) {
			UpdateInfo otherInfo = (UpdateInfo) o;
			if (otherInfo != null) {
				if (info.packageName.equals(otherInfo.packageName)) {
					ret = true;
				}
			}
		}
		return ret;
	}

	@Override
	public void run() {
		// If another mission holds the flag, this one does nothing.
		if (manager.installing.compareAndSet(false, true)) {
			// 符合合并条件
			if (info.isPatchUpdate() && (info.filePath.endsWith(".patch") || info.filePath.endsWith(".patch2"))) {
				manager.mergeAndInstall(context,info);
				// 合并安装
			} else {
				boolean checkStatus = ApkChecker.getInstance().check(info);
				if( checkStatus ){
					//完整包校验通过，直接安装
					manager.handler.post(new PostInstallTask(this));
				}
			}

			manager.installing.set(false);

		}
	}


}
