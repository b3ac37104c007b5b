/*
 * Waits a set time on an entity, then runs a callback once and deletes the entity from the world.
 */
package com.privodex.game.effect;

import com.artemis.Entity;
import com.ecs.Engine;
import com.privodex.game.system.LayerSortSystem;

public class DelayedCallbackAction extends SceneAction {

    public final static int TYPE = TypeIds.next();

    public Runnable callback;
    public float duration;
    public float elapsed;

    public DelayedCallbackAction() {
        type = TYPE;
    }

    @Override
    protected void begin(Engine engine, LayerSortSystem system, Entity entity, float dt) {
        elapsed = 0f;
    }

    @Override
    public void apply(Engine engine, LayerSortSystem system, Entity entity, float dt) {
        elapsed += dt;
        // Uses >=, so with duration 1 and dt 0.5 the callback fires on the second tick; a duration
        // of 0 fires on the first.
        if (elapsed >= duration) {
            if (callback != null) {
                callback.run();
                // Cleared so the callback cannot run again, either here or in reset.
                callback = null;
            }
            entity.deleteFromWorld();
        }
    }

    @Override
    public void reset() {
        super.reset();
        elapsed = 0f;

        // A callback still pending at reset runs now, so it fires even if the action is recycled
        // before its time is up.
        if (callback != null) {
            callback.run();
            callback = null;
        }
    }
}
