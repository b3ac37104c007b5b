package com.privodex.game.os;

import com.ecs.Engine;

public interface Listener<T> {

    /**
     * onUpdate gets only the engine; onUpdateWith also gets a T.
     */
    void onUpdate(Engine engine);

    void onUpdateWith(T obj, Engine engine);
}
