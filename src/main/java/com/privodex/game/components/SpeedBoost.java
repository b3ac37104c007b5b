/*
 * Pooled data for a timed speed change. reset clears the active flag and zeroes duration, elapsed
 * time, repeat count and value.
 */
package com.privodex.game.components;

import com.artemis.Component;
import com.badlogic.gdx.utils.Pool;

/** A temporary speed change. */
public class SpeedBoost extends Component implements Pool.Poolable {
    public boolean active;
    public float duration;
    public float elapsed;
    public int repeat;
    public float value;

    @Override
    public void reset() {
        active = false;
        duration = 0;
        elapsed = 0;
        repeat = 0;
        value = 0;
    }
}
