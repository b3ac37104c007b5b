/*
 * An orbiting effect whose per-tick step adds the tower data's first integer parameter over 100 to
 * bonusCrit, on the target's ActorComponent when present and otherwise on its ActorState.
 * applyTick always returns false, so it never ends the effect itself.
 */
package com.c.a.a.buff;

import com.ecs.Engine;
import com.artemis.Entity;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.ActorComponent;
import com.game.defense.core.component.ActorState;
import com.privodex.game.effect.TypeIds;

public class OrbitDefBoost extends OrbitingEffect {
    public static final int typeId = TypeIds.next() ;

    public OrbitDefBoost() {
        type = typeId;
    }

    /**
     * @see OrbitingEffect#applyTick(Engine, Entity, float)
     */
    @Override
    public boolean applyTick(Engine engine, Entity target, float delt) {
        ActorComponent actorState = ResourceRegistry.bulletGroup.getSafe(target);
        if (actorState!= null) {
            // Dividing by 100f keeps the sum in floating point, so a parameter of 25 adds 0.25
            // instead of the 0 that integer division would give.
            actorState.bonusCrit += data.drawParami1()/100f;
        } else {
            ActorState ac = ResourceRegistry.pageGroup.get(target);
            ac.bonusCrit += data.drawParami1()/100f ;
        }



        return false;
    }
}
