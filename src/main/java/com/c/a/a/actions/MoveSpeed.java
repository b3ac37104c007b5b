package com.c.a.a.actions;

import com.game.defense.core.component.ActorComponent;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.system.LayerSortSystem;

/**
 * Adds a speed-scaled amount to the move offset of all defenders on every update.
 * The speed comes from the boss action when present, otherwise from the monster action.
 */
public class MoveSpeed extends SceneAction {
    public static final int TYPE_ID = TypeIds.next();

    /** Multiplier applied to the unit's speed */
    public float factor;

    public MoveSpeed() {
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
            // Boss speed wins when present; otherwise monsterAction must be set.
            if (ac.hasBossAction()) {
                // There is no deltaTime scaling, so a speed of 50 with factor 0.1 adds 5 on every
                // update.
                ac.speedOffset += ac.bossAction.speed * factor;
            } else {
                ac.speedOffset += ac.monsterAction.speed * factor;
            }
        }
    }

    @Override
    protected void begin(com.ecs.Engine engine, LayerSortSystem sortSystem, com.artemis.Entity entity, float deltaTime) {
        // No-op
    }
}
