/*
 * Holds a timed value: an active flag, a count, a speed, a timer and a value. All of them are
 * cleared on reset.
 */
package com.privodex.game.motion;

import com.artemis.Component;
import com.badlogic.gdx.utils.Pool;

/** A value ticking on a timer. */
public class Gauge extends Component implements Pool.Poolable {
    public boolean active;
    public int count;
    public float speed;
    public float timer;
    public float value;

    @Override
    public void reset() {
        active = false;
        count = 0;
        speed = 0;
        timer = 0;
        value = 0;
    }
}
