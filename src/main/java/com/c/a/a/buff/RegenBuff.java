/*
 * Raises an actor's speed, damage and defense bonuses for delay seconds with a buff_revive sprite
 * attached. update replaces any earlier sprite and restarts the timer. test adds the three amounts
 * on each call and reports expiry once offset passes delay. finish removes the sprite and clears
 * the field.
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
 * 一段时间内持续提升角色属性。
 */
public class RegenBuff extends Effect {
    public static final int TYPE_ID = TypeIds.next();
    private Entity effect;

    /** 每帧加到速度加成上的值 */
    public float hpPerSecond;

    /** 每帧加到伤害加成上的值 */
    public float mpPerSecond;

    /** 每秒积累的能量 */
    public float spPerSecond;

    public RegenBuff() {
        type = TYPE_ID;
    }

    private void clearState() {
    }

    @Override
    public void setup(Engine engine, Entity self, Effect source) {
        offset = 0;
    }

    @Override
    public void update(Engine engine, Entity self, float dt) {
        clearState();
        // Reapplying removes the sprite from the earlier update before attaching a new one, so one
        // sprite stays on the actor.
        if (effect != null) {
            ResourceRegistry.attachments.get(self).detach(effect);
            effect.deleteFromWorld();
        }
        offset = 0;
        effect = EntityFactory.createSizedSprite(engine, -1000, -1000, "buff_revive", 32, 32, 34);
        ResourceRegistry.attachments.get(self).attach(effect);
    }

    @Override
    public boolean test(Engine engine, Entity self, float dt) {

        offset += dt;

        ActorComponent actor = ResourceRegistry.actor.get(self);
        // These two are added unscaled on each call, while spPerSecond is scaled by dt:
        // spPerSecond 10 with dt 0.016 adds 0.16.
        actor.damageOffset += mpPerSecond;
        actor.speedOffset += hpPerSecond;
        actor.defenseOffset += spPerSecond * dt;

        return offset > delay;
    }

    @Override
    public void finish(Engine engine, Entity self, float dt) {
        Attachments attachments = ResourceRegistry.attachments.get(self);
        attachments.detach(effect);
        effect.deleteFromWorld();
        // Clearing the field stops the next update from detaching and deleting a sprite already
        // deleted here.
        effect = null;
    }

    @Override
    public void reset() {
        super.reset();
        clearState();
    }
}
