package com.c.a.a.actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.motion.Position;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.system.LayerSortSystem;

/**
 * Generic horizontal slide action with configurable easing.
 */
public class SlideTo extends SceneAction {
    public static final int TYPE_ID = TypeIds.next();

    /** Horizontal displacement (positive = right, negative = left) */
    public float distance;
    /** Slide duration in seconds */
    public float duration;
    /** Easing function, or null for linear interpolation */
    public Interpolation easing;
    private float startX;
    private float startY;
    private float elapsed;

    public SlideTo() {
        type = TYPE_ID;
    }

    /**
     * Restarts the slide, keeping the shorter duration and the larger distance magnitude;
     * the sign of the current distance is kept.
     */
    public void setTarget(float newDistance, float newDuration) {
        // startX is moved to the current point, so the restarted slide measures from where the
        // entity is now.
        float process = Math.min(elapsed / duration, 1f);
        float conversion = easing == null ? process : easing.apply(process);
        startX = MathUtils.clamp(startX + conversion * distance, 180f, 1200f);
        elapsed = 0;
        if (newDuration < duration) {
            duration = newDuration;
        }
        // The sign of the current distance is kept: -50 with a new 80 becomes -80, and a distance
        // of 0 stays 0.
        if (Math.abs(newDistance) > Math.abs(distance)) {
            distance = Math.abs(newDistance) * Math.signum(distance);
        }
    }

    @Override
    public void apply(com.ecs.Engine engine, LayerSortSystem sortSystem, com.artemis.Entity entity, float deltaTime) {
        elapsed += deltaTime;
        float process = elapsed / duration;
        // With no easing, the slide is linear.
        float conversion = easing == null ? process : easing.apply(process);

        Position pos = ResourceRegistry.positionMapper.get(entity);

        // The check is strict, so at exactly 1 the else branch places the end point and finish
        // comes on the next update.
        if (process > 1f) {
            // x is clamped to 180..1200, so a start of 1150 with distance 100 ends at 1200.
            pos.x = MathUtils.clamp(startX + distance, 180f, 1200f);
            finish(engine, sortSystem, entity, deltaTime);
        } else {
            pos.x = MathUtils.clamp(startX + conversion * distance, 180f, 1200f);
        }
    }

    @Override
    protected void begin(com.ecs.Engine engine, LayerSortSystem sortSystem, com.artemis.Entity entity, float deltaTime) {
        Position pos = ResourceRegistry.positionMapper.get(entity);
        startX = pos.x;
        startY = pos.y;
        elapsed = 0;
    }

    @Override
    public void reset() {
        super.reset();
        // Clearing easing means a reused instance slides linearly unless easing is set again.
        easing = null;
    }
}
