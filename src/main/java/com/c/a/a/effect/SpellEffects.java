/*
 * Applies spell buffs to battle entities and casts hero skills. The buff path starts at
 * applyPendingBuffs or applyBuff: applyBuff records a Tower spell in the entity's effect list once
 * and applies a status effect chosen by the spell id. It then renumbers the entity's orbiting
 * icons and calls triggerSpellEffect, which sets off an area effect around the caster. The skill
 * path starts at castSpell, which looks up a ShopItem by skill id and dispatches on its type to
 * private handlers. Depending on the type, these spawn sprites, bullets or spell entities, put
 * status effects on units inside an area, and play sounds. Most spawned spell entities join the
 * "gp_spell" group.
 */
package com.c.a.a.effect;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.Pools;
import com.framework.core.service.ServiceLocator;
import com.ecs.Engine;
import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.c.a.a.actions.PoolFactory;
import com.c.a.a.actions.PulsingAttack;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.battle.BattleState;
import com.c.a.a.buff.ActionFactory;
import com.c.a.a.buff.OrbitingEffect;
import com.game.defense.core.component.ActorComponent;
import com.game.defense.core.component.EffectListComponent;
import com.game.defense.core.component.EmptyComponent;
import com.game.data.ShopItem;
import com.game.data.StageInfo;
import com.game.data.Tower;
import com.privodex.game.effect.Effect;
import com.privodex.game.motion.MotionList;
import com.privodex.game.motion.Position;
import com.privodex.game.security.RandomUtil;
import com.privodex.game.security.UiUtils;

/**
 * 法術效果的套用與施放
 */
public class SpellEffects {


    /**
     * Scans the entity's effect list in order and returns the first Tower whose id equals
     * buffType. It returns null when the entity has no effect list component or nothing matches.
     */
    public static Tower findBuffOfType(Entity e, int buffType) {
        EffectListComponent cc = ResourceRegistry.cloneGroup.getSafe(e);
        if (null != cc) {
            Tower ret;
            for (int j = 0, jLen = cc.effects.size; j < jLen; ++j) {
                ret = cc.effects.get(j);
                if (ret.id == buffType) {
                    return ret;
                }
            }
        }
        return null;
    }

    /**
     * Gives each OrbitingEffect in the entity's motion list a consecutive mode starting at 1, in
     * list order, and skips other effect kinds. For example, the list [orbit, other, orbit] gives
     * the two orbits modes 1 and 2. A null entity or a missing motion list leaves everything
     * unchanged.
     */
    public static void renumberBuffIcons(Entity e) {
        if (e != null) {
            MotionList list = ResourceRegistry.motionGroup.getSafe(e);
            if (list != null) {
                int mode = 1;
                for (Effect s : list.items()) {
                    if (s instanceof OrbitingEffect) {
                        OrbitingEffect oe = (OrbitingEffect) s;
                        oe.setMode(mode++);
                    }
                }
            }
        }
    }

    /**
     * Looks up each id in bs.activeIds in profile.orbs and applies the matching Tower; ids with no
     * orb are skipped. Calling this again does not stack buffs, because applyBuff ignores a spell
     * instance that is already in the entity's list.
     */
    public static void applyPendingBuffs(Engine engine, Entity e, GameProfile profile) {
        final BattleState bs = ServiceLocator.injector().getInstance(BattleState.class);
        Tower descent;
        for (int i = 0; i < bs.activeIds.size; ++i) {
            final int spellId = bs.activeIds.get(i);
            descent = profile.orbs.get(spellId);
            if (descent != null) {
                applyBuff(engine, e, descent);
            }
        }
    }

