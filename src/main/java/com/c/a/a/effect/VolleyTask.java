/*
 * Runnable that does nothing while suspended. When the asset loader has music loaded, it spawns a
 * sound action for it in gp_spell. It then creates the given number of waves, each placing one
 * spell on lanes 1, 2 and 3 in the top, middle and bottom layers.
 */
package com.c.a.a.effect;

import com.c.a.a.actions.PoolFactory;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.security.UiUtils;
import com.framework.core.service.ServiceLocator;

class VolleyTask implements Runnable {
    private final com.ecs.Engine stage;
    private final int waves;
    private final long duration;
    private final int damage;

    VolleyTask(com.ecs.Engine engine, int waveCount, long durationTime, int dmg) {
        this.stage = engine;
        this.waves = waveCount;
        this.duration = durationTime;
        this.damage = dmg;
    }

    public void run() {
        if (GameState.suspended) return;

        AssetLoader al = ServiceLocator.getInjector().getInstance(AssetLoader.class);

        if (al.getMusic() != null) {
            com.artemis.Entity initEntity = UiUtils.spawnWithAction(stage, PoolFactory.createSoundAction(3f, al.getMusic()));
            ResourceRegistry.groups.add(initEntity, "gp_spell");
        }

        // x starts at -10 and moves 60 further left each wave, so three waves sit at -10, -70 and
        // -130.
        int x = -10;

        // Zero or negative waves create no spells, though the sound action is still spawned.
        for (int i = 0; i < waves; ++i) {
            EntityFactory.createSpellAtLane(stage, x, 1, duration, damage, ResourceRegistry.topLayer, false);
            EntityFactory.createSpellAtLane(stage, x, 2, duration, damage, ResourceRegistry.middleLayer, false);
            EntityFactory.createSpellAtLane(stage, x, 3, duration, damage, ResourceRegistry.bottomLayer, false);
            x -= 60;
        }
    }
}
