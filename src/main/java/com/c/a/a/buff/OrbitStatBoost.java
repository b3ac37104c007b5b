/*
 * An orbiting effect whose per-tick step adds two tower parameters to the target: the first over
 * 1000 to bonusSpeed and the second over 100 to critMultiplier. It uses the ActorComponent when
 * present and otherwise the ActorState, and always returns false.
 */
package com.c.a.a.buff;

import com.ecs.Engine;
import com.artemis.Entity;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.ActorComponent;
import com.game.defense.core.component.ActorState;
import com.privodex.game.effect.TypeIds;

public class OrbitStatBoost extends OrbitingEffect {
    public static final int typeId = TypeIds.next() ;

    public OrbitStatBoost() {
        type = typeId;
    }

    /**
     * @see OrbitingEffect#applyTick(Engine, Entity, float)
     */
    @Override
    public boolean applyTick(Engine engine, Entity target, float delt) {
        ActorComponent actorState = ResourceRegistry.bulletGroup.getSafe(target);
        if (actorState!= null) {
            // The two scales differ: parameters of 50 and 20 add 0.05 speed and 0.2 multiplier.
            actorState.bonusSpeed += data.drawParami1()/1000f;
            actorState.critMultiplier += data.drawParami2()/100f;
        } else {
            ActorState ac = ResourceRegistry.pageGroup.get(target);
            ac.bonusSpeed += data.drawParami1()/1000f ;
            ac.critMultiplier += data.drawParami2()/100f;
        }
        return false;
    }
}
