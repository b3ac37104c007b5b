/*
 * Runs on its own thread: sleeps ten seconds, then posts an ExitTask to the app thread via
 * Gdx.app.postRunnable.
 */
package com.privodex.game.net.http;

import com.badlogic.gdx.Gdx;

class ExitDelayTask implements Runnable {

    final DelayedExitHandler owner;

    ExitDelayTask(DelayedExitHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(10000);
        } catch (InterruptedException e) {
            // An interrupt cuts the wait short, and the exit is still posted.
            e.printStackTrace();
        }

        Gdx.app.postRunnable(new ExitTask(this));
    }
}
