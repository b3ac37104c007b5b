/*
 * Runnable that posts event 1026 with white on the injected event bus. It then spawns a flash
 * action built from its stored power, duration, level and tier, targeting the alien layer.
 */
package com.c.a.a.effect;

import com.badlogic.gdx.graphics.Color;
import com.c.a.a.actions.PoolFactory;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.security.UiUtils;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;

class FlashSpellTask implements Runnable {
    private final com.ecs.Engine stage;
    private final float power;
    private final long duration;
    private final int level;
    private final int tier;

    FlashSpellTask(com.ecs.Engine engine, float power, long duration, int level, int tier) {
        this.stage = engine;
        this.power = power;
        this.duration = duration;
        this.level = level;
        this.tier = tier;
    }

    public void run() {
        EventBus eb = ServiceLocator.getInjector().getInstance(EventBus.class);
        eb.post(1026, Color.WHITE);
        // The first argument is fixed at 1f, so only the constructor values differ between tasks.
        UiUtils.spawnWithAction(stage, PoolFactory.createFlashAction(1f, power, duration, ResourceRegistry.alienLayer, level, tier));
    }
}
