/*
 * Confirmed-exit action: asks libGDX to exit, then calls exit on the app context reached through
 * BackKeyListener's screen.
 */
package com.game.screens;

import com.badlogic.gdx.Gdx;

class ExitGameTask implements Runnable {
    final BackKeyListener owner;

    ExitGameTask(BackKeyListener backKeyListener) {
        this.owner = backKeyListener;
    }

    @Override
    public void run() {
        Gdx.app.exit();
        owner.owner.game.getAppContext().exit();
    }
}
