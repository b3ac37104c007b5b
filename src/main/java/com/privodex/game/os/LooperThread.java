/*
 * Thread that prepares a Looper, publishes it under its own lock and then runs the loop for the
 * rest of the thread's life.
 */
package com.privodex.game.os;

public class LooperThread extends Thread {

    private Looper looper;

    public LooperThread() {
        super();
    }

    public LooperThread(String name) {
        super(name);
    }

    protected void onLooperPrepared() {}

    /**
     * Blocks until run has published the looper; returns null if the thread is not alive, dies
     * first, or the wait is interrupted.
     */
    public Looper getLooper() {

        Looper looper = null;

        if (!isAlive()) {
            return looper;
        }

        // wait until the looper is created or the thread dies
        synchronized (this) {
            while (isAlive() && this.looper == null) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    return looper;
                }
            }
        }

        if (this.looper != null) {
            looper = this.looper;
        }

        return looper;

    }

    @Override
    public void run() {

        Looper.prepare();

        synchronized (this) {
            looper = Looper.myLooper();
            // Wakes any getLooper callers waiting on this thread.
            notifyAll();
        }

        // Runs after the looper is published and before Looper.loop starts taking messages.
        onLooperPrepared();

        Looper.loop();
    }
}
