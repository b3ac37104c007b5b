/*
 * Holds an entity's world x and y. Both start at zero and return to zero on reset.
 */
package com.privodex.game.motion;

import com.artemis.Component;
import com.badlogic.gdx.utils.Pool;

/** World position of an entity. */
public class Position extends Component implements Pool.Poolable {
    public float x;
    public float y;

    @Override
    public void reset() {
        x = 0;
        y = 0;
    }
}
