package com.c.a.a.actions;

import com.game.defense.core.component.ActorComponent;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.system.LayerSortSystem;

/**
 * Adds a flat amount to the range bonus of all defenders on every update.
 */
public class ShiftX extends SceneAction {
    public static final int TYPE_ID = TypeIds.next();

    /** Amount to add to the range bonus */
    public float amount;

    public ShiftX() {
        type = TYPE_ID;
    }

    /**
     * Loops over every entry of defenderLayer; an empty layer changes nothing.
     */
    @Override
    public void apply(com.ecs.Engine engine, LayerSortSystem sortSystem, com.artemis.Entity entity, float deltaTime) {
        com.artemis.utils.ImmutableBag<com.artemis.Entity> defenders = ResourceRegistry.defenderLayer;
        for (int i = 0, n = defenders.size(); i < n; i++) {
            com.artemis.Entity defender = defenders.get(i);
            ActorComponent ac = ResourceRegistry.bulletGroup.get(defender);
            // amount is added on every update with no deltaTime scaling, so at 60 updates a second
            // an amount of 2 adds 120 per second.
            ac.rangeBonus += amount;
        }
    }

    @Override
    protected void begin(com.ecs.Engine engine, LayerSortSystem sortSystem, com.artemis.Entity entity, float deltaTime) {
        // No-op
    }
}
