/*
 * Defers the game start: run posts a StartGameAction to Gdx.app for a later render-thread frame.
 */
package com.game.screens;

import com.badlogic.gdx.Gdx;

class DeferredStart implements Runnable {
    final CleanupRunnable owner;

    DeferredStart(CleanupRunnable cleanupRunnable) {
        this.owner = cleanupRunnable;
    }

    @Override
    public void run() {
        Gdx.app.postRunnable(new StartGameAction(this));
    }
}
