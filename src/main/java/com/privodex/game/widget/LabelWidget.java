/*
 * Label that implements HitTarget, with bounds taken from UiUtils and handleInput always returning
 * false.
 */
package com.privodex.game.widget;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.privodex.game.security.UiUtils;

public class LabelWidget extends Label implements HitTarget {

    public LabelWidget(CharSequence charSequence, LabelStyle labelStyle) {
        super(charSequence, labelStyle);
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
