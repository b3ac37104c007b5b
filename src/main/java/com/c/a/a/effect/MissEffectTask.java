/*
 * Runnable that spawns a miss action at height 389, grouped under gp_miss, and does nothing while
 * the game is suspended. Below 20 entities in the parkas layer, the start x is derived from the
 * layer size. At 20 or more, the entity with the lowest SpellCaster maxTries supplies the start x
 * and is then deleted from the world.
 */
package com.c.a.a.effect;

import com.c.a.a.actions.PoolFactory;
import com.c.a.a.actions.SpellCaster;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.motion.Position;
import com.privodex.game.core.GameConfig;
import com.privodex.game.security.UiUtils;

class MissEffectTask implements Runnable {
    private final com.ecs.Engine stage;
    private final float x;
    private final long time;
    private final boolean critical;
    private final com.artemis.Entity target;

    MissEffectTask(com.ecs.Engine engine, float x, long time, boolean critical, com.artemis.Entity target) {
        this.stage = engine;
        this.x = x;
        this.time = time;
        this.critical = critical;
        this.target = target;
    }
    public void run() {
        if (GameState.suspended) return;
        int size = ResourceRegistry.parkasLayer.size();
        if (size >= 20) {
            // 2000 is the starting ceiling, so an entity without a SpellCaster or with maxTries of
            // 2000 or more is never picked; if none qualifies, nothing is spawned.
            int tries = 2000;
            com.artemis.utils.ImmutableBag<com.artemis.Entity> items = ResourceRegistry.parkasLayer;
            com.artemis.Entity player = null;
            final int size1 = items.size();
            // pick the entity with the fewest remaining tries
            for (int i = 0; i < size1; i++) {
                com.artemis.Entity e = items.get(i);
                SpellCaster status = BattleHelper.getStatusByType(e, SpellCaster.TYPE_ID);
                if (status != null && status.maxTries < tries) {
                    player = e;
                    tries = status.maxTries;
                }
            }
            if (player != null) {
                Position p = ResourceRegistry.positions.get(player);
                ResourceRegistry.groups.add(UiUtils.spawnWithAction(
                        stage, PoolFactory.createMissAction(p.x, 389f, x, time, 100 + (critical ? 100 : 0))), "gp_miss");
                player.deleteFromWorld();
            }
            return;
        }
        // The start x steps 60 left per existing entity: if width were 800 and size 3, x = 800 - 4
        // * 60 = 560.
        ResourceRegistry.groups.add(
                UiUtils.spawnWithAction(stage, PoolFactory.createMissAction(GameConfig.width - (size + 1) * 60,
                                                                            389, x, time, 100 + (critical ? 100 : 0))), "gp_miss");
    }
}
