package com.qihoo.gamecenter.sdk.suspend.floatwindow.wukong;

/**
 * Description: 悟空消息回调<br>
 */
public interface WuKongInfoCallback {
	/**
	 * Called on the thread that started the request.
	 */
	public void onResult(WuKongInfo noticeInfo, WuKongInfo lampInfo); // noticeInfo 和 lampInfo 都可能是null
}
