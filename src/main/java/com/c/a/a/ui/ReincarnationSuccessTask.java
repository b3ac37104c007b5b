/*
 * Runs after the flash fades: hides the bubble, shows yellow success text and refreshes game
 * state. Flag 512 is added only when a status bar exists to show the tip, so the tip is retried on
 * later runs until it can appear.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.graphics.Color;
import com.c.a.a.assets.ModeFlags;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.artifactui.HeroPanel;

class ReincarnationSuccessTask implements Runnable {
    final ReincarnationAnimation effect;

    ReincarnationSuccessTask(ReincarnationAnimation effect) {
        this.effect = effect;
    }

    @Override
    public void run() {
        this.effect.screen.hideBubble();
        this.effect.screen.showText(BattleHelper.getLocalizedText("tip_prestige_success"), Color.YELLOW);
        this.effect.screen.getGame().getGameState().refresh();
        if (!ModeFlags.hasFlag(512) && this.effect.screen.getGame().getUi().mainPanel != null) {
            HeroPanel heroPanel = this.effect.screen.getGame().getUi().mainPanel.getStatusBar();
            if (heroPanel != null) {
                ModeFlags.addFlag(512);
                heroPanel.showTip();
            }
        }

    }
}
