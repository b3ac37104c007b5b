/*
 * Closes the feedback screen, clears its inputs and shows the localized feedback-success tip in
 * yellow on the HUD. Everything is reached through the listener's screen.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.c.a.a.effect.BattleHelper;

class SuccessTipRunnable implements Runnable {
    final FeedbackHttpListener listener;

    SuccessTipRunnable(FeedbackHttpListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.screen.hide();
        listener.screen.clearInputs();
        listener.screen.game.getGameApp().getHud().showText(
                BattleHelper.getLocalizedText("tip_feedback_success"),
                Color.YELLOW);
    }
}
