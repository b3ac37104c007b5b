/*
 * Runs at the peak of the reincarnation flash. It resets the effect's glows and sparks,
 * reincarnates the player, and hides the HUD overlay and the view's hero. The count is read after
 * reincarnating, so the HUD banner is hidden only when that new count equals exactly 5.
 */
package com.c.a.a.ui;

import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.GameProfile;

class ReincarnationEndTask implements Runnable {

    final ReincarnationEffect effect;

    ReincarnationEndTask(ReincarnationEffect effect) {
        this.effect = effect;
    }

    @Override
    public void run() {
        effect.reset();
        GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
        profile.player.tryReincarnate();

        if (profile.player.getReincarnationCount() == 5) {
            effect.screen.screen.getGame().getHud().hideBanner();
        }

        effect.screen.screen.getGame().getHud().hideOverlay();
        effect.screen.heroView.setVisible(false);
    }
}
