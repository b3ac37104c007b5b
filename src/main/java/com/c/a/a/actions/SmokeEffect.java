/*
 * begin deletes any sprite left from an earlier run, then creates the fx_smoke1 sprite and keeps
 * it in effect. apply spawns particles once through createPinkSmall, skipping them while
 * spawnsDisabled is set, and later deletes the action's own entity, not the sprite. The sprite is
 * deleted only through stopEffect, which begin and reset both call.
 */
package com.c.a.a.actions;

import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.GameState;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.system.LayerSortSystem;

/**
 * Smoke puff: shows an fx_smoke1 sprite, spawns particles after 0.25s
 * and removes its entity after 0.4s.
 */
public class SmokeEffect extends SceneAction {
    public static final int TYPE_ID = TypeIds.next();

    /** Position */
    public float x, y, z;

    /** Delayed spawn params */
    public long seed;
    public int count;

    private float elapsed;
    private boolean triggered;
    private com.artemis.Entity effect;

    public SmokeEffect() {
        type = TYPE_ID;
    }

    private void stopEffect() {
        if (effect != null) {
            effect.deleteFromWorld();
            effect = null;
        }
    }

    @Override
    public void apply(com.ecs.Engine engine, LayerSortSystem sortSystem, com.artemis.Entity entity, float deltaTime) {
        elapsed += deltaTime;

        if (elapsed > 0.25f && !triggered) {
            triggered = true;
            // triggered is set even when spawns are disabled, so the particles are skipped for
            // this run rather than delayed.
            if (!GameState.spawnsDisabled) {
                EntityFactory.createPinkSmall(engine, x, y, z, seed, count);
            }
        }

        if (elapsed >= 0.4f) {
            // From 0.4 seconds on, this delete is repeated on every update that still reaches
            // apply.
            entity.deleteFromWorld();
        }
    }

    @Override
    protected void begin(com.ecs.Engine engine, LayerSortSystem sortSystem, com.artemis.Entity entity, float deltaTime) {
        stopEffect();
        elapsed = 0;
        triggered = false;

        effect = EntityFactory.createSizedSprite(engine, x, y, "fx_smoke1", 60, 85, 34);
    }

    @Override
    public void reset() {
        super.reset();
        stopEffect();
    }
}