    /**
     * Returns true only when the spell was newly added and its id is 1 to 6. It returns false when
     * the entity has no effect list, when the instance is already present, or when the id is
     * unknown. An unknown id is still added to the list, and it still triggers renumbering and
     * triggerSpellEffect.
     */
    public static boolean applyBuff(Engine engine, Entity e, Tower spell) {
        boolean ret = false;
        EffectListComponent cc = ResourceRegistry.cloneGroup.getSafe(e);
        // contains(spell, true) compares by identity, so a different Tower object with the same id
        // counts as new and is added.
        if (cc != null && !cc.effects.contains(spell, true)) {
            cc.effects.add(spell);
            switch (spell.id) {
            case 1: {
                ret = applyKindOne(engine, e, spell);
                break;
            }
            case 2: {
                ret = applyKindTwo(engine, e, spell);
                break;
            }
            case 3: {
                ret = applyKindThree(engine, e, spell);
                break;
            }
            case 4: {
                // Kind 4 refreshes stats before its status effect is applied. For the main entity
                // it refreshes the current target's hp; for any other entity it recalculates hero
                // stats.
                if (e == GameState.mainEntity) {
                    BattleHelper.refreshCurrentTargetHp();
                } else {
                    BattleHelper.recalcHeroStats(e);
                }
                ret = applyKindFour(engine, e, spell);
                break;
            }
            case 5: {
                ret = applyKindFive(engine, e, spell);
                break;
            }
            case 6: {
                ret = applyKindSix(engine, e, spell);
                break;
            }
            default:
                ret = false;
                break;
            }

            // renumber all my icons
            renumberBuffIcons(e);

            // Runs after the list and icons are updated. It returns early for the main entity, so
            // only other entities produce area effects here.
            triggerSpellEffect(engine, e, spell);
        }

        return ret;
    }

