/*
 * Closes the feedback screen, clears its inputs and then shows a reward with the stored type,
 * amount and text, and an empty final argument.
 */
package com.c.a.a.dialog;

class RetryRunnable implements Runnable {
    final FeedbackScreen screen;
    private final int type;
    private final int amount;
    private final String text;

    RetryRunnable(FeedbackScreen screen, int type, int amount, String text) {
        this.screen = screen;
        this.type = type;
        this.amount = amount;
        this.text = text;
    }

    @Override
    public void run() {
        screen.hide();
        screen.clearInputs();
        screen.game.showReward(type, amount, text, "");
    }
}
