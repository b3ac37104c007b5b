/*
 * Colour, timing and kind of a flash on one entity, kept in a pooled component.
 */
package com.privodex.game.motion;

import com.artemis.Component;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Pool;

/** A timed colour flash. */
public class ColorEffect extends Component implements Pool.Poolable {
    /**
     * Final and reused: set() copies into it, and reset() puts it back to white.
     */
    public final Color color = new Color(Color.WHITE);
    public float duration;
    public float elapsed;
    public float period;
    public int type;

    @Override
    public void reset() {
        duration = 0;
        elapsed = 0;
        period = 0;
        type = 0;
        color.set(Color.WHITE);
    }
}