    /**
     * 施放魔法
     */
    public static void triggerSpellEffect(Engine engine, Entity e, Tower spell) {
        // Produces nothing for the main entity, while spell effects are globally suppressed, for
        // an entity without an ActorComponent, or while that component already has a skill action.
        if (GameState.mainEntity == e || GameState.suppressSpellEffects) {
            return;
        }
        final ActorComponent cc = ResourceRegistry.bulletGroup.getSafe(e);
        if (cc == null) {
            return;
        }
        if (cc.hasSkillAction())
            return;
        // Only case 4 reads hitCount, to choose which line of targets the homing spell uses.
        final int hitCount = cc.hitCount;

        switch (spell.id) {
        case 1: {
            Position pe = ResourceRegistry.positionGroup.get(e);
            ImmutableBag<Entity> es = ResourceRegistry.defenderLayer;
            // Case 1 takes its radius from the integer parameter and compares squared distances,
            // which avoids a square root. With radius 150 the limit is 22500, so a defender 100
            // right and 100 up (dst2 20000) is affected. The strict comparison leaves out a
            // defender exactly on the edge.
            float dist = spell.drawAttachParami1();
            float dist2 = dist * dist;
            float slowRate = spell.drawAttachParamF1();
            Entity t;
            Position pe2;
            for (int i = 0, iLen = es.size(); i < iLen; ++i) {
                t = es.get(i);
                pe2 = ResourceRegistry.positionGroup.get(t);
                if (Vector2.dst2(pe.x, pe.y, pe2.x, pe2.y) < dist2) {
                    BattleHelper.applyStatusEffect(engine, t, ActionFactory.create3(8.2f, slowRate, 1.0f));
                }
            }
            // vfx
            Entity pool = EntityFactory.createScaledSprite(engine, pe.x, pe.y, "charge102", 233, 221, 34, 0.2f, 0.4f, 0.3f, null);
            pool.addComponent(engine.createComponent(EmptyComponent.class));
            ResourceRegistry.groupManager.add(pool, "gp_spell");
            // sfx
            ServiceLocator.injector().getInstance(MusicManager.class).playSound("sfx_healing.mp3");

            break;
        }

        case 2: {
            // The pooled Rectangle is returned by Pools.free after the loop. The box is 300 by 300
            // and centred on the caster, so a defender counts when it is within 150 on both axes.
            // Here the float parameter is ddx and the integer parameter is ddy, and both are
            // passed to create3.
            Rectangle rect = Pools.obtain(Rectangle.class);
            float ddx = spell.drawAttachParamF1();
            float ddy = spell.drawAttachParami1();
            Position pe = ResourceRegistry.positionGroup.get(e);
            ImmutableBag<Entity> es = ResourceRegistry.defenderLayer;
            rect.width = 300f;
            rect.height = 300f;
            rect.setCenter(pe.x, pe.y);
            Entity t;
            int i = 0;
            int iLen = es.size();
            for (Position pe2; i < iLen; i++) {
                t = es.get(i);
                pe2 = ResourceRegistry.positionGroup.get(t);
                if (rect.contains(pe2.x, pe2.y)) {
                    BattleHelper.applyStatusEffect(engine, t, ActionFactory.create3(ddx, ddy));
                }
            }
            Pools.free(rect);
            break;
        }

        case 3: {
            // The integer parameter is halved in integer arithmetic before conversion, so 301
            // gives 150. The bullet then spans pe.x-100 to pe.x+200 once the 50 shift is added.
            // Gold is base income times the float rate, truncated: an income of 1000 at rate 0.25
            // gives 250.
            float dist = spell.drawAttachParami1() / 2;
            float rate = spell.drawAttachParamF1();
            final Position pe = ResourceRegistry.positionGroup.get(e);
            float dx1 = pe.x - dist + 50f;
            float dx2 = pe.x + dist + 50f;
            long gold = (long) (ServiceLocator.injector().getInstance(BattleState.class).getBaseIncome() * rate);
            // The bullet components are added to a fresh entity, and the entity returned by
            // UiUtils.addToEngine replaces pool before it is grouped.
            Entity pool = engine.createEntity(); PoolFactory.createSpellBullet(dx1, dx2, 8f, gold, ResourceRegistry.alienLayer, false).addTo(engine, pool);
            pool = UiUtils.addToEngine(engine, pool);
            ResourceRegistry.groupManager.add(pool, "gp_spell");
            // sfx
            ServiceLocator.injector().getInstance(MusicManager.class).playSound("sfx_bounce_monster.mp3");

            break;
        }

        case 4: {
            final Position pe = ResourceRegistry.positionGroup.get(e);
            // The homing spell starts 50 right of and 400 above the caster, aiming down at the
            // caster's y. It may hit up to nTarget units from the line selected by hitCount.
            // Damage is final damage times dmgRate, truncated: 800 times 1.5 gives 1200.
            ImmutableBag<Entity> es = BattleHelper.getLineTargetsByIndex(hitCount);
            int nTarget = spell.drawAttachParami1();
            float dmgRate = spell.drawAttachParamF1();
            long atk = (long) (cc.getFinalDamage() * dmgRate);
            Entity pool = engine.createEntity(); PoolFactory.createHomingSpell(pe.x + 50, pe.y + 400, pe.y, 200, 0.2f, nTarget, atk, es).addTo(engine, pool);
            pool = UiUtils.addToEngine(engine, pool);

            ResourceRegistry.groupManager.add(pool, "gp_spell");

            break;
        }

        case 5: {
            // The integer parameter goes into f1 and the float parameter into f2. They reach
            // createWaveBullet in the order f2, f1, together with a fixed extent of 586.5 by 264
            // from the caster's position.
            float f1 = spell.drawAttachParami1();
            float f2 = spell.drawAttachParamF1();

            final Position pe = ResourceRegistry.positionGroup.get(e);
            float dx = 586.5f;
            float dy = 264f;
            Entity pool = engine.createEntity(); PoolFactory.createWaveBullet(pe.x, pe.y, dx, dy, f2, f1, ResourceRegistry.defenderLayer).addTo(engine, pool);
            pool = UiUtils.addToEngine(engine, pool);

            ResourceRegistry.groupManager.add(pool, "gp_spell");

            // sfx
            ServiceLocator.injector().getInstance(MusicManager.class).playSound("strange_wave.mp3");
            break;
        }

        case 6: {
            Position pe = ResourceRegistry.positionGroup.get(e);
            // The integer parameter is read as a percentage, so 30 becomes 0.3. The radius is
            // fixed at 200 (squared 40000), unlike case 1, where the spell sets it. The
            // accompanying circle sprite is tinted red.
            float slowRate = spell.drawAttachParami1() / 100f;
            float slowTime = spell.drawAttachParamF1();
            ImmutableBag<Entity> es = ResourceRegistry.defenderLayer;
            Entity t;
            Position pe2;
            for (int i = 0, iLen = es.size(); i < iLen; ++i) {
                t = es.get(i);
                pe2 = ResourceRegistry.positionGroup.get(t);
                if (Vector2.dst2(pe.x, pe.y, pe2.x, pe2.y) < 200 * 200) {
                    BattleHelper.applyStatusEffect(engine, t, ActionFactory.create6(slowRate, slowTime, 10f));
                }
            }

            // create effect
            Entity circle = EntityFactory.createScaledSprite(engine, pe.x, pe.y, "sprite_circle2", 246, 246, 34, 0.2f, 0.4f, 0.3f, null);
            ResourceRegistry.colorGroup.get(circle).setColor(Color.RED);
            circle.addComponent(engine.createComponent(EmptyComponent.class));
            ResourceRegistry.groupManager.add(circle, "gp_spell");
            // do sound
            ServiceLocator.injector().getInstance(MusicManager.class).playSound("strange_wave.mp3");
            break;
        }
        }
    }

