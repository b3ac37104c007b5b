/*
 * Forwards every click to advance on the owning DialogBubbleScene; the listener adds no conditions
 * of its own.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class CloseClickListener extends ClickListener {
    final DialogBubbleScene owner;

    CloseClickListener(DialogBubbleScene dialogBubbleScene) {
        this.owner = dialogBubbleScene;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        this.owner.advance();
    }
}
