/*
 * Moves Position from the point held at begin toward a target, either a target entity's current
 * position or a fixed point, over duration seconds, optionally through an Interpolation. Once time
 * is up, it dispatches an EntityEvent of hitType carrying damage in its time field and knockback
 * in its strength field. begin caches the Position and start point, so it must run before apply. A
 * stopped follower or an inactive target deletes self. After time is up, the event is dispatched
 * on each later apply.
 */
package com.c.a.a.actions;

import com.artemis.Entity;
import com.ecs.Engine;
import com.badlogic.gdx.math.Interpolation;
import com.c.a.a.system.EntityEvent;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.CameraFollower;
import com.privodex.game.motion.Position;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.system.LayerSortSystem;

public class LerpToTarget extends SceneAction {

    public static final int typeId = TypeIds.next();

    @SuppressWarnings("WeakerAccess")
    public LerpToTarget() {
        type = typeId;
    }

    public int hitType;

    public float duration;
    private float elapsed;

    private float startX;
    private float startY;

    public long damage;
    public float knockback;
    /**
     * Easing applied to progress. When it is null, movement is linear.
     */
    public Interpolation interpolation;

    /**
     * Cached at begin, and written directly by apply.
     */
    private Position position;

    @Override
    public void apply(Engine engine, LayerSortSystem layerSortSystem, Entity self, float delta) {
        elapsed += delta;
        CameraFollower af = ResourceRegistry.cameraFollowers.get(self);

        if (af.stopped) {
            self.deleteFromWorld();
        } else {
            float tx;
            float ty;

            if (af.target != null) {
                if (!af.target.isActive()) {
                    self.deleteFromWorld();
                    return;
                }

                Position tp = ResourceRegistry.positions.get(af.target);
                tx = tp.x;
                ty = tp.y;
            } else {
                tx = af.posX;
                ty = af.posY;
            }

            // Normalized progress, which shadows the field. The end point is re-read every frame,
            // so a moving target is tracked. Example: start x 0, target x 200, linear progress 0.5
            // gives x 100.
            float elapsed = this.elapsed / duration;
            if (elapsed < 1f) {
                if (interpolation != null) {
                    elapsed = interpolation.apply(elapsed);
                }
                position.x = startX + (tx -startX) * elapsed;
                position.y = startY + (ty -startY) * elapsed;
            } else {
                EntityEvent ee = EntityEvent.of(hitType);
                ee.firstEntity = self;
                ee.secondEntity = af.target;
                ee.time = damage;
                ee.strength = knockback;
                engine.getSystem(EventDispatchSystem.class).dispatch(ee);
            }
        }
    }

    @Override
    protected void begin(Engine engine, LayerSortSystem layerSortSystem, Entity self, float delta) {
        elapsed = 0f;
        position = ResourceRegistry.positions.get(self);
        startX = position.x;
        startY = position.y;
    }
}