    /**
     * Each applyKind method wraps one ActionFactory status effect built from the spell, applies it
     * to the buffed entity itself, and always returns true.
     */
    private static boolean applyKindOne(Engine engine, Entity e, Tower spell) {
        BattleHelper.applyStatusEffect(engine, e, ActionFactory.create(spell));
        return true;
    }

    private static boolean applyKindTwo(Engine engine, Entity e, Tower spell) {
        BattleHelper.applyStatusEffect(engine, e, ActionFactory.create2(spell));
        return true;
    }

    private static boolean applyKindFive(Engine engine, Entity e, Tower spell) {
        BattleHelper.applyStatusEffect(engine, e, ActionFactory.create5(spell));
        return true;
    }

    private static boolean applyKindSix(Engine engine, Entity e, Tower spell) {
        BattleHelper.applyStatusEffect(engine, e, ActionFactory.create6(spell));
        return true;
    }

    private static boolean applyKindThree(Engine engine, Entity e, Tower spell) {
        BattleHelper.applyStatusEffect(engine, e, ActionFactory.create3(spell));
        return true;
    }

    private static boolean applyKindFour(Engine engine, Entity e, Tower spell) {
        BattleHelper.applyStatusEffect(engine, e, ActionFactory.create4(spell));
        return true;
    }

    /**
     * Resolves the skill from profile.heroSkills and returns at once for an unknown skill id. Item
     * types without a case do nothing. stageInfo reaches only the handlers that take it.
     */
    public static void castSpell(
        Engine engine,
        Entity hero,
        Entity target,
        ActorComponent tower,
        int skillId,
        StageInfo stageInfo) {
        GameProfile profile = ServiceLocator.getInjector().getInstance(GameProfile.class);
        ShopItem item = profile.heroSkills.get(skillId);
        if (item == null) return;
        switch (item.type) {
            case 4:
                healNearest(engine, hero, target, tower, item);
                break;
            case 6:
                slowDownArea(engine, hero, target, tower, item);
                break;
            case 7:
                healAllAllies(engine, hero, target, tower, item);
                break;
            case 8:
                applyReduceDamage(engine, hero, target, tower, item);
                break;
            case 9:
                cloneHero(engine, hero, target, tower, item, stageInfo);
                break;
            case 14:
                damageDeep(engine, hero, target, tower, item, stageInfo);
                break;
            case 17:
                launchBulletStorm(engine, hero, target, tower, item, stageInfo);
                break;
            case 18:
                sealRedTarget(engine, hero, target, tower, item, stageInfo);
                break;
            case 19:
                spawnSpellOnTarget(engine, hero, target, tower, item, stageInfo);
                break;
            case 20:
                applyWaveSpell(engine, hero, target, tower, item, stageInfo);
                break;
            default:
                // no-op
                break;
        }
    }

    /**
     * Needs at least one defender and a non-null result from getRightmostEdgeTarget, and centres
     * on that unit. The animation plays once. Every defender inside the area then gets a
     * "buff_reduce_dmg" status effect built from paramf1 followed by param1.
     */
    private static void applyReduceDamage(Engine engine, Entity hero, Entity target, ActorComponent tower, ShopItem item) {
        ImmutableBag<Entity> enemyUnits = ResourceRegistry.defenderLayer;
        if (enemyUnits.size() == 0) return;

        Entity leftmost = BattleHelper.getRightmostEdgeTarget(enemyUnits);
        if (leftmost == null) return;

        Position centerPos = ResourceRegistry.positions.get(leftmost);
        float x = centerPos.x;
        float y = centerPos.y;
        // Animation
        EntityFactory.createScaledSprite(
                engine, x, y, "magic_reduce_dmg", 227, 273, 34,
                0.1f, 0.4f, 0.3f, Interpolation.pow2Out)
            .addComponent(engine.createComponent(EmptyComponent.class));
        // 伤害范围：非全屏
        Rectangle area = new Rectangle();
        // The area is 1.2 times the 227 by 273 sprite: 227 times 1.2 is 272.4 and 273 times 1.2 is
        // 327.6.
        area.setSize(272.40002f, 327.6f);
        area.setCenter(x, y);

        float slowDamage = item.param1;
        float slowDuration = item.paramf1;
        int count = enemyUnits.size();
        for (int i = 0; i < count; i++) {
            Entity enemy = enemyUnits.get(i);
            Position pos = ResourceRegistry.positions.get(enemy);
            if (area.contains(pos.x, pos.y)) {
                BattleHelper.applyStatusEffect(engine, enemy,
                        ActionFactory.create2(slowDuration, slowDamage, "buff_reduce_dmg"));
            }
        }
        // effect sound
        ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_magic_reduce_dmg.mp3");
    }

