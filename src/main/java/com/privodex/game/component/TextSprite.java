/*
 * Pooled text label data for an entity.
 */
package com.privodex.game.component;

import com.artemis.Component;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Pool;

/** A text label sprite. */
public class TextSprite extends Component implements Pool.Poolable {
    /**
     * The Color object is final and is changed in place by reset, so anyone holding it sees it
     * turn white again.
     */
    public final Color color = new Color(Color.WHITE);
    public float fade;
    public BitmapFont font;
    /**
     * Scale defaults to 1, and reset restores 1 rather than 0, so a reused sprite keeps unit size.
     */
    public float scaleX = 1;
    public float scaleY = 1;
    public String text;

    @Override
    public void reset() {
        fade = 0;
        font = null;
        scaleX = 1;
        scaleY = 1;
        text = null;
        color.set(Color.WHITE);
    }
}
