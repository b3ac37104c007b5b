/*
 * An orbiting effect whose per-tick step adds a percentage, set by the data's first parameter, of
 * a base number to the target's bonusDamage. With an ActorComponent, the base is taken from the
 * first non-null of monsterAction.duration, skillAction.startTime and heroAction.damage, checked
 * in that order. Without one, the base is ActorState.levelData.damage. applyTick always returns
 * false.
 */
package com.c.a.a.buff;

import com.ecs.Engine;
import com.artemis.Entity;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.ActorComponent;
import com.game.defense.core.component.ActorState;
import com.privodex.game.effect.TypeIds;

public class OrbitHpBoost extends OrbitingEffect {
    public static final int typeId = TypeIds.next();

    public OrbitHpBoost() {
        type = typeId;
    }

    /**
     * @see OrbitingEffect#applyTick(Engine, Entity, float)
     */
    @Override
    public boolean applyTick(Engine engine, Entity target, float delt) {

        ActorComponent actorState = ResourceRegistry.bulletGroup.getSafe(target);
        if (actorState != null) {
            // If all three actions are null, nothing is added. For example, a heroAction.damage of
            // 200 with a parameter of 10 adds 20 per tick.
            if (actorState.monsterAction != null) {
                actorState.bonusDamage += actorState.monsterAction.duration * data.drawParami1() / 100f;
            } else if (actorState.skillAction != null) {
                actorState.bonusDamage += actorState.skillAction.startTime * data.drawParami1() / 100f;
            } else if (actorState.heroAction != null) {
                actorState.bonusDamage += actorState.heroAction.damage * data.drawParami1() / 100f;
            }
        } else {
            ActorState ac = ResourceRegistry.pageGroup.get(target);
            ac.bonusDamage += ac.levelData.damage * data.drawParami1() / 100f ;
        }

        return false;
    }
}
