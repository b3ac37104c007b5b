/*
 * Action button that implements HitTarget: its bounds come from UiUtils and handleInput returns
 * false for every event.
 */
package com.privodex.game.widget;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.privodex.game.widget.ActionButton;
import com.privodex.game.security.UiUtils;

public class TextButtonWidget extends ActionButton implements HitTarget {
    public TextButtonWidget(String text, TextButtonStyle style) {
        super(text, style);
    }

    @Override
    public Rectangle getBounds() {
        return UiUtils.getBounds((Actor)this);
    }

    @Override
    public boolean handleInput(InputEvent inputEvent, int i) {
        return false;
    }
}
