package com.ecs;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

/** Base of the pooled events that EventDispatchSystem hands to their listeners. */
public abstract class PooledEvent implements Pool.Poolable {

    public static <T extends PooledEvent> T allocate(Class<T> type) {
        return Pools.obtain(type);
    }

    @Override
    public abstract void reset();
}
