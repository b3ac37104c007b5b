/*
 * Steers the entity toward a target entity, or toward a fixed point when there is none, by writing
 * a per-frame velocity into its Offset. It takes all its tuning and timing from the entity's
 * CameraFollower. begin does nothing, and all changing state lives in that CameraFollower,
 * including elapsed and a one-frame gravity term. A stopped follower clears the offset. A target
 * that is inactive or lacks a Position deletes self. While self is within range, an EntityEvent of
 * hitType naming self and the target is dispatched.
 */
package com.c.a.a.actions;

import com.artemis.Entity;
import com.ecs.Engine;
import com.badlogic.gdx.math.Vector2;
import com.c.a.a.system.EntityEvent;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.CameraFollower;
import com.privodex.game.motion.Offset;
import com.privodex.game.motion.Position;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.system.LayerSortSystem;

/**
 * A homing action whose speed is limited per axis and which raises a hit event when close to its target.
 */
public class BounceMove extends SceneAction {

    public static final int typeId = TypeIds.next();

    @SuppressWarnings("WeakerAccess")
    public BounceMove() {
        type = typeId;
    }

    /**
     * Event type handed unchanged to EntityEvent.of.
     */
    public int hitType;

    @Override
    public void apply(Engine engine, LayerSortSystem layerSortSystem, Entity self, float delta) {
        Offset offset = ResourceRegistry.offsets.get(self);
        CameraFollower af = ResourceRegistry.cameraFollowers.get(self);

        if (af.stopped) {
            offset.clear();
        } else {
            af.elapsed += delta;

            float tx;
            float ty;

            if (af.target != null) {
                if (!af.target.isActive()) {
                    self.deleteFromWorld();
                    return;
                }

                Position ta = ResourceRegistry.positions.get(af.target);
                if (ta == null) {
                    self.deleteFromWorld();
                    return;
                }

                tx = ta.x;
                ty = ta.y;
            } else {
                tx = af.posX;
                ty = af.posY;
            }

            Position position = ResourceRegistry.positions.get(self);
            float startX = position.x;
            float startY = position.y;

            // Squared distance, measured before this frame's move.
            float e2 = Vector2.dst2(tx, ty, startX, startY);
            // Time left until af.duration, but never less than af.smoothing. After the duration
            // has passed, the gap is closed over smoothing seconds. Example: duration 1, elapsed
            // 0.8 and smoothing 0.1 give dt = 0.2.
            float dt = Math.max(af.duration - af.elapsed, af.smoothing);
            // The overall speed cap is maxSpeed plus this frame's gravity, floored at zero.
            float ml = Math.max(0f, af.maxSpeed + af.gravity);

            // For each axis, the velocity is the sign of the gap times the smallest of three
            // values: the axis cap (maxDecel for x, maxAccel for y), the gap divided by dt, and
            // ml. Example: gap 100, dt 0.5, ml 150 and maxDecel 300 give min(300, min(200, 150)) =
            // 150.
            float dx = Math.signum(tx - startX) * Math.min(af.maxDecel, Math.min(Math.abs(tx - startX) / dt, ml));
            float dy = Math.signum(ty - startY) * Math.min(af.maxAccel, Math.min(Math.abs(ty - startY) / dt, ml));

            offset.offsetX = dx;
            offset.offsetY = dy;

            // Gravity is consumed here, so whatever is added to it affects only one frame's cap.
            af.gravity = 0f;

            // maxRange is compared with a squared distance, so 400 means within 20 units. The
            // event fires on every frame self stays inside that range, and secondEntity is null
            // when steering to a fixed point.
            if (e2 < af.maxRange) {

                EntityEvent ee = EntityEvent.of(hitType);
                ee.firstEntity = self;
                ee.secondEntity = af.target;
                engine.getSystem(EventDispatchSystem.class).dispatch(ee);


            }
        }
    }

    @Override
    protected void begin(Engine engine, LayerSortSystem layerSortSystem, Entity self, float delta) {

    }
}
