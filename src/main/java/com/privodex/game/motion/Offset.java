/*
 * Holds a draw offset on three axes, a rotation and an x, y pair. clear and reset both set all six
 * to zero.
 */
package com.privodex.game.motion;

import com.artemis.Component;
import com.badlogic.gdx.utils.Pool;

/** Drawing offset, rotation and a velocity. */
public class Offset extends Component implements Pool.Poolable {
    public float offsetX;
    public float offsetY;
    public float offsetZ;
    public float rotation;
    public float x;
    public float y;

    public void clear() {
        // Does the same as reset, in a single chained assignment.
        offsetX = offsetY = offsetZ = rotation = x = y = 0;
    }

    @Override
    public void reset() {
        offsetX = 0;
        offsetY = 0;
        offsetZ = 0;
        rotation = 0;
        x = 0;
        y = 0;
    }
}
