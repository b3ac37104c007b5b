/*
 * Opens the platform text-input dialog for the name field of SafeCodeLoginDialog when it is
 * tapped, and returns the entry through the dialog's nameListener.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.assets.DebugFlags;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;

class SafeCodeNameClickListener extends ClickListener {
    final SafeCodeLoginDialog screen;

    SafeCodeNameClickListener(SafeCodeLoginDialog dialog) {
        this.screen = dialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Popup entry runs only when inputType is 1 or debug mode is on; in mode 2 a tap does
        // nothing in this listener.
        if (ServiceLocator.get().getInstance(GameProfile.class).inputType == 1 || DebugFlags.debugMode) {
            String initial = this.screen.nameField.getText();
            // Text made only of spaces counts as empty and is replaced by the hint message.
            if (initial == null || initial.trim().length() == 0) {
                initial = this.screen.nameField.getMessageText();
            }
            // The dialog is seeded with the field's current text, and its hint text as the hint when empty.
            Gdx.input.getTextInput(this.screen.nameListener, BattleHelper.getLocalizedText("text_input"), this.screen.nameField.getText(), initial);
        }
    }
}
