/*
 * Button that reports its bounds for HitTarget through UiUtils and treats every input event passed
 * to handleInput as unhandled. Each constructor passes its arguments straight to Button.
 */
package com.privodex.game.widget;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.privodex.game.security.UiUtils;

public class ButtonWidget extends Button implements HitTarget {
    public ButtonWidget() {
    }

    public ButtonWidget(ButtonStyle buttonStyle) {
        super(buttonStyle);
    }

    public ButtonWidget(Drawable drawable) {
        super(drawable);
    }

    public ButtonWidget(Drawable drawable, Drawable drawable1, Drawable drawable2) {
        super(drawable, drawable1, drawable2);
    }

    @Override
    public Rectangle getBounds() {
        return UiUtils.getBounds((Actor)this);
    }

    @Override
    public boolean handleInput(InputEvent inputEvent, int i) {
        // Returning false leaves the event for other handling.
        return false;
    }
}
