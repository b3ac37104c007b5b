/*
 * Moves the entity along a sine-shaped arc from the point it held at begin to endX over duration
 * seconds, then sends a damage message and an event-bus post. begin records the start point,
 * zeroes the timer and sets the bullet-group ActorComponent's dead flag to true, so begin must run
 * before apply. Each apply writes Position directly from the progress p. When p reaches 1, apply
 * sets the flag back to false, calls finish, dispatches a MessageEvent carrying damage with self
 * as its second argument, and posts to the EventBus.
 */
package com.c.a.a.actions;

import com.artemis.Entity;
import com.ecs.Engine;
import com.badlogic.gdx.math.MathUtils;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.game.defense.core.component.ActorComponent;
import com.c.a.a.system.MessageEvent;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.system.LayerSortSystem;

public class ArcMove extends SceneAction {

    public static final int typeId = TypeIds.next();

    @SuppressWarnings("WeakerAccess")
    public ArcMove() {
        type = typeId;
    }

    /**
     * Seconds for the whole arc. A zero duration makes p infinite or NaN, so the first apply goes
     * straight to the completion branch.
     */
    public float duration;
    /**
     * Height above startY at the arc's peak. sin(p * PI) is 1 at p = 0.5, so the peak is at
     * mid-flight, and it is 0 at both ends, so the entity lands back on startY.
     */
    public float arcHeight;
    public float endX;

    private float elapsed;
    private float startX, startY;

    public long damage;

    @Override
    public void apply(Engine engine, LayerSortSystem layerSortSystem, Entity self, float delta) {
        elapsed += delta;

        float p = elapsed / duration;
        Position position = ResourceRegistry.positions.get(self);

        if (p < 1f) {
            position.x = startX + (endX - startX) * p;
            // Example: arcHeight 100 and p 0.25 give y = startY + 100 * sin(PI/4), about startY +
            // 70.7.
            position.y = startY + arcHeight * MathUtils.sin(p * MathUtils.PI);
        } else {
            // Snaps to the exact end point, because the last frame's p can exceed 1 and would
            // otherwise overshoot.
            position.x = endX;
            position.y = startY;
            ResourceRegistry.bulletGroup.get(self).dead = false;
            finish(engine, layerSortSystem, self, delta);
            MessageEvent mde = MessageEvent.of(4);
            mde.set(null, self, damage, 1);
            engine.getSystem(EventDispatchSystem.class).dispatch(mde);

            ServiceLocator.getInjector().getInstance(EventBus.class).post(1021, null);
        }
    }

    @Override
    protected void begin(Engine engine, LayerSortSystem layerSortSystem, Entity self, float delta) {
        ActorComponent ac = ResourceRegistry.bulletGroup.get(self);
        Position position = ResourceRegistry.positions.get(self);
        startX = position.x;
        startY = position.y;
        elapsed = 0f;
        ac.dead = true;
    }
}
