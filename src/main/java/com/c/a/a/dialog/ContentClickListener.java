/*
 * Opens the native text prompt when the content area is clicked, under the same inputType 1 or
 * forceTextInput condition as the contact field, and routes the answer to the screen's
 * contentInputListener.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.assets.DebugFlags;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;

class ContentClickListener extends ClickListener {
    final FeedbackScreen screen;

    ContentClickListener(FeedbackScreen screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if ((ServiceLocator.shared().getInstance(GameProfile.class).inputType != 1) && (!DebugFlags.forceTextInput)) {
            return;
        }
        String hint = this.screen.contentArea.getText();
        if ((hint == null) || (hint.trim().length() == 0)) {
            hint = this.screen.contentArea.getMessageText();
        }
        // Stage keyboard focus moves from the content area to the send button before the prompt
        // opens, unlike the contact field's click handling.
        this.screen.contentArea.getStage().setKeyboardFocus(this.screen.sendButton);
        Gdx.input.getTextInput(this.screen.contentInputListener, BattleHelper.getLocalizedText("text_input"), this.screen.contentArea.getText(), hint);
    }
}
