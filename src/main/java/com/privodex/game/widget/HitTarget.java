package com.privodex.game.widget;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

/**
 * Every implementation shown returns false from handleInput.
 */
public interface HitTarget {
    Rectangle getBounds();

    boolean handleInput(InputEvent event, int pointer);
}
