/*
 * Counts time and finishes the action once the elapsed time passes duration.
 */
package com.privodex.game.effect;

import com.artemis.Entity;
import com.ecs.Engine;
import com.privodex.game.system.LayerSortSystem;

public class TimerAction extends SceneAction {

    public final static int TYPE = TypeIds.next();

    public float duration;
    public float elapsed;

    public TimerAction() {
        type = TYPE;
    }

    @Override
    public void apply(Engine engine, LayerSortSystem system, Entity entity, float dt) {
        elapsed += dt;
        // Strictly greater: with duration 0.5 and dt 0.2, elapsed goes 0.2, 0.4, 0.6 and finish
        // runs on the third tick.
        if (elapsed > duration) {
            finish(engine, system, entity, dt);
        }
    }

    @Override
    protected void begin(Engine engine, LayerSortSystem system, Entity entity, float dt) {
        // Cleared on the first tick, so a reused action starts counting from zero.
        elapsed = 0f;
    }
}
