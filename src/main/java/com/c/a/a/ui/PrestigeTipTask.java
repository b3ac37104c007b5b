/*
 * Runs after the prestige flash has faded: hides the screen's panel, shows the localized success
 * tip in yellow, then refreshes the game state.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.graphics.Color;

import static com.c.a.a.effect.BattleHelper.localize;

class PrestigeTipTask implements Runnable {

    final PrestigeEffect effect;

    PrestigeTipTask(PrestigeEffect reincarnationEffect) {
        this.effect = reincarnationEffect;
    }

    @Override
    public void run() {
        effect.screen.hidePanel();
        effect.screen.showText(localize("tip_prestige_success"), Color.YELLOW);
        effect.screen.getGame().getGameState().refresh();
    }
}
