/*
 * Each frame, points the entity's Offset at the target entity or fixed point with length maxSpeed.
 * While the squared distance is below maxRange, it dispatches an EntityEvent of hitType naming
 * self and the target. A stopped follower clears the offset and deletes self, and so does an
 * inactive target. begin does nothing, and the only field kept between frames is the scratch
 * vector.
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

public class SeekTarget extends SceneAction {

    public static final int typeId = TypeIds.next();

    @SuppressWarnings("WeakerAccess")
    public SeekTarget() {
        type = typeId;
    }

    public int hitType;

    /**
     * Reused each frame to avoid allocating.
     */
    private Vector2 direction = new Vector2();

    @Override
    public void apply(Engine engine, LayerSortSystem layerSortSystem, Entity self, float delta) {
        Offset offset = ResourceRegistry.offsets.get(self);
        CameraFollower af = ResourceRegistry.cameraFollowers.get(self);

        if (af.stopped) {
            offset.clear();
            self.deleteFromWorld();
        } else {
            float tx;
            float ty;

            if (af.target != null) {
                if (!af.target.isActive()) {
                    self.deleteFromWorld();
                    return;
                }

                Position ta = ResourceRegistry.positions.get(af.target);
                tx = ta.x;
                ty = ta.y;
            } else {
                tx = af.posX;
                ty = af.posY;
            }


            Position position = ResourceRegistry.positions.get(self);
            float startX = position.x;
            float startY = position.y;

            direction.set(tx, ty);
            direction.sub(startX, startY);
            // At zero distance the vector stays zero, because libGDX nor leaves a zero-length
            // vector unchanged, so the offset becomes zero.
            direction.nor();
            // Example: a gap of (30, 40) and maxSpeed 10 give an offset of (6, 8).
            direction.scl(af.maxSpeed);
            offset.offsetX = direction.x;
            offset.offsetY = direction.y;

            float dst2 = Vector2.dst2(tx, ty, startX, startY);
            // The comparison uses squared distance, so maxRange 900 means within 30 units. The
            // event is dispatched on every frame spent inside that range.
            if (dst2 < af.maxRange) {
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