    private static void applyWaveSpell(
        Engine engine,
        Entity hero,
        Entity target,
        ActorComponent tower,
        ShopItem item,
        StageInfo stageInfo) {
        // Converts param1 from hundredths, so 250 gives a lifetime of 2.5. paramf2 is passed
        // negated, and the wave is spawned at the fixed point 1030, 560 against all defenders.
        float lifetime = item.param1 / 100f;
        float minDamage = item.paramf1;
        float maxDamage = -item.paramf2;
        ImmutableBag<Entity> enemies = ResourceRegistry.defenderLayer;
        Entity newObject = UiUtils.spawn(engine,
                PoolFactory.createWaveSpell(1030f, 560f, lifetime, minDamage, maxDamage, enemies));
        ResourceRegistry.groupManager.add(newObject, "gp_spell");
    }

    /**
     * Runs over every unit in alienLayer and plays a cure sprite on each. restoreHp is paramf1
     * times the caster's final damage, truncated: 0.5 times 400 gives 200. Math.max keeps a larger
     * existing timestamp. Each unit's cooldown is set to paramf2, and the unit gets a param1
     * shield placed half its height plus 10 above its centre, then a 0.3 shake.
     */
    private static void healAllAllies(Engine engine, Entity hero, Entity target, ActorComponent tower, ShopItem item) {
        ImmutableBag<Entity> units = ResourceRegistry.alienLayer;
        BattleHelper.findLeftmostTarget(units, null);
        final float maxHealthPoint = tower.getFinalDamage();
        int count = units.size();
        for (int i = 0; i < count; i++) {
            Entity unit = units.get(i);
            Position pos = ResourceRegistry.positions.get(unit);
            float x = pos.x;
            float y = pos.y;
            // Animation
            EntityFactory.createScaledSprite(
                    engine, x, y, "magic_cure", 211, 266, 34,
                    0.1f, 0.4f, 0.4f, Interpolation.pow2Out)
                .addComponent(engine.createComponent(EmptyComponent.class));
            long restoreHp = (long) (item.paramf1 * maxHealthPoint * 1.0f);
            float cooldown  = item.paramf2;
            ActorComponent uc = ResourceRegistry.bulletGroup.get(unit);
            uc.timestamp = Math.max(uc.timestamp, restoreHp);
            uc.cooldown = cooldown;
            // apply shield
            BattleHelper.applyStatusEffect(engine, unit, ActionFactory.create(item.param1, "buff_shield",
                    0.0f,
                    ResourceRegistry.dropGroup.get(unit).height / 2f + 10f));
            BattleHelper.applyShakeAction(unit, 0.3f);
        }
    }

    private static void spawnSpellOnTarget(
        Engine engine,
        Entity hero,
        Entity target,
        ActorComponent tower,
        ShopItem item,
        StageInfo stageInfo) {
        Position heroPos = ResourceRegistry.positions.get(hero);

        // Scales the caster's rolled damage by param1 as a percentage, truncated: 1000 with param1
        // 150 gives 1500. The spell starts at the hero's position and targets defenderLayer.
        long maxHealthPoint = (long) (tower.getRolledDamage() * (item.param1 / 100f));
        float x = heroPos.x;
        float y = heroPos.y;
        ImmutableBag<Entity> defenderLayer = ResourceRegistry.defenderLayer;

        Entity newObject = UiUtils.spawn(engine,
                PoolFactory.createTargetedSpell(x, y, defenderLayer, maxHealthPoint));
        ResourceRegistry.groupManager.add(newObject, "gp_spell");
    }

