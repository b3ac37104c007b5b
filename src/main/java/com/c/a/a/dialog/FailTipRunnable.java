/*
 * Shows a red HUD text built from the feedback-failure template, filled with the given message.
 * The HUD is reached through the listener's screen and its game.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.c.a.a.effect.BattleHelper;

class FailTipRunnable implements Runnable {
    final FeedbackHttpListener listener;
    private final String message;

    FailTipRunnable(FeedbackHttpListener listener, String message) {
        this.listener = listener;
        this.message = message;
    }

    @Override
    public void run() {
        listener.screen.game.getGameApp().getHud().showText(
                BattleHelper.getFormattedText("tip_feedback_fail", message),
                Color.RED);
    }
}
