/*
 * Lowers an actor's damage bonus by ratio times the value from its randomSource for delay seconds,
 * with a named sprite shown meanwhile. setup merges a repeated application and update restarts the
 * timer and attaches the sprite. test applies the penalty and reports expiry, and finish removes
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
 * 持续期间按基础攻击力的比例降低角色的伤害加成。
 */
public class PoisonEffect extends Effect {
    public static final int TYPE_ID = TypeIds.next();
    private Entity effect;

    /** 在角色身上的特效精灵 */
    public String fxName;

    /** 按基础攻击力降低伤害加成的比例 */
    public float ratio;

    public PoisonEffect() {
        type = TYPE_ID;
    }

    private void clearState() {
    }

    @Override
    public void setup(Engine engine, Entity self, Effect source) {
        // source is cast to PoisonEffect, so setup must only receive a poison effect.
        PoisonEffect other = (PoisonEffect) source;
        offset = 0;
        // Merging keeps the stronger ratio and the longer delay: 0.1 for 3 seconds merged with 0.2
        // for 2 seconds gives 0.2 for 3 seconds, and the timer restarts.
        ratio = Math.max(ratio, other.ratio);
        delay = Math.max(delay, other.delay);
    }

    @Override
    public void update(Engine engine, Entity self, float dt) {
        offset = 0;
        effect = EntityFactory.createSizedSprite(engine, -1000, -1000, fxName, 32, 32, 34);
        ResourceRegistry.attachments.get(self).attach(effect);
    }

    @Override
    public boolean test(Engine engine, Entity self, float dt) {
        offset += dt;

        ActorComponent actor = ResourceRegistry.actor.get(self);
        // The penalty is not scaled by dt and is taken again on each call.
        actor.damageOffset -= ratio * actor.randomSource.getValue();
        return offset > delay;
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
