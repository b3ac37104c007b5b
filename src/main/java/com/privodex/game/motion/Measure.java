/*
 * Serves either as a size (width, height, shape, solid, priority, distance) or as a gauge (value,
 * max, current). The helper methods act only on value and max.
 */
package com.privodex.game.motion;

import com.artemis.Component;
import com.badlogic.gdx.utils.Pool;

/** A size (width, height, shape) or a gauge (value, max, current), depending on the entity. */
public class Measure extends Component implements Pool.Poolable {
    public float width;
    public float height;
    public int shape;
    public boolean solid = true;
    public int priority;
    public float distance;
    public float value;
    public float max;
    public float current;

    public float value() {
        return value;
    }

    public void addValue(float amount) {
        // No clamp is applied, so value can rise past max and ratio can then exceed 1.
        value += amount;
    }

    public void reduce(float amount) {
        // Floors at zero: a value of 3 reduced by 5 becomes 0, not -2.
        value = Math.max(0, value - amount);
    }

    public float ratio() {
        // Returns 0 when max is zero or negative, which avoids dividing by zero. For example, a
        // value of 30 with a max of 120 gives 0.25.
        return max <= 0 ? 0 : value / max;
    }

    public boolean isActive() {
        return value > 0;
    }

    @Override
    public void reset() {
        width = 0;
        height = 0;
        shape = 0;
        solid = true;
        priority = 0;
        distance = 0;
        value = 0;
        max = 0;
        current = 0;
    }
}
