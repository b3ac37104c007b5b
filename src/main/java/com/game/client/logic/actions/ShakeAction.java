/*
 * A pooled scene action that shakes an entity sideways. Every interval it toggles the entity's x
 * offset between zero and amplitude. When the duration is reached, it removes any offset still
 * applied and finishes.
 */
package com.game.client.logic.actions;

import com.artemis.Entity;
import com.c.a.a.assets.ResourceRegistry;
import com.ecs.Engine;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.LayerSortSystem;

/** Sideways shake built by ActionBuilder.shake. */
public class ShakeAction extends SceneAction {
    public static final int TYPE_ID = TypeIds.next();

    public float amplitude;
    public float interval;
    public float duration;

    private float elapsed;
    private float sinceStep;
    private float shift;

    public ShakeAction() {
        type = TYPE_ID;
    }

    @Override
    protected void begin(Engine engine, LayerSortSystem system, Entity entity, float dt) {
        // Clearing the counters here lets a reused pooled action start from scratch.
        elapsed = 0f;
        sinceStep = 0f;
        shift = 0f;
    }

    @Override
    public void apply(Engine engine, LayerSortSystem system, Entity entity, float dt) {
        Position position = ResourceRegistry.positions.get(entity);
        elapsed += dt;
        sinceStep += dt;
        // Subtracting shift puts x back where it started. Then the action finishes and returns
        // early.
        if (elapsed >= duration) {
            position.x -= shift;
            shift = 0f;
            finish(engine, system, entity, dt);
            return;
        }
        if (sinceStep >= interval) {
            sinceStep = 0f;
            // With amplitude 4 and shift 0, next is 4, so x grows by 4. On the next step shift is
            // 4, so next is 0 and x drops by 4.
            float next = shift == 0f ? amplitude : 0f;
            position.x += next - shift;
            shift = next;
        }
    }

    @Override
    public void reset() {
        super.reset();
        amplitude = 0f;
        interval = 0f;
        duration = 0f;
        elapsed = 0f;
        sinceStep = 0f;
        shift = 0f;
    }
}
