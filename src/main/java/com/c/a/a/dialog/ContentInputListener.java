/*
 * Receives the answer from the content area's native prompt and writes a confirmed string into the
 * area. With DebugFlags.forceTextInput set, both confirm and cancel post event 1033 with the send
 * button as payload.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.Input;
import com.c.a.a.assets.DebugFlags;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;

class ContentInputListener implements Input.TextInputListener {
    final FeedbackScreen screen;

    ContentInputListener(FeedbackScreen screen) {
        this.screen = screen;
    }

    @Override
    public void canceled() {
        if (DebugFlags.forceTextInput) {
            ServiceLocator.shared().getInstance(EventBus.class).post(1033, this.screen.sendButton);
        }
    }

    @Override
    public void input(String argString) {
        this.screen.contentArea.setText(argString);
        if (DebugFlags.forceTextInput) {
            ServiceLocator.shared().getInstance(EventBus.class).post(1033, this.screen.sendButton);
        }
    }
}
