/*
 * Each time the world processes it, this system resets the combat values of every entity that
 * carries an ActorComponent. It then resets the ActorState of GameState.fontE, but only when that
 * entity exists and is active.
 */
package com.c.a.a.battle2;

import com.c.a.a.assets.GameState;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.ActorComponent;
import com.game.defense.core.component.ActorState;

public class ClearEntitiesTask extends com.artemis.EntitySystem {

    public ClearEntitiesTask() {
        super(com.artemis.Aspect.getAspectForAll(ActorComponent.class));
    }

    @Override
    protected boolean checkProcessing() {
        return true;
    }

    @Override
    protected void processEntities(com.artemis.utils.ImmutableBag<com.artemis.Entity> entityArray) {
        int size = entityArray.size();
        int i = 0;
        // Walks the bag by index up to the size read before the loop, so an empty bag resets
        // nothing.
        do {
            if (i >= size) {
                break;
            }
            com.artemis.Entity entity = entityArray.get(i);
            ResourceRegistry.bulletGroup.get(entity).resetCombatValues();
            i++;
        } while (true);
        if (GameState.fontE != null && GameState.fontE.isActive()) {
            ActorState actorState = ResourceRegistry.pageGroup.get(GameState.fontE);
            actorState.reset();
        }
    }
}
