/*
 * Runnable that builds an action from the stored coordinates, offsets, radius, skill id and slot,
 * with the alien layer as targets. It spawns the action on the engine and registers the new entity
 * in the gp_spell group.
 */
package com.c.a.a.effect;

import com.c.a.a.actions.PoolFactory;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.security.UiUtils;

class SpellCastTask implements Runnable {
    private final com.ecs.Engine stage;
    private final float x;
    private final float y;
    private final float offsetX;
    private final float offsetY;
    private final float radius;
    private final int skillId;
    private final int slot;

    SpellCastTask(com.ecs.Engine engine, float x, float y, float offsetX, float offsetY, float radius, int skillId, int slot) {
        this.stage = engine;
        this.x = x;
        this.y = y;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.radius = radius;
        this.skillId = skillId;
        this.slot = slot;
    }

    public void run() {
        // y is truncated to long before being passed, so 12.7 arrives as 12.
        com.artemis.Entity initEntity = UiUtils.spawnWithAction(stage, PoolFactory.create(x, (long) y, offsetX, offsetY, radius,
                                                 ResourceRegistry.alienLayer, skillId, false, slot));
        ResourceRegistry.groups.add(initEntity, "gp_spell");
    }
}
