/*
 * Pooled event carrying a target entity; reset leaves target untouched.
 */
package com.privodex.game.os;

import com.ecs.PooledEvent;
import com.artemis.Entity;

public class Task extends PooledEvent {

    public Entity target;

    @Override
    public void reset() { }
}
