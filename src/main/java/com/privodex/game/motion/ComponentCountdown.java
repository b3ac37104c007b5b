/*
 * One countdown value on an entity; reset() sets it back to zero for pooled reuse.
 */
package com.privodex.game.motion;

import com.artemis.Component;
import com.badlogic.gdx.utils.Pool;

/** Seconds left on a countdown. */
public class ComponentCountdown extends Component implements Pool.Poolable {
    public float remaining;

    @Override
    public void reset() {
        remaining = 0;
    }
}
