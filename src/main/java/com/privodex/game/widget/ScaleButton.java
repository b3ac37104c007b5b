/*
 * Button built on BaseButton that shrinks while pressed through a ScaleClickListener attached in
 * its constructor. For HitTarget it takes bounds from UiUtils and returns false from handleInput.
 */
package com.privodex.game.widget;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.privodex.game.widget.BaseButton;
import com.privodex.game.security.UiUtils;

public class ScaleButton extends BaseButton implements HitTarget {
    public ScaleButton(Drawable drawable) {
        super(drawable);
        addListener(new ScaleClickListener(this));
    }

    @Override
    public Rectangle getBounds() {
        return UiUtils.getBounds((Actor) this);
    }

    @Override
    public boolean handleInput(InputEvent inputEvent, int i) {
        return false;
    }
}
