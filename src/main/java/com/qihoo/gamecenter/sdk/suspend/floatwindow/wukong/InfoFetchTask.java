/*
 * Runs on the worker thread started by WuKongInfoRequester. It fetches the notice text, parses it
 * once for the notice array and once for the lamp array, and posts both records through the
 * caller's handler, so the callback runs on the calling thread.
 */
package com.qihoo.gamecenter.sdk.suspend.floatwindow.wukong;

import android.content.Context;
import android.os.Handler;

import com.qihoo.gamecenter.sdk.suspend.log.LogUtils;
import com.qihoo.gamecenter.sdk.suspend.notice.NoticeFetcher;

final class InfoFetchTask implements Runnable {
	final Context context;
	final Handler handler;
	final WuKongInfoCallback callback;
	InfoFetchTask(Context context, Handler handler, WuKongInfoCallback callback) {
		this.context = context;
		this.handler = handler;
		this.callback = callback;
	}
	@Override
	public void run() {
		String value = NoticeFetcher.fetchNotice(context);
		LogUtils.log("WuKongInfoRequest", "============ parse notice ============："+value);
		WuKongInfo noticeInfo = WuKongInfo.parse(context, value, "notice");
		WuKongInfo lampInfo = WuKongInfo.parse(context, value, "lamp");
		handler.post(new InfoResultPoster(this, noticeInfo, lampInfo)); // 返回调用线程
	}
}
