package com.c.a.a.dialog;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;

/**
 * Restarts the game after a language switch, so every text is loaded again from the new
 * resource set. The process itself cannot restart here: the game's own start-up is run again on
 * the render thread (dispose, then create, which reads the saved language first).
 */
class AppRestarter implements Runnable {
    final LanguageSwitchTask task;

    AppRestarter(LanguageSwitchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                ApplicationListener game = Gdx.app.getApplicationListener();
                game.dispose();
                game.create();
                game.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            }
        });
    }
}
