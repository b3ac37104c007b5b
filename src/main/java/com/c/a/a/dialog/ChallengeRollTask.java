/*
 * Runs the paid retry offered by checkDayChange when the day has not changed: it tries to spend
 * diamonds, and on success closes the dialog, starts the challenge and posts two bus events;
 * otherwise it asks the dialog manager to show the not-enough-diamonds notice.
 */
package com.c.a.a.dialog;

import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.GameProfile;

class ChallengeRollTask implements Runnable {
    final ForeignVestigeDialog dialog;
    private final GameProfile profile;

    ChallengeRollTask(ForeignVestigeDialog foreignVestigeDialog, GameProfile gameProfile) {
        this.dialog = foreignVestigeDialog;
        this.profile = gameProfile;
    }

    @Override
    public void run() {
        // spendDiamonds decides the branch; on false none of the challenge steps run.
        if (this.profile.player.spendDiamonds(100, 10)) {
            this.dialog.hide();
            this.dialog.startChallenge();
            ServiceLocator.get().getInstance(EventBus.class).post(1016, null);
            ServiceLocator.get().getInstance(EventBus.class).post(1007, null);
            return;
        }
        this.dialog.screen.showDiamondNotEnough();
    }
}
