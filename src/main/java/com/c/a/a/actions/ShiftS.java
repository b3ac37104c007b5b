/*
 * Because rate is multiplied by deltaTime, the amount added tracks elapsed time rather than frame
 * count: rate 10 over half a second adds 5 to each defender at any frame rate. Each defender's
 * actor component is read without a check. begin does nothing.
 */
package com.c.a.a.actions;

import com.game.defense.core.component.ActorComponent;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.system.LayerSortSystem;

/**
 * Adds a per-second amount to the defense offset of all defenders while active.
 */
public class ShiftS extends SceneAction {
    public static final int TYPE_ID = TypeIds.next();

    /** Defense value to add per second */
    public float rate;

    public ShiftS() {
        type = TYPE_ID;
    }

    @Override
    public void apply(com.ecs.Engine engine, LayerSortSystem sortSystem, com.artemis.Entity entity, float deltaTime) {
        com.artemis.utils.ImmutableBag<com.artemis.Entity> defenders = ResourceRegistry.defenderLayer;
        for (int i = 0, n = defenders.size(); i < n; i++) {
            com.artemis.Entity defender = defenders.get(i);
            ActorComponent ac = ResourceRegistry.bulletGroup.get(defender);
            ac.defenseOffset += rate * deltaTime;
        }
    }

    @Override
    protected void begin(com.ecs.Engine engine, LayerSortSystem sortSystem, com.artemis.Entity entity, float deltaTime) {
        // No-op
    }
}
