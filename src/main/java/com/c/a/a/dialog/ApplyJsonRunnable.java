/*
 * Holds a feedback listener and a JSON value; running it passes the value to the listener's screen
 * through handleMessage.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.utils.JsonValue;

class ApplyJsonRunnable implements Runnable {
    final FeedbackHttpListener listener;
    private final JsonValue data;

    ApplyJsonRunnable(FeedbackHttpListener listener, JsonValue data) {
        this.listener = listener;
        this.data = data;
    }

    @Override
    public void run() {
        listener.screen.handleMessage(data);
    }
}
