/*
 * Holds movement settings for an entity: start point, velocity, easing curve, duration, distance
 * and a direction sign.
 */
package com.game.defense.core.component;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;

/**
 * 对象移动组件
 */
public class MoveComponent extends com.artemis.Component implements Pool.Poolable {

    public float velocity;
    public float startY;
    public float startX;
    public Interpolation easing;

    public float duration;
    /**
     * Starts at 1, and reset sets it back to 1 rather than 0.
     */
    public int direction = 1;
    public float distance;
    Vector2 position = new Vector2();

    @Override
    public void reset() {
        velocity = 0f;
        startY = 0f;
        startX = 0f;
        easing = null;
        direction = 1;
    }
}
