/*
 * Handles taps on the prestige button, which, unlike the advance button, needs no pink diamonds.
 * After the disabled, currency-consistency and config-loaded guards, it plays a click sound. It
 * then opens a confirm dialog whose action is a PrestigeButtonEggTask when an egg is uncleared,
 * and a PrestigeButtonConfirmTask otherwise.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.effect.BattleHelper;

class PrestigeButtonListener extends ClickListener {
    final PrestigePanel panel;
    PrestigeButtonListener(PrestigePanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Clicks still reach this listener on a disabled button. updateValues keeps the button
        // disabled until the required chapter stage is cleared and the level cap is reached.
        if (panel.prestigeButton.isDisabled()) return;
        if (!BattleHelper.checkCurrencyConsistency()) return;

        GameProfile state = ServiceLocator.injector().getInstance(GameProfile.class);
        if (!com.c.a.a.assets.GameState.config.loaded) return;
        ServiceLocator.injector().getInstance(MusicManager.class).playClickSound();

        if (state.player.hasUnclearedEgg()) {
            panel.game.showSimpleConfirm(BattleHelper.getLocalizedText("tip_collect_egg"), new PrestigeButtonEggTask(this, state));
        } else {
            panel.game.showSimpleConfirm(BattleHelper.getLocalizedText("tip_confirm_prestige"), new PrestigeButtonConfirmTask(this, state));
        }
    }
}
