/*
 * Timing and mode of an entity's alpha pulse; pooled, so reset() returns every field to zero or
 * false.
 */
package com.privodex.game.motion;

import com.artemis.Component;
import com.badlogic.gdx.utils.Pool;

/** Blinking (alpha pulse) state. */
public class ComponentBlink extends Component implements Pool.Poolable {
    public float duration;
    public float elapsed;
    public int mode;
    public boolean paused;
    public float period;

    @Override
    public void reset() {
        duration = 0;
        elapsed = 0;
        mode = 0;
        paused = false;
        period = 0;
    }
}