    private static void healNearest(Engine engine, Entity hero, Entity target, ActorComponent tower, ShopItem item) {
        // Takes targets from the line chosen by the caster's hitCount and falls back to the whole
        // alienLayer when that line is empty. It returns when findLeftmostTarget finds nothing.
        ImmutableBag<Entity> array = BattleHelper.getLineTargetsByIndex(tower.hitCount);
        if (array.size() == 0) {
            array = ResourceRegistry.alienLayer;
        }
        final Entity entity = BattleHelper.findLeftmostTarget(array, null);
        if (entity == null) return;

        Position centerPos = ResourceRegistry.positions.get(entity);
        final float x = centerPos.x;
        final float y = centerPos.y;
        // Animation
        EntityFactory.createScaledSprite(
                engine, x, y, "magic_cure2", 200, 200, 34,
                0.1f, 0.4f, 0.4f, Interpolation.pow2Out)
                .addComponent(engine.createComponent(EmptyComponent.class));
        // effect sound
        ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_healing.mp3");

        ImmutableBag<Entity> enemyUnits = ResourceRegistry.alienLayer;

        // Every alien inside a 188 by 244.4 box around the chosen unit, the chosen unit included,
        // is healed by final damage times param1 percent. For example, 600 with param1 25 heals
        // 150.
        Rectangle area = new Rectangle();
        area.setSize(188.0f, 244.4f);
        area.setCenter(x, y);

        long restoreHp = (long) (tower.getFinalDamage() * (item.param1 / 100f));
        int count = enemyUnits.size();
        for (int i = 0; i < count; i++) {
            Entity enemy = enemyUnits.get(i);
            Position pos = ResourceRegistry.positions.get(enemy);
            if (area.contains(pos.x, pos.y)) {
                BattleHelper.healTarget(engine, enemy, restoreHp);
            }
        }
    }

    private static void sealRedTarget(
        Engine engine,
        Entity hero,
        Entity target,
        ActorComponent tower,
        ShopItem item,
        StageInfo stageInfo) {
        // Aims at the frontmost alien and returns without any effect when that unit is the hero
        // itself.
        Entity targetChild = BattleHelper.getFrontmostTarget(ResourceRegistry.alienLayer);
        if (targetChild == hero) return;

        Position targetPos = ResourceRegistry.positions.get(targetChild);
        // Animation
        EntityFactory.createScaledSprite(
            engine, targetPos.x, targetPos.y, "sprite_seal_red", 200, 200, 34,
                0.1f, 0.4f, 0.4f, Interpolation.pow2Out)
            .addComponent(engine.createComponent(EmptyComponent.class));
        // effect sound
        ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_healing.mp3");

        ImmutableBag<Entity> enemyUnits = ResourceRegistry.defenderLayer;

        // 伤害范围：非全屏
        Rectangle area = new Rectangle();
        // Uses the same 188 by 244.4 box as healNearest, centred on the sealed unit. Each defender
        // inside gets a status effect of duration param1 with paramf1 and a fixed 50. Its final
        // value is that defender's own rolled damage times paramf2: 400 times 0.5 gives 200.
        area.setSize(188.0f * 1.0f, 1.0f * 244.4f);
        area.setCenter(targetPos.x, targetPos.y);

        float duration = item.param1;
        float cooldown = item.paramf1;
        int count = enemyUnits.size();
        for (int i = 0; i < count; i++) {
            Entity enemy = enemyUnits.get(i);
            Position pos = ResourceRegistry.positions.get(enemy);
            if (area.contains(pos.x, pos.y)) {
                float seconds2 = 50;
                ActorComponent t = ResourceRegistry.bulletGroup.get(enemy);
                float maxHealthPoint = t.getRolledDamage() * item.paramf2;
                BattleHelper.applyStatusEffect(engine, enemy,
                        ActionFactory.create3(duration, cooldown, seconds2, maxHealthPoint));
            }
        }
    }

