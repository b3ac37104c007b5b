/*
 * Data for a bar drawn over an entity. getRatio gives the filled fraction, and reset clears every
 * field, color to null, for pooling.
 */
package com.privodex.game.component;

import com.artemis.Component;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Pool;

/** A health bar drawn over an entity. */
public class HealthBar extends Component implements Pool.Poolable {
    public Color color;
    public float current;
    public boolean flipped;
    public float max;
    public float offsetX;
    public float offsetY;
    public float showTime;
    public int style;
    public boolean visible;
    public float width;
    public float xOffset;
    public float yOffset;

    public float getRatio() {
        // The result is clamped to 0..1, and a max of zero or less yields 0 instead of dividing by
        // it. With current 30 and max 40 it gives 0.75; with current 50 it gives 1.
        return max <= 0 ? 0 : Math.max(0, Math.min(1, current / max));
    }

    @Override
    public void reset() {
        color = null;
        current = 0;
        flipped = false;
        max = 0;
        offsetX = 0;
        offsetY = 0;
        showTime = 0;
        style = 0;
        visible = false;
        width = 0;
        xOffset = 0;
        yOffset = 0;
    }
}
