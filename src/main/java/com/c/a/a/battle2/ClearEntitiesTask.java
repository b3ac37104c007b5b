package com.c.a.a.battle2;

import com.c.a.a.assets.GameState;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.ActorComponent;
import com.game.defense.core.component.ActorState;

public class ClearEntitiesTask extends com.a.k {

    public ClearEntitiesTask() {
        super(com.a.a_2.e(ActorComponent.class));
    }

    /**
     * Resets combat values on every entity with an ActorComponent. It then resets the hero's
     * ActorState when a hero is set and its a is not -1; with no entities, only that hero reset
     * runs.
     */
    @Override
    protected void a(com.a.d.b_2<com.a.f> entityArray) {
        int size = entityArray.b();
        int i = 0;
        do {
            if (i >= size) {
                break;
            }
            com.a.f entity = entityArray.a(i);
            ResourceRegistry.bulletGroup.a(entity).resetCombatValues();
            i++;
        } while (true);
        if (GameState.hero != null && GameState.hero.a != -1) {
            ActorState actorState = ResourceRegistry.pageGroup.a(GameState.hero);
            actorState.reset();
        }
    }
}
