/*
 * Holds a speed and an angle offset for an entity; reset zeroes both.
 */
package com.game.defense.core.component;

import com.badlogic.gdx.utils.Pool;

/**
 * 移动速度组件
 */
public class SpeedComponent extends com.artemis.Component implements Pool.Poolable {

    public float speed;
    public float angleOffset;

    @Override
    public void reset() {
        speed = 0f;
        angleOffset = 0f;
    }
}
