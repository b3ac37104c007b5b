package com.ecs;

import com.badlogic.gdx.utils.Pool;

/** A pooled component: reset() clears it before it is handed out again. */
public interface Resettable extends Pool.Poolable {
    @Override
    void reset();
}
