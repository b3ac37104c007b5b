/*
 * Stores the checkbox state in the shared GameProfile after a click in the input-mode group:
 * checked gives inputType 2, unchecked gives 1. Both click listeners open the native prompt only
 * when inputType is 1.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.assets.GameProfile;
import com.framework.core.service.ServiceLocator;

class InputModeClickListener extends ClickListener {
    final FeedbackScreen screen;

    InputModeClickListener(FeedbackScreen screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        ServiceLocator.shared().getInstance(GameProfile.class).inputType = this.screen.inputModeButton.isChecked() ? 2 : 1;
    }
}
