/*
 * Raises an actor's damage bonus by a percentage for delay seconds while a badge sprite is shown.
 * update restarts the timer and attaches the sprite. test adds the bonus on each call and reports
 * expiry once offset passes delay. finish detaches and deletes the sprite that update created.
 */
package com.c.a.a.buff;

import com.ecs.Engine;
import com.artemis.Entity;
import com.game.defense.core.component.ActorComponent;
import com.game.defense.core.component.ActorState;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.component.Attachments;
import com.privodex.game.effect.Effect;
import com.privodex.game.effect.TypeIds;

/**
 * 一段时间内按攻击力的指定百分比增加伤害
 */
public class AddDamageBuff extends Effect {
    public static final int TYPE_ID = TypeIds.next();
    /**
     * Badge sprite created in update; finish detaches and deletes it, so finish must follow an
     * update.
     */
    private Entity effect;

    /** 攻击力加成百分比 */
    public float percent;

    /** 每秒积累的能量 */
    public float regen;

    public AddDamageBuff() {
        type = TYPE_ID;
    }

    @Override
    public void setup(Engine engine, Entity self, Effect source) {
        offset = 0;
    }

    @Override
    public void update(Engine engine, Entity self, float dt) {
        offset = 0;
        effect = EntityFactory.createSizedSprite(engine, -1000, -1000, "buff_add_dmg", 32, 32, 34);
        ResourceRegistry.attachments.get(self).attach(effect);
    }

    @Override
    public boolean test(Engine engine, Entity self, float dt) {
        offset += dt;

        ActorComponent actor = ResourceRegistry.actor.get(self);
        // Entities with an actor component take the bonus from whichever action is set, checked in
        // the order monster, skill, hero; for example percent 20 with a hero damage of 50 adds 10.
        // Entities without one use the ActorState branch instead.
        if (actor != null) {
            if (actor.monsterAction != null) {
                actor.damageOffset += (actor.monsterAction.duration * this.percent / 100);
            } else if (actor.skillAction != null) {
                actor.damageOffset += (actor.skillAction.startTime * this.percent / 100);
            } else if (actor.heroAction != null) {
                actor.damageOffset += (actor.heroAction.damage * this.percent / 100);
            }

            // Scaled by dt, unlike the percentage bonus, so regen 5 with dt 0.1 adds 0.5 on that
            // call.
            actor.defenseOffset += regen * dt;
        } else {
            ActorState edge = ResourceRegistry.pageGroup.get(self);
            edge.bonusDamage += (edge.levelData.damage * this.percent / 100);
        }

        return offset > delay;
    }

    @Override
    public void finish(Engine engine, Entity self, float dt) {
        Attachments attachments = ResourceRegistry.attachments.get(self);
        attachments.detach(effect);
        effect.deleteFromWorld();
    }
}
