/*
 * Receives text from the platform input dialog for the name field and defers the field update to
 * the render thread through NameTextUpdater; cancelling changes nothing.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

class NameInputListener implements Input.TextInputListener {
    final SafeCodeLoginDialog screen;

    NameInputListener(SafeCodeLoginDialog dialog) {
        this.screen = dialog;
    }

    @Override
    public void input(String text) {
        Gdx.app.postRunnable(new NameTextUpdater(this, text));
    }

    @Override
    public void canceled() {
    }
}
