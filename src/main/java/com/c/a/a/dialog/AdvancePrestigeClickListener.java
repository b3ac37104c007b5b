/*
 * Handles taps on the panel's advance button. Once every guard passes it plays a click sound. It
 * then shows either the pink diamond tip or a confirm dialog: that dialog carries a
 * PrestigeEggTask when an egg is uncleared, and an AdvancePrestigeConfirmTask otherwise.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.effect.BattleHelper;

class AdvancePrestigeClickListener extends ClickListener {
    final PrestigePanel panel;
    AdvancePrestigeClickListener(PrestigePanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // scene2d still delivers clicks to an added listener while the button is disabled, so the
        // state set by updateValues is checked here first.
        if (panel.advanceButton.isDisabled()) return;
        GameProfile state = ServiceLocator.injector().getInstance(GameProfile.class);

        if (!BattleHelper.checkCurrencyConsistency() || !com.c.a.a.assets.GameState.config.loaded) return;

        ServiceLocator.injector().getInstance(MusicManager.class).playClickSound();

        int cost = state.player.swordman.getSkillCost();

        // A cost of 0 never passes and goes to the tip; a cost of 5000 needs at least 5000 pink
        // diamonds.
        if (state.player.getPinkDiamond() >= cost && cost != 0) {
            if (state.player.hasUnclearedEgg()) {
                panel.game.showSimpleConfirm(BattleHelper.getLocalizedText("tip_collect_egg"), new PrestigeEggTask(this, state));
            } else {
                panel.game.showSimpleConfirm(BattleHelper.getLocalizedText("tip_confirm_prestige"), new AdvancePrestigeConfirmTask(this, state));
            }
        } else {
            panel.game.showPinkDiamondTip();
        }
    }
}
