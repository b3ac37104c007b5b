/*
 * Hooks uncaught exceptions: install() saves the previous default handler and registers this
 * object, so each crash is printed, logged through CrashLogger, then passed on to the saved
 * handler.
 */
package com.privodex.game.master;

import android.content.Context;

/**
 * 崩溃日志记录器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultHandler;

    public void install(Context context) {
        // This is read before the replacement below; in the other order the saved handler would be
        // this object and the final hand-off would call itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ex.printStackTrace();
        CrashLogger.writeLog(ex);
        defaultHandler.uncaughtException(thread, ex);
    }
}
