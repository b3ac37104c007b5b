/*
 * Starts a worker thread that fetches and parses the notice, and posts the result through a
 * Handler made on the calling thread, which therefore needs a Looper.
 */
package com.qihoo.gamecenter.sdk.suspend.floatwindow.wukong;

import android.content.Context;
import android.os.Handler;

import com.qihoo.gamecenter.sdk.common.toast.Logger;

/**
 * Description: 悟空消息请求<br>
 */
public class WuKongInfoRequester {

    /**
     * 请求游戏悟空消息。该方法是异步调用，回调通过调用线程的Handler返回
     */
    public static boolean requestWuKongInfo(Context context, WuKongInfoCallback callback)
    {
        // Returns false only for a null context; true means the thread started, not that data
        // arrived.
        if (context == null) {return false;}
        Logger.debug("jw", "callback:"+callback);
        Handler handler = new Handler();
        Runnable task = new InfoFetchTask(context, handler, callback);
        new Thread(task).start();
        return true;
    }
}
