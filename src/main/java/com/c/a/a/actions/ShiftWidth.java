package com.c.a.a.actions;

import com.game.defense.core.component.ActorComponent;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.system.LayerSortSystem;

/**
 * Adds a flat amount to the critical multiplier of all defenders on every update.
 */
public class ShiftWidth extends SceneAction {
    public static final int TYPE_ID = TypeIds.next();

    /** Amount to add to critical multiplier */
    public float amount;

    public ShiftWidth() {
        type = TYPE_ID;
    }

    /**
     * Loops over every entry of defenderLayer; an empty layer changes nothing.
     */
    @Override
    public void apply(com.a.n engine, LayerSortSystem sortSystem, com.a.f entity, float deltaTime) {
        com.a.d.b_2<com.a.f> defenders = ResourceRegistry.defenderLayer;
        for (int i = 0, n = defenders.b(); i < n; i++) {
            com.a.f defender = defenders.a(i);
            ActorComponent ac = ResourceRegistry.bulletGroup.a(defender);
            // amount is added on every update with no deltaTime scaling, so the per-second growth
            // follows the update rate.
            ac.critMultiplier += amount;
        }
    }

    @Override
    protected void begin(com.a.n engine, LayerSortSystem sortSystem, com.a.f entity, float deltaTime) {
        // No-op
    }
}
