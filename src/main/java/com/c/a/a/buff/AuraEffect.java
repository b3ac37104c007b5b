/*
 * Shows a named sprite on an actor while its shield lasts, and ends when the shield is used up or
 * the time limit passes. When the time limit ends it, the leftover shield is zeroed. update
 * restarts the timer and attaches the sprite, test checks both end conditions, and finish removes
 * the sprite.
 */
package com.c.a.a.buff;

import com.ecs.Engine;
import com.artemis.Entity;
import com.game.defense.core.component.ActorComponent;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.component.Attachments;
import com.privodex.game.effect.Effect;
import com.privodex.game.effect.TypeIds;

/**
 * 护盾存在期间显示特效，时间到后清除剩余护盾
 */
public class AuraEffect extends Effect {
    public static final int TYPE_ID = TypeIds.next();
    private Entity effect;

    public String fxName;

    public AuraEffect() {
        type = TYPE_ID;
    }

    /**
     * Setting offset to delay makes the next test call exceed delay for any positive dt, so that
     * call zeroes the shield and returns true; with dt 0 it does not end yet.
     */
    public void resetTimer() {
        offset = delay;
    }

    private void clearState() {
    }

    @Override
    public void setup(Engine engine, Entity self, Effect source) {
        offset = 0;
    }

    @Override
    public void update(Engine engine, Entity self, float dt) {
        offset = 0;
        effect = EntityFactory.createSizedSprite(engine, -1000, -1000, fxName, 32, 32, 34);
        Attachments attachments = ResourceRegistry.attachments.get(self);
        attachments.attach(effect);
    }

    @Override
    public boolean test(Engine engine, Entity self, float dt) {
        offset += dt;

        ActorComponent actor = ResourceRegistry.actor.get(self);
        // A shield already at or below zero ends the effect without being touched; the time check
        // below runs only while some shield remains.
        if (actor.shield <= 0) {
            return true;
        }

        if (offset > delay) {
            actor.shield = 0;
            return true;
        }

        return false;
    }

    @Override
    public void finish(Engine engine, Entity self, float dt) {
        Attachments attachments = ResourceRegistry.attachments.get(self);
        attachments.detach(effect);
        effect.deleteFromWorld();
    }

    @Override
    public void reset() {
        super.reset();
        clearState();
    }
}
