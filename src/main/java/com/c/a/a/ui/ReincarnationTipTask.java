/*
 * Runs once the reincarnation flash has faded: hides the view's popup, shows the localized success
 * tip in yellow, clears the view's reincarnating flag and hides the view.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.graphics.Color;

import static com.c.a.a.effect.BattleHelper.localize;

class ReincarnationTipTask implements Runnable {

    final ReincarnationEffect effect;

    ReincarnationTipTask(ReincarnationEffect effect) {
        this.effect = effect;
    }

    @Override
    public void run() {
        effect.screen.popup.setVisible(false);
        effect.screen.screen.showText(localize("tip_reincarnation_success"), Color.YELLOW);
        effect.screen.reincarnating = false;
        effect.screen.hide();
    }
}
