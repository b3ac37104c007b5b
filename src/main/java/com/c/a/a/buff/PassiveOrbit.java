/*
 * An orbiting effect with no per-tick step: it only shows the circling sprite, and because
 * applyTick returns false it never ends itself.
 */
package com.c.a.a.buff;

import com.ecs.Engine;
import com.artemis.Entity;
import com.privodex.game.effect.TypeIds;

public class PassiveOrbit extends OrbitingEffect {
    public static final int typeId = TypeIds.next() ;

    public PassiveOrbit() {
        type = typeId;
    }

    /**
     * @see OrbitingEffect#applyTick(Engine, Entity, float)
     */
    @Override
    public boolean applyTick(Engine engine, Entity target, float delt) {
        return false;
    }
}
