/*
 * Posted to the main thread when a patch merge or its check fails; it resets the update info to a
 * full download and hands it to ApkDownloader.
 */
package com.qihoo;

import com.qihoo.update.ApkDownloader;
import com.qihoo.update.model.UpdateInfo;
import com.qihoo.gamecenter.sdk.suspend.log.LogUtils;

class DownloadTask implements Runnable{
	
	final DiffUpdateManager manager;
	final UpdateInfo info;
	
	DownloadTask(DiffUpdateManager manager,UpdateInfo info){
		this.manager = manager;
		this.info = info;
	}
	
	@Override
	public void run() {
		LogUtils.log("DiffUpdate", "InstallMissionRunable() download 1");
		info.resetToFullDownload();
		ApkDownloader.getInstance().download(info);
	}
}
