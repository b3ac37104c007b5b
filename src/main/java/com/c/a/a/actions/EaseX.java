/*
 * begin records the entity's current x as the start and switches it to a looping fly animation at
 * speed 3. apply then moves x toward targetX on a pow2Out curve. Once elapsed reaches duration it
 * sets x to targetX, switches to a looping idle and finishes.
 */
package com.c.a.a.actions;

import com.badlogic.gdx.math.Interpolation;
import com.game.defense.core.component.AnimationComponent;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.motion.Position;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.system.LayerSortSystem;

/**
 * Eases an entity to a target X position over duration.
 */
public class EaseX extends SceneAction {
    public static final int TYPE_ID = TypeIds.next();

    /** Target X position */
    public float targetX;
    /** Easing duration in seconds */
    public float duration;
    private float elapsed;
    private float startX;

    public EaseX() {
        type = TYPE_ID;
    }

    @Override
    public void apply(com.ecs.Engine engine, LayerSortSystem sortSystem, com.artemis.Entity entity, float deltaTime) {
        elapsed += deltaTime;
        float process = elapsed / duration;

        Position pos = ResourceRegistry.positionMapper.get(entity);
        if (process < 1f) {
            // pow2Out is fast early and slow late: with startX 100, targetX 300 and half the
            // duration gone, it gives 0.75, so x becomes 250.
            float conversion = Interpolation.pow2Out.apply(process);
            pos.x = startX + (targetX - startX) * conversion;
        } else {
            // Writing targetX directly, instead of evaluating the curve at a progress above 1,
            // leaves x exactly on the target.
            pos.x = targetX;
            AnimationComponent ac = ResourceRegistry.dropGroup.get(entity);
            ac.setAnimation(0, "idle", true);
            finish(engine, sortSystem, entity, deltaTime);
        }
    }

    @Override
    protected void begin(com.ecs.Engine engine, LayerSortSystem sortSystem, com.artemis.Entity entity, float deltaTime) {
        elapsed = 0;
        AnimationComponent ac = ResourceRegistry.dropGroup.get(entity);
        ac.setAnimationWithSpeed(0, "fly", true, 3);
        startX = ResourceRegistry.positionMapper.get(entity).x;
    }
}
