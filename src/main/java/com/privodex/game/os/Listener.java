package com.privodex.game.os;

import com.a.n;

public interface Listener<T> {

    /**
     * onUpdate gets only the engine; onUpdateWith also gets a T.
     */
    void onUpdate(n engine);

    void onUpdateWith(T obj, n engine);
}
