/*
 * Stores the input mode chosen by the checkbox in the shared GameProfile. A checked box gives
 * inputType 2 and an unchecked box gives 1, which enables the popup text dialogs.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.assets.GameProfile;
import com.framework.core.service.ServiceLocator;

class SafeCodeInputModeClickListener extends ClickListener {
    final SafeCodeLoginDialog screen;

    SafeCodeInputModeClickListener(SafeCodeLoginDialog dialog) {
        this.screen = dialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Attached to the checkbox's group, it runs after the button's own click handler while the
        // event bubbles, so isChecked already holds the new state.
        ServiceLocator.get().getInstance(GameProfile.class).inputType = this.screen.switchButton.isChecked() ? 2 : 1;
    }
}
