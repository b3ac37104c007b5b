/*
 * Calls Gdx.app.exit(); ExitDelayTask posts it so that it runs on the app thread.
 */
package com.privodex.game.net.http;

import com.badlogic.gdx.Gdx;

class ExitTask implements Runnable {

    final ExitDelayTask owner;

    ExitTask(ExitDelayTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Gdx.app.exit();
    }
}
