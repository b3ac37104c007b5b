/*
 * Holds a message and its colour so the HUD can show the text later, when this Runnable is run.
 * Nothing is shown at construction.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;

class ShowMessageTask implements Runnable {
    final MainDialog owner;
    private final String message;
    private final Color color;

    ShowMessageTask(MainDialog dialog, String message, Color color) {
        this.owner = dialog;
        this.message = message;
        this.color = color;
    }

    @Override
    public void run() {
        this.owner.game.getGameApp().getHud().showText(this.message, this.color);
    }
}
