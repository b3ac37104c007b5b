/*
 * Revives an actor. update restores full HP, plays a sound and shows a revive sprite that fades
 * out. When duration is positive, update also attaches a soul sprite and extends the actor's
 * buffTime. test fades and then releases the revive sprite, adds a damage bonus while offset is
 * under duration, and ends after the longer of 0.7 seconds and duration. finish removes the soul
 * sprite, and each release helper deletes a sprite and clears its field so update can run again
 * over an earlier use.
 */
package com.c.a.a.buff;

import com.ecs.Engine;
import com.artemis.Entity;
import com.game.defense.core.component.ActorState;
import com.game.client.core.component.EntityAnimated;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.component.Attachments;
import com.privodex.game.motion.ComponentSprite;
import com.privodex.game.motion.Measure;
import com.privodex.game.motion.Position;
import com.privodex.game.effect.Effect;
import com.privodex.game.effect.TypeIds;
import com.framework.core.service.ServiceLocator;

/**
 * Revive effect
 */
public class ReviveEffect extends Effect {
    public static final int TYPE_ID = TypeIds.next();

    private Entity reviveFx;
    private Entity soulFx;

    /**
     * Runs alongside offset; both are zeroed in update and advanced by the same dt in test.
     */
    private float fadeTimer;

    public float duration;
    /**
     * Share of levelData.damage added to bonusDamage on each call while offset is under duration.
     */
    public float bonusRate;

    public ReviveEffect() {
        type = TYPE_ID;
    }

    private void releaseReviveFx() {
        if (reviveFx != null) {
            reviveFx.deleteFromWorld();
            reviveFx = null;
        }
    }

    private void releaseSoulFx() {
        if (soulFx != null) {
            soulFx.deleteFromWorld();
            soulFx = null;
        }
    }

    @Override
    public void setup(Engine engine, Entity self, Effect source) {
    }

    @Override
    public void update(Engine engine, Entity self, float dt) {
        releaseReviveFx();
        // The soul sprite is attached to the actor, so it is detached before being deleted; the
        // revive sprite is free-standing and is only deleted.
        if (soulFx != null) {
            ResourceRegistry.attachments.get(self).detach(soulFx);
        }
        releaseSoulFx();

        Position pos = ResourceRegistry.position.get(self);
        offset = 0;
        fadeTimer = 0;

        reviveFx = EntityFactory.createSizedSprite(engine, pos.x, pos.y, "fx_sou_revive", 130, 226, 34);
        EntityAnimated animated = engine.createComponent(EntityAnimated.class);
        reviveFx.addComponent(animated);

        if (duration > 0) {
            Attachments attachments = ResourceRegistry.attachments.get(self);
            soulFx = EntityFactory.createSizedSprite(engine, -1000, -1000, "buff_soul", 70, 70, 34);
            attachments.attach(soulFx);

            ActorState edge = ResourceRegistry.pageGroup.getSafe(self);
            if (edge != null) {
                // max keeps any longer buffTime already set on the actor.
                edge.buffTime = Math.max(edge.buffTime, duration);
            }
        }

        Measure measure = ResourceRegistry.health.get(self);
        measure.current = measure.max;

        MusicManager musicManager = ServiceLocator.get().getInstance(MusicManager.class);
        musicManager.playSound("sfx_revive_pet.mp3");
    }

    @Override
    public boolean test(Engine engine, Entity self, float dt) {
        offset += dt;
        fadeTimer += dt;

        if (reviveFx != null && fadeTimer > 0.4f) {
            // Fades from 0.4 to 0.7 seconds: at 0.55 ratio is 0.5 and alpha 0.5; once ratio
            // reaches 1 the sprite is deleted.
            float ratio = (fadeTimer - 0.4f) / 0.3f;
            if (ratio < 1) {
                ComponentSprite drawer = ResourceRegistry.sprite.get(reviveFx);
                drawer.alpha = 1 - ratio;
            } else {
                releaseReviveFx();
            }
        }

        // With duration zero or below, no bonus is added and no soul sprite exists.
        if (duration > 0 && offset < duration) {
            ActorState edge = ResourceRegistry.pageGroup.getSafe(self);
            if (edge != null) {
                edge.bonusDamage += edge.levelData.damage * bonusRate;
            }
        }

        // The 0.7 floor lets the fade finish even with no duration. Because ratio exceeds 1 once
        // offset passes 0.7, the call that returns true has already released reviveFx.
        return offset > Math.max(0.7f, duration);
    }

    @Override
    public void finish(Engine engine, Entity self, float dt) {
        // soulFx is null when duration was not positive, so the check is needed.
        if (soulFx != null) {
            Attachments attachments = ResourceRegistry.attachments.get(self);
            attachments.detach(soulFx);
            soulFx.deleteFromWorld();
            soulFx = null;
        }
    }
}
