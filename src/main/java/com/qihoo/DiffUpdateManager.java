/*
 * Runs an app update off the main thread: install queues an InstallMission on one lazily started
 * worker thread, which merges a patch through mergeAndInstall or checks a full package. The
 * installing flag, set and cleared by InstallMission, makes install return early while a mission
 * runs. Results return to the main thread through handler, as an InstallTask or, when a merge or
 * its check fails, a DownloadTask.
 */
package com.qihoo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qihoo.patch.PatchMerger;
import com.qihoo.update.ApkChecker;
import com.qihoo.update.model.UpdateInfo;
import com.qihoo.gamecenter.sdk.suspend.log.LogUtils;
import com.qihoo.utils.notice.NoticeUtils;
import com.qihoo.utils.thread.WorkerThread;

import java.util.concurrent.atomic.AtomicBoolean;

public class DiffUpdateManager {
	private static DiffUpdateManager instance = new DiffUpdateManager();

	public static DiffUpdateManager getInstance(){
		return instance;
	}
	
	Handler handler = new Handler(Looper.getMainLooper());
	
	WorkerThread installThread = null;
	
	AtomicBoolean installing = new AtomicBoolean(false); 
	

	/**
	 * 安装一个增量apk
	 * 
	 * @param context
	 *            android 上下文
	 * @param info
	 *            要安装的更新信息
	 */
	public void install(Context context, UpdateInfo info) {

		// The flag is only read here; a mission queued before the worker sets it later finds it
		// set and does nothing.
		if (installing.get()) {
			// 正在安装中
			return;
		}
		
		if(installThread==null){
			installThread = new WorkerThread("install_thread");
			installThread.start();
		}
		
		installThread.post(new InstallMission(this,context, info));
		
		if (TextUtils.isEmpty(info.notice) == false) {
			NoticeUtils.show(context, info.notice);
		}

	}

	void mergeAndInstall(Context context, UpdateInfo info) {
		LogUtils.log("DiffUpdate", "mergeApk run() begin " + hashCode());

		boolean mergeStatus = PatchMerger.getInstance().merge(info);

		boolean checkStatus = false;

		if (mergeStatus) {
			LogUtils.log("DiffUpdate", "mergeApk merge ok ");
			checkStatus = ApkChecker.getInstance().check(info);
			if (checkStatus) {
				LogUtils.log("DiffUpdate", "mergeApk check ok 2 ");
			}
		}

		// 合并或校验失败
		if (!checkStatus) {
			handler.post(new DownloadTask(this,info));
		} else {
			handler.post(new InstallTask(this, context, info));

		}

	}

	

}
