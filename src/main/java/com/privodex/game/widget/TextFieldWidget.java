/*
 * Text field that implements HitTarget, with bounds taken from UiUtils and every input event left
 * unhandled.
 */
package com.privodex.game.widget;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle;
import com.privodex.game.security.UiUtils;

public class TextFieldWidget extends TextField implements HitTarget {
    public TextFieldWidget(String text, TextFieldStyle style) {
        super(text, style);
    }

    @Override
    public Rectangle getBounds() {
        return UiUtils.getBounds(this);
    }

    @Override
    public boolean handleInput(InputEvent inputEvent, int i) {
        return false;
    }
}
