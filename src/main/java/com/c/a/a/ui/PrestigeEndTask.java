/*
 * Runs at the peak of the prestige flash. It clears the effect's glows and sparks, asks the
 * swordman to try the prestige with the flag given to play, and hides the model. It then closes
 * the open popup and hides the HUD overlay, each only when that object is not null.
 */
package com.c.a.a.ui;

class PrestigeEndTask implements Runnable {

    final PrestigeEffect effect;
    private final boolean prestige;

    PrestigeEndTask(PrestigeEffect reincarnationEffect, boolean prestige) {
        this.effect = reincarnationEffect;
        this.prestige = prestige;
    }

    @Override
    public void run() {
        effect.reset();
        com.framework.core.service.ServiceLocator.get().getInstance(com.c.a.a.assets.GameProfile.class).player.swordman.tryPrestige(prestige);
        effect.model.setVisible(false);
        if (effect.screen.getGame().getUi().popup != null) {
            effect.screen.getGame().getUi().popup.hide();
        }
        if (effect.screen.getGame().getHud() != null) {
            effect.screen.getGame().getHud().hideOverlay();
        }
    }
}
