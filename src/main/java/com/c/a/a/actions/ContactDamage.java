/*
 * Launches the entity with an initial velocity and pulls it by gravity each frame. Once it is
 * below triggerY and more than half a second old, it tests a 60 by 60 hit box at its position
 * against each target and against GameState.girl. Each overlap sends a MessageEvent carrying
 * damage, after which an optional effect is spawned, an optional sound is played and the entity is
 * deleted. begin sets the starting Offset from radius and angle, sizes the hit box and zeroes the
 * timer. Hits on targets are enqueued, while a hit on the girl is dispatched and also plays the
 * pain animation.
 */
package com.c.a.a.actions;

import com.artemis.utils.ImmutableBag;
import com.artemis.Entity;
import com.ecs.Engine;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.effect.BattleHelper;
import com.game.defense.core.component.AnimationComponent;
import com.c.a.a.system.MessageEvent;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Offset;
import com.privodex.game.motion.Position;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.system.LayerSortSystem;

public class ContactDamage extends SceneAction {

    public static final int typeId = TypeIds.next();

    @SuppressWarnings("WeakerAccess")
    public ContactDamage() {
        type = typeId;
    }

    /**
     * Launch speed. Together with angle, in radians, it sets the initial offset. Example: radius
     * 200 and angle PI/2 give offsetX about 0 and offsetY 200.
     */
    public float radius;
    public float angle;
    /**
     * Added to offsetY scaled by delta, so it changes the vertical offset at this many units per
     * second.
     */
    public float gravity;
    /**
     * Height that triggers the check: the hit test only runs once p.y is below it.
     */
    public float triggerY;

    public long damage;

    public boolean destroyOnHit;

    public String soundName;
    public String effectName;

    /**
     * Each entry must have a Position and a dropGroup AnimationComponent, since both are read
     * without null checks.
     */
    public ImmutableBag<Entity> targets;

    private float timer;

    private Rectangle hitBox = new Rectangle();
    private Rectangle targetBox = new Rectangle();

    @Override
    public void apply(Engine engine, LayerSortSystem layerSortSystem, Entity self, float delta) {
        Position p = ResourceRegistry.positions.get(self);
        Offset o = ResourceRegistry.offsets.get(self);

        timer += delta;
        o.offsetY += gravity * delta;

        // The half-second guard stops the action from triggering immediately, even if it is
        // launched from below triggerY.
        if (p.y < triggerY && timer > .5f) {

            // Only the centre moves, since the 60 by 60 size is set once in begin.
            hitBox.setCenter(p.x, p.y);

            Position tp;
            AnimationComponent ap;
            Entity t;
            int n = targets.size();
            for (int i = 0; i < n; i++) {
                t = targets.get(i);
                tp = ResourceRegistry.positions.get(t);
                ap = ResourceRegistry.dropGroup.get(t);
                // One box is reused for every target and resized from that target's
                // AnimationComponent width and height.
                targetBox.setSize(ap.width, ap.height);
                targetBox.setCenter(tp.x, tp.y);
                if (hitBox.overlaps(targetBox)) {
                    MessageEvent mde = MessageEvent.of(4);
                    mde.set(self, t, damage, 2);
                    engine.getSystem(EventDispatchSystem.class).enqueue(mde);
                }
            }

            // Check hit OK girl
            if (GameState.girl != null) {
                t = GameState.girl;
                tp = ResourceRegistry.positions.get(t);
                ap = ResourceRegistry.dropGroup.get(t);
                targetBox.setSize(ap.width, ap.height);
                targetBox.setCenter(tp.x, tp.y);
                if (hitBox.overlaps(targetBox)) {
                    MessageEvent mde = MessageEvent.of(4);
                    mde.set(self, t, damage, 2);

                    engine.getSystem(EventDispatchSystem.class).dispatch(mde);

                    BattleHelper.playPainAnim();
                }
            }

            if (effectName != null) {
                EntityFactory.createEffectByName(engine, p.x, p.y, effectName);
            }

            if (soundName != null) {
                ServiceLocator.getInjector().getInstance(MusicManager.class).playSound(soundName);
            }

            // Deletion happens whether or not anything overlapped, so each entity triggers at most
            // once.
            self.deleteFromWorld();
        }
    }

    @Override
    protected void begin(Engine engine, LayerSortSystem layerSortSystem, Entity self, float delta) {
        Offset o = ResourceRegistry.offsets.get(self);
        timer = 0f;
        o.offsetX = radius * MathUtils.cos(angle);
        o.offsetY = radius * MathUtils.sin(angle);
        hitBox.setSize(60);
    }
}
