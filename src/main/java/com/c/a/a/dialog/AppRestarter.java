package com.c.a.a.dialog;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.PaymentManager;
import com.c.a.a.assets.PlatformBridge;
import com.framework.core.service.ServiceLocator;

/**
 * Restarts the game after a language switch, so every text is loaded again from the new
 * resource set. The process itself cannot restart here: the game's own start-up is run again on
 * the render thread (dispose, then create, which reads the saved language first), on services
 * built anew, so nothing of the old run (its loader, its battle world) is used again. The save is
 * written first, since the new run reads it; the platform's side stays and is handed to the new
 * payment manager.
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
                PlatformBridge platform = ServiceLocator.get().getInstance(PaymentManager.class).getPlatformBridge();
                ServiceLocator.get().getInstance(GameProfile.class).saveProfile();
                game.dispose();
                ServiceLocator.reset();
                ServiceLocator.get().getInstance(PaymentManager.class).setPlatformBridge(platform);
                game.create();
                game.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            }
        });
    }
}
