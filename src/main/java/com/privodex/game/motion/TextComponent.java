/*
 * Holds a text, its font, colour and wrap width, plus timing state (duration, elapsed, progress)
 * and an alpha. reset returns it to opaque white with no text and no font.
 */
package com.privodex.game.motion;

import com.artemis.Component;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Pool;

/** Text drawn at the position, fading over its duration. */
public class TextComponent extends Component implements Pool.Poolable {
    /**
     * Starts at 1, fully opaque, and reset restores 1.
     */
    public float alpha = 1;
    public final Color color = new Color(Color.WHITE);
    public float duration;
    public float elapsed;
    public BitmapFont font;
    public float progress;
    public String text;
    public float wrapWidth;

    @Override
    public void reset() {
        alpha = 1;
        duration = 0;
        elapsed = 0;
        font = null;
        progress = 0;
        text = null;
        wrapWidth = 0;
        // color is final, so it is whitened in place.
        color.set(Color.WHITE);
    }
}
