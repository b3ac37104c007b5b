/*
 * Main-thread step posted by InstallMission when a full package passes its check; it installs
 * using the mission's context and info.
 */
package com.qihoo;

import com.qihoo.install.ApkInstaller;
import com.qihoo.gamecenter.sdk.suspend.log.LogUtils;

/**
 * 后置安装任务
 * */
class PostInstallTask implements Runnable {
	final InstallMission mission;

	PostInstallTask(InstallMission mission) {
		this.mission = mission;
	}

	@Override
	public void run() {
		LogUtils.log("DiffUpdate", "InstallMissionRunable() install 3");
		ApkInstaller.install(mission.context, mission.info);
	}

}
