/*
 * Moves the entity from (startX, startY) to the target's current position over duration seconds
 * with pow2In easing. Its sprite grows during the first 30% of the flight and turns to face its
 * direction of travel. At the end, self is deleted and a MessageEvent carrying damage is enqueued
 * for the target. The caller sets startX and startY, and begin resets the timer and seeds lastX
 * and lastY from them, so the first heading is measured from the start point.
 */
package com.c.a.a.actions;

import com.artemis.Entity;
import com.ecs.Engine;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.c.a.a.system.MessageEvent;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.CameraFollower;
import com.privodex.game.motion.ComponentSprite;
import com.privodex.game.motion.Position;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.system.LayerSortSystem;

/**
 * A homing action which arcs towards its target along a sine curve and deals damage on arrival.
 */
public class SineHoming extends SceneAction {

    public static final int typeId = TypeIds.next();

    public long damage;

    @SuppressWarnings("WeakerAccess")
    public SineHoming() {
        type = typeId;
    }

    private Vector2 tempVector = new Vector2();

    public float startX, startY;
    private float lastX, lastY;
    public float duration;
    public float angleOffset;

    private float elapsed;

    @Override
    public void apply(Engine engine, LayerSortSystem layerSortSystem, Entity self, float delta) {

        CameraFollower af = ResourceRegistry.cameraFollowers.get(self);
        // Checked before time advances, so a lost target ends the flight without damage.
        if (af.target == null || !af.target.isActive()) {
            self.deleteFromWorld();
            return;
        }
        elapsed += delta;

        float p = elapsed / duration;
        // pow2In starts slowly. Example: p 0.5 gives r 0.25.
        float r = Interpolation.pow2In.apply(p);

        Position targetPos = ResourceRegistry.positions.get(af.target);
        Position selfPos = ResourceRegistry.positions.get(self);

        if (p < 1f) {
            ComponentSprite sc = ResourceRegistry.componentSprites.get(self);
            if (p < 0.3f) {
                // Scale grows from 0.3 at p = 0 to 1 at p = 0.3. Example: p 0.15 gives 0.65.
                sc.scaleX = sc.scaleY = 0.3f + (p / 0.3f) * 0.7f;
            } else {
                sc.scaleY = 1f;
                sc.scaleX = 1f;
            }
            selfPos.x = startX + (targetPos.x -startX) * r;
            // The bulge of up to 100 units peaks at r = 0.5, which is about p = 0.71 under pow2In,
            // and vanishes at both ends.
            selfPos.y = startY + (targetPos.y - startY) * r +  MathUtils.sin(MathUtils.PI * r) * 100f;
            tempVector.set(selfPos.x, selfPos.y);
            tempVector.sub(lastX, lastY);
            // The heading is the angle in degrees, as returned by Vector2.angle, of this frame's
            // displacement, plus angleOffset.
            sc.rotation = tempVector.angle() + angleOffset;
            lastX = selfPos.x;
            lastY = selfPos.y;
        } else {
            self.deleteFromWorld();

            MessageEvent mde = MessageEvent.of(4);
            mde.set(self, af.target, damage, 2);

            engine.getSystem(EventDispatchSystem.class).enqueue(mde);
        }
    }

    @Override
    protected void begin(Engine engine, LayerSortSystem layerSortSystem, Entity self, float delta) {
        elapsed = 0f;
        lastX = startX;
        lastY = startY;
    }
}
