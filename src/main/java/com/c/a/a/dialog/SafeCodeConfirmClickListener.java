/*
 * Forwards a confirm-button click to SafeCodeLoginDialog.submit, which sends nothing while the
 * name or code field is blank.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class SafeCodeConfirmClickListener extends ClickListener {
    final SafeCodeLoginDialog screen;

    SafeCodeConfirmClickListener(SafeCodeLoginDialog dialog) {
        this.screen = dialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        this.screen.submit();
    }
}
