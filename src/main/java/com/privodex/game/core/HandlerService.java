package com.privodex.game.core;

import com.privodex.game.os.Handler;
import com.privodex.game.os.LooperThread;

import javax.inject.Singleton;

/**
 * The game's background message thread: start() runs a LooperThread once, and getHandler()
 * hands out a Handler on its looper for delayed work off the render thread.
 */
@Singleton
public class HandlerService {

    private LooperThread thread;
    private Handler handler;

    public synchronized void start() {
        if (thread == null) {
            thread = new LooperThread("HandlerService");
            thread.setDaemon(true);
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    public synchronized Handler getHandler() {
        return handler;
    }
}
