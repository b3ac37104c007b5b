/*
 * Poolable holder of two floats plus slot, level and count; reset clears nothing.
 */
package com.c.a.a.battle;

import com.badlogic.gdx.utils.Pool;

public class PooledValue implements Pool.Poolable {
    public float valueF1;
    public float valueF2;

    public int slot;
    public int level;
    public int count;

    @Override
    public void reset() {

    }
}
