/*
 * Checks the damage buffs on a bare Engine. Each of the first two tests puts an ActorComponent
 * with a base attack of 100 on a fresh entity, runs one effect for a single 0.1-second tick, then
 * samples getRolledDamage fifty times against the expected band. The last test goes through
 * BattleHelper and one processed frame instead, and checks that taking the attached-sprite effect
 * off clears flag 1 on the actor.
 */
package com.c.a.a.buff;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.artemis.Entity;
import com.c.a.a.actions.PoolFactoryTest;
import com.c.a.a.effect.BattleHelper;
import com.ecs.Engine;
import com.game.data.HeroLevel;
import com.game.defense.core.component.ActorComponent;
import com.privodex.game.component.SpriteGroup;
import com.privodex.game.core.CoreRegistry;
import com.privodex.game.motion.EntityAttribute;

import org.junit.Test;

/**
 * The damage buffs act through the value ActorComponent's damage roll reads: poison takes a share
 * of the base attack off it, AddDamageBuff adds a share of the actor's own attack.
 */
public class DamageBuffTest {

    private static ActorComponent actorOn(Engine world, Entity entity, long baseAttack) {
        ActorComponent actor = new ActorComponent();
        // The base attack the damage roll scales; the bands asserted below assume the roll spreads
        // it over 0.9 to 1.1 of this value.
        actor.randomSource.setValue(baseAttack);
        entity.addComponent(actor);
        return actor;
    }

    private static Engine world() {
        // initialize must run before CoreRegistry.init receives the world.
        Engine world = new Engine();
        world.initialize();
        CoreRegistry.init(world);
        return world;
    }

    @Test
    public void poisonLowersTheDamageTheActorRolls() {
        Engine world = world();
        Entity entity = world.createEntity();
        ActorComponent actor = actorOn(world, entity, 100);

        PoisonEffect poison = new PoisonEffect();
        poison.ratio = 0.2f;
        poison.delay = 5f;
        // One 0.1-second tick, well short of the 5-second delay, so the effect is still running
        // when the roll is sampled.
        poison.test(world, entity, 0.1f);

        // 0.9..1.1 of 100, less 20.
        for (int i = 0; i < 50; i++) {
            float damage = actor.getRolledDamage();
            // 90 - 20 = 70 and 110 - 20 = 90; the 1e-3 margin absorbs float rounding at the ends
            // of the band.
            assertTrue(String.valueOf(damage), damage >= 70f - 1e-3f && damage <= 90f + 1e-3f);
        }
    }

    @Test
    public void addDamageBuffAddsItsShareOfTheDragonsAttack() {
        Engine world = world();
        Entity entity = world.createEntity();
        ActorComponent actor = actorOn(world, entity, 100);
        HeroLevel level = new HeroLevel();
        level.duration = 200; // the level's damage ("d")
        actor.monsterAction = level;

        AddDamageBuff buff = new AddDamageBuff();
        buff.percent = 20f;
        buff.delay = 5f;
        buff.test(world, entity, 0.1f);

        // 0.9..1.1 of 100, plus 20% of 200.
        for (int i = 0; i < 50; i++) {
            float damage = actor.getRolledDamage();
            // 90 + 40 = 130 and 110 + 40 = 150, where 40 is 20 percent of the level's 200.
            assertTrue(String.valueOf(damage), damage >= 130f - 1e-3f && damage <= 150f + 1e-3f);
        }
    }

    @Test
    public void anAttachedSpriteCutShortTakesItsFlagOffTheTarget() {
        Engine world = PoolFactoryTest.scene();
        Entity entity = world.createEntity();
        ActorComponent actor = actorOn(world, entity, 100);
        entity.addComponent(world.createComponent(SpriteGroup.class));
        entity.addComponent(world.createComponent(EntityAttribute.class));
        // The entity joins the world only after its components are added, so the systems see it
        // complete.
        entity.addToWorld();

        BattleHelper.applyStatusEffect(world, entity, ActionFactory.create(5f, "buff_reduce_cd"));
        world.setDelta(0.1f);
        // The flag is checked only after one processed frame.
        world.process();
        assertTrue(actor.hasFlag(1));
        BattleHelper.takeStatusEffect(entity, AttachedSpriteEffect.typeId);
        assertFalse(actor.hasFlag(1));
    }
}
