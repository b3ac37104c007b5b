/*
 * Holds a scale value that starts at 1, the neutral factor, and an amount that starts at 0. reset
 * restores both.
 */
package com.privodex.game.motion;

import com.artemis.Component;
import com.badlogic.gdx.utils.Pool;

/** A scale factor. */
public class Scale extends Component implements Pool.Poolable {
    public float amount;
    public float value = 1;

    @Override
    public void reset() {
        amount = 0;
        value = 1;
    }
}
