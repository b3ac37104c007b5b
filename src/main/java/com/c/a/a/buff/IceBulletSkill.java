/*
 * Turns an actor into smoke and sends an ice bullet at a hero target. update spawns a smoke sprite
 * at the actor, makes the actor untargetable and plays a sound. test keeps the smoke on the actor
 * and fades the actor out. After 0.42 seconds it deletes the actor, fires the bullet from the
 * smoke's position and returns true. The smoke sprite outlives the actor and is deleted by
 * releaseEffect on the next update or on reset.
 */
package com.c.a.a.buff;

import com.ecs.Engine;
import com.artemis.Entity;
import com.c.a.a.actions.PoolFactory;
import com.game.defense.core.component.ActorComponent;
import com.game.client.core.component.RenderComponent;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.motion.EntityAttribute;
import com.privodex.game.motion.Position;
import com.privodex.game.effect.Effect;
import com.privodex.game.effect.TypeIds;
import com.framework.core.service.ServiceLocator;

/**
 * 角色化作烟雾消失，随后召唤冰弹攻击指定目标，造成指定伤害
 */
public class IceBulletSkill extends Effect {
    public static final int TYPE_ID = TypeIds.next();
    private Entity effect;
    /**
     * Index passed to BattleHelper.getCurrentHeroTarget to pick the bullet's target.
     */
    public int targetIndex;
    /**
     * Damage handed to the bullet's PoolFactory entry.
     */
    public int damage;

    public IceBulletSkill() {
        type = TYPE_ID;
    }

    private void releaseEffect() {
        if (effect != null) {
            effect.deleteFromWorld();
            effect = null;
        }
    }

    @Override
    public void setup(Engine engine, Entity self, Effect source) {

    }

    @Override
    public void update(Engine engine, Entity self, float dt) {
        // Removes smoke left by an earlier use before a new one is made.
        releaseEffect();

        offset = 0;

        Position pos = ResourceRegistry.position.get(self);
        effect = EntityFactory.createSizedSprite(engine, pos.x, pos.y, "fx_smoke1", 120, 170, 34);

        ActorComponent actor = ResourceRegistry.actor.get(self);
        actor.untargetable = true;

        MusicManager musicManager = ServiceLocator.get().getInstance(MusicManager.class);
        musicManager.playSound("sfx_revive_pet.mp3");
    }

    @Override
    public boolean test(Engine engine, Entity self, float dt) {
        // test reads the smoke's position, so it depends on update having created effect first.
        Position position = ResourceRegistry.position.get(self);
        Position effectPos = ResourceRegistry.position.get(effect);
        effectPos.x = position.x;
        effectPos.y = position.y;
        offset += dt;

        RenderComponent edge = ResourceRegistry.render.get(self);
        // Fades over 0.30 seconds: at offset 0.15 alpha is 0.5, and from 0.30 on it stays 0.
        edge.view.getColor().a = 1 - Math.min(offset / 0.30f, 1);

        // Release comes 0.12 seconds after the actor has fully faded.
        if (offset > 0.42f) {
            // Now release the charge
            self.deleteFromWorld();
            Entity target = BattleHelper.getCurrentHeroTarget(targetIndex);
            // No bullet is made when there is no active target, but the actor is deleted and the
            // effect ends either way.
            if (target != null && target.isActive()) {
                Entity bullet = EntityFactory.createSizedSprite(engine, effectPos.x, effectPos.y, "bullet_ice", 48, 48,
                        34);

                // The bullet carries an EntityAttribute holding one PoolFactory entry made from
                // the target, the damage and the smoke's position.
                EntityAttribute attribute = engine.createComponent(EntityAttribute.class);
                attribute.add(PoolFactory.create(target, this.damage, effectPos.x, effectPos.y, 1));
                bullet.addComponent(attribute);
            }

            return true;
        }

        return false;
    }

    @Override
    public void finish(Engine engine, Entity self, float dt) {

    }

    @Override
    public void reset() {
        super.reset();
        releaseEffect();
    }
}