    private static void slowDownArea(Engine engine, Entity hero, Entity target, ActorComponent tower, ShopItem item) {
        final float w = 227f;
        final float h = 223f;
        // The drop size is 1.3 times the sprite, truncated to int when passed: 227 gives 295 and
        // 223 gives 289.
        final float dropWidth = w * 1.3f;
        final float dropHeight = h * 1.3f;

        // A spell is created only while holeLayer holds at most 3 entities, and only for an
        // active, non-null target. It is placed 50 right of the target's x at the caster's y.
        if (ResourceRegistry.holeLayer.size() > 3 ) return;
        if (target == null || !target.isActive()) return;

        Position pos = ResourceRegistry.positions.get(target);
        Position attackerPos = ResourceRegistry.positions.get(hero);
        Entity newObject = UiUtils.spawn(engine, PoolFactory.createSlowdownSpell("magic_slowdown",
                item.param1, item.paramf1, item.paramf2,
                50f + pos.x, attackerPos.y,
                (int) dropWidth, (int) dropHeight,
                ResourceRegistry.defenderLayer));
        ResourceRegistry.groupManager.add(newObject, "gp_spell");
        // The spawned entity joins both gp_spell and gp_hole.
        ResourceRegistry.groupManager.add(newObject, "gp_hole");
    }

    private static void launchBulletStorm(
        Engine engine,
        Entity hero,
        Entity target,
        ActorComponent tower,
        ShopItem item,
        StageInfo stageInfo) {
        Position attackerPos = ResourceRegistry.positions.get(hero);
        // Damage per bullet is the caster's rolled damage times param1 percent, truncated. The
        // storm starts 30 right of the caster with a fixed vertical speed of -1500 and targets
        // defenderLayer.
        long maxHealthPoint = (long) (tower.getRolledDamage() * (item.param1 / 100f));
        float speedY = -1500f;
        EntityFactory.createBulletStorm(engine, 0.0f, attackerPos.x + 30.0f,
                attackerPos.y, maxHealthPoint, speedY, Color.WHITE, ResourceRegistry.defenderLayer);

        // effect sound
        ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("launch_bullet_storm.mp3");
    }

    private static void damageDeep(
        Engine engine,
        Entity hero,
        Entity target,
        ActorComponent tower,
        ShopItem item,
        StageInfo stageInfo) {

        // Removes 4 percent of the caster's randomSource value, truncated: 1000 loses 40 and keeps
        // 960. Any value under 25 loses nothing. The visual status effect is then applied to the
        // hero.
        long loseDamage = (long) (tower.randomSource.get() * 0.04f);
        tower.randomSource.subtract(loseDamage);
        BattleHelper.applyStatusEffect(engine, hero,
                ActionFactory.create2("fx_damage_deep", 181, 229, 10f, 20f, 0.4f, 0.4f));
        // effect sound
        ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_launch_deep_dmg.mp3");
    }

    private static void cloneHero(
        Engine engine,
        Entity hero,
        Entity target,
        ActorComponent tower,
        ShopItem item,
        StageInfo stageInfo) {

        // Allows at most three clones: the method returns when mirCloneLayer already holds more
        // than two.
        if(ResourceRegistry.mirCloneLayer.size() > 2) return;

        // The pooled IntArray is cleared because a reused instance may still hold old values. It
        // is freed at the end on both paths.
        IntArray counters = Pools.obtain(IntArray.class);
        counters.clear();
        counters.add(1);
        counters.add(2);
        counters.add(3);
        // 移除已经存在的索引
        final int size = ResourceRegistry.mirCloneLayer.size();
        for (int i = 0; i < size; i++) {
            Entity e = ResourceRegistry.mirCloneLayer.get(i);
            PulsingAttack mirAttack = (PulsingAttack) BattleHelper.getComponent(e, PulsingAttack.TYPE_ID);
            // Removes the slots taken by existing clones, using each clone's PulsingAttack count.
            // Clones using slots 1 and 3 leave [2], so the new clone gets index 2.
            counters.removeValue(mirAttack.count);
        }
        // 只剩下不存在的
        if(counters.size > 0){
            // pick indexes the remaining free slots, and the slot value it selects becomes the
            // clone's index.
            final int pick = RandomUtil.randomInt(counters.size - 1);
            final int index = counters.get(pick);

            // music
            ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_clone_hero.mp3");
            // Animation
            Entity f = EntityFactory.createCloneHero(engine, index, tower.heroAction.level, stageInfo.heroBullet,
                    item.param1, item.paramf2, (long) tower.getRolledDamage());
            final Position f_pos = ResourceRegistry.positions.get(f);
            EntityFactory.createEffectByName(engine, f_pos.x + 10f, f_pos.y, "fx_clone");
        }
        Pools.free(counters);
    }
 
}
