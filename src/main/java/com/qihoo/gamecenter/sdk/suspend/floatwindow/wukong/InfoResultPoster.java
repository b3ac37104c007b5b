/*
 * Runs on the handler's thread and passes both records, either possibly null, to the task's
 * callback; a null callback drops the result.
 */
package com.qihoo.gamecenter.sdk.suspend.floatwindow.wukong;

/** 数据结束，回到调用线程返回 */
class InfoResultPoster implements Runnable {
	final InfoFetchTask task;
	final WuKongInfo noticeInfo, lampInfo;
	InfoResultPoster(InfoFetchTask task, WuKongInfo noticeInfo, WuKongInfo lampInfo) {
		this.task = task;
		this.noticeInfo = noticeInfo;
		this.lampInfo = lampInfo;
	}
	@Override
	public void run() {
		if ( task.callback != null) {
			task.callback.onResult(noticeInfo, lampInfo);
		}
	}
}
