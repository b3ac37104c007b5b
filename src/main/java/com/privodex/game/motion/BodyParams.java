/*
 * Settings for a stepped body motion, pooled for reuse; reset() zeroes every field so a recycled
 * instance carries nothing over.
 */
package com.privodex.game.motion;

import com.artemis.Component;
import com.badlogic.gdx.utils.Pool;

/** Parameters of a stepped body motion. */
public class BodyParams extends Component implements Pool.Poolable {
    public int interval;
    public boolean loop;
    public float maxDistance;
    public int steps;

    @Override
    public void reset() {
        interval = 0;
        loop = false;
        maxDistance = 0;
        steps = 0;
    }
}
