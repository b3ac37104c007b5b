/*
 * Pooled hit points. damage never lets current drop below zero.
 */
package com.privodex.game.component;

import com.artemis.Component;
import com.badlogic.gdx.utils.Pool;

/** Hit points. */
public class Health extends Component implements Pool.Poolable {
    public float current;
    public float max;

    public void damage(float amount) {
        // With current 5, an amount of 8 leaves 0, not -3; a negative amount adds points with no
        // cap at max.
        current = Math.max(0, current - amount);
    }

    public boolean isAlive() {
        return current > 0;
    }

    @Override
    public void reset() {
        current = 0;
        max = 0;
    }
}
