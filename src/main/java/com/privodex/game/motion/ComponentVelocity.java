/*
 * Stores a speed on each axis with a minimum and maximum for each. All six start at zero and reset
 * zeroes them again.
 */
package com.privodex.game.motion;

import com.artemis.Component;
import com.badlogic.gdx.utils.Pool;

/** Offset velocity with limits. */
public class ComponentVelocity extends Component implements Pool.Poolable {
    public float speedX;
    public float speedY;
    public float minX;
    public float minY;
    public float maxX;
    public float maxY;

    @Override
    public void reset() {
        speedX = 0;
        speedY = 0;
        minX = 0;
        minY = 0;
        maxX = 0;
        maxY = 0;
    }
}
