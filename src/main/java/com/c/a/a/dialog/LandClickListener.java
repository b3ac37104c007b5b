/*
 * Handles clicks for LandPanel's two percentage frames and two fill buttons, and tells them apart
 * by comparing the listener actor with the panel's fields. A frame click switches the dialog's
 * right panel between the home and foreign views. A button click reads the current level of that
 * land side, looks up its fill cost and gives showConfirm a formatted prompt plus a fill task. The
 * task receives the level and cost read at click time.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.security.ObfuscatedInt;

class LandClickListener extends ClickListener {
    final LandPanel panel;

    LandClickListener(final LandPanel panel) {
        this.panel = panel;
    }

    @Override
    public void clicked(final InputEvent inputEvent, final float n, final float n2) {
        final Actor listenerActor = inputEvent.getListenerActor();
        // The click sound plays for any actor this listener is attached to, before any branch is
        // chosen.
        ServiceLocator.getInjector().getInstance(MusicManager.class).playClickSound();
        if (listenerActor == this.panel.heroFrame) {
            this.panel.screen.rightPanel.showHomeLand();
        }
        else if (listenerActor == this.panel.swordmanFrame) {
            this.panel.screen.rightPanel.showForeignLand();
        }
        else if (listenerActor == this.panel.heroLandButton) {
            final GameProfile playerData = ServiceLocator.getInjector().getInstance(GameProfile.class);
            // The current level is used as an index into fillCost, so it must lie within that
            // array; the same index goes to the task for the capacity lookup.
            final int value = playerData.player.landState.land1.getValue();
            final ObfuscatedInt obfuscatedInt = playerData.landEnergy.normalLand.fillCost[value];
            this.panel.screen.screen.showConfirm(BattleHelper.getFormattedText("tip_fill_land_energy", new Object[]{obfuscatedInt.getValue()}), new HeroLandFillTask(this, playerData, obfuscatedInt, value));
        }
        else if (listenerActor == this.panel.foreignLandButton) {
            final GameProfile playerData2 = ServiceLocator.getInjector().getInstance(GameProfile.class);
            final int value2 = playerData2.player.landState.land2.getValue();
            final ObfuscatedInt obfuscatedInt2 = playerData2.landEnergy.foreignLand.fillCost[value2];
            this.panel.screen.screen.showConfirm(BattleHelper.getFormattedText("tip_fill_land_energy", new Object[]{obfuscatedInt2.getValue()}), new ForeignLandFillTask(this, playerData2, obfuscatedInt2, value2));
        }
    }
}
