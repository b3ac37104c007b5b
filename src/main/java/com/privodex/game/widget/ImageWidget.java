/*
 * Image that implements HitTarget: its bounds come from UiUtils, and handleInput returns false for
 * every event. Each constructor passes its drawable and scaling straight to Image.
 */
package com.privodex.game.widget;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.privodex.game.security.UiUtils;

public class ImageWidget extends Image implements HitTarget {
    public ImageWidget() {
    }

    public ImageWidget(Drawable drawable) {
        super(drawable);
    }

    public ImageWidget(Drawable drawable, Scaling scaling) {
        super(drawable, scaling);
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
