/*
 * Runs at the flash peak: stops the glows and sparks, reincarnates through player.tryReincarnate,
 * hides the hero, dismisses the current UI and refreshes the main panel when one exists.
 */
package com.c.a.a.ui;

import com.c.a.a.assets.GameProfile;
import com.framework.core.service.ServiceLocator;

class ReincarnationFinishTask implements Runnable {
    final ReincarnationAnimation effect;

    ReincarnationFinishTask(ReincarnationAnimation effect) {
        this.effect = effect;
    }

    @Override
    public void run() {
        this.effect.reset();
        GameProfile profile = ServiceLocator.injector().getInstance(GameProfile.class);
        profile.player.tryReincarnate();
        this.effect.phoenix.setVisible(false);
        this.effect.screen.getGame().getUi().dismiss();
        if (this.effect.screen.getGame().getUi().mainPanel != null) {
            this.effect.screen.getGame().getUi().mainPanel.refresh();
        }

    }
}
