/*
 * Receives text from the platform input dialog for the code field and defers the field update to
 * the render thread through CodeTextUpdater; cancelling changes nothing.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

class CodeInputListener implements Input.TextInputListener {
    final SafeCodeLoginDialog screen;

    CodeInputListener(SafeCodeLoginDialog dialog) {
        this.screen = dialog;
    }

    @Override
    public void input(String text) {
        Gdx.app.postRunnable(new CodeTextUpdater(this, text));
    }

    @Override
    public void canceled() {
    }
}
