/*
 * Starts FeedbackScreen.submit on each click of the send button. submit checks for blank content
 * itself, so this listener sends nothing directly.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class SendClickListener extends ClickListener {
    final FeedbackScreen screen;

    SendClickListener(FeedbackScreen screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        this.screen.submit();
    }
}
