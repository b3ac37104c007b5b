/*
 * Resolves skill casts and basic attacks for battle entities. Each call turns an AttackSkillInfo
 * record into sprites, pooled actions, projectiles and damage events. castSkill is the main entry
 * point. It lets castSkillEffect claim a few skill types first, then switches on the type to a
 * private helper or an inline block, and falls back to resolveAttack for triggers that start with
 * "attack". resolveAttack chooses between dealStrikeDamage and dealMeleeDamage, which roll block,
 * dodge and critical hits, apply pushback and may make the target flee. All shared state lives in
 * the static ResourceRegistry mappers and entity bags, in GameState and in services fetched
 * through ServiceLocator, and damage travels as MessageEvent objects that are either dispatched at
 * once or enqueued on the EventDispatchSystem.
 */
package com.c.a.a.effect;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.c.a.a.actions.ArcMove;
import com.c.a.a.actions.DelayedColorFlash;
import com.c.a.a.actions.HurtAction;
import com.c.a.a.actions.PoolFactory;
import com.c.a.a.actions.SmokeSummonSkill;
import com.c.a.a.battle.BattleState;
import com.game.defense.core.component.ActorComponent;
import com.game.defense.core.component.ActorState;
import com.game.defense.core.component.AnimationComponent;
import com.game.defense.core.component.EffectListComponent;
import com.game.defense.core.component.MoveComponent;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.assets.SkillEffectHandler;
import com.game.pet.stats.StatTracker;
import com.game.data.AttackSkillInfo;
import com.game.data.BulletData;
import com.game.data.MonsterData;
import com.game.data.Tower;
import com.c.a.a.system.MessageEvent;
import com.c.a.a.battle.BattleBuffs;
import com.c.a.a.battle.HeroStateResolver;
import com.c.a.a.effect.SkillEffects3;
import com.c.a.a.buff.ActionFactory;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.motion.CameraFollower;
import com.privodex.game.motion.EntityAttribute;
import com.privodex.game.motion.Measure;
import com.privodex.game.motion.Offset;
import com.privodex.game.motion.Position;
import com.privodex.game.motion.Scale;
import com.privodex.game.components.SpeedBoost;
import com.privodex.game.core.GameConfig;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.security.RandomUtil;
import com.privodex.game.security.UiUtils;

/**
 * Holds only static methods and no fields. Every value it reads or changes comes from
 * ResourceRegistry component mappers and bags, from GameState, or from services taken from
 * ServiceLocator on each call.
 */
public class SkillEffects {

    /**
     * Plays the summon sound and a scaled summon sprite at the caster, then spawns monsters of
     * kind paramI1 near x 1220. Spawning stops once the alien layer would hold 10 monsters of that
     * kind.
     */
    private static void summonMinions(com.ecs.Engine engine, com.artemis.Entity entity,
                                      ActorComponent actorComponent, AttackSkillInfo infos, String aftSound) {
        GameProfile gp = ServiceLocator.injector().getInstance(GameProfile.class);
        MusicManager musicManager = ServiceLocator.injector().getInstance(MusicManager.class);
        musicManager.playSound("sfx_summon_monster.mp3");
        Position pos = ResourceRegistry.positions.get(entity);
        EntityFactory.createScaledSprite(engine, pos.x, pos.y, "sprite_summon", 227, 223, 34, 0.15f, 0.3f, 0.15f, null);

        // Both bounds are cast to int, so they are truncated toward zero: paramF1 2.7 and paramF2
        // 4.2 give the range 2 to 4.
        int count = RandomUtil.randomIntInRange((int) infos.paramF1, (int) infos.paramF2);
        MonsterData data = gp.monsters.get(infos.paramI1);
        int maxLevel = infos.paramI2;

        // count alive allies of the same monster kind
        com.artemis.utils.ImmutableBag<com.artemis.Entity> monsters = ResourceRegistry.alienLayer;
        // Counts the alienLayer entries whose skillAction mode equals the summoned kind's id.
        // Entries with a null skillAction are not counted.
        int existing = 0;
        int aliveCount = monsters.size();
        for (int i = 0; i < aliveCount; i++) {
            com.artemis.Entity m = monsters.get(i);
            ActorComponent ally = ResourceRegistry.bulletGroup.get(m);
            if (ally.skillAction != null && ally.skillAction.mode == data.id) existing++;
        }
        int max = 10;
        // With count 4 and 8 existing, toSpawn is min(4, 2) = 2. With 12 existing, toSpawn is -2
        // and the loop below does not run.
        int toSpawn = Math.min(count, max - existing);

        for (int i = 0; i < toSpawn; i++) {
            // Each spawn lands within 40 of x 1220 and rolls its own tier through rollSkillTier.
            // All spawns share the maxLevel taken from paramI2.
            float x = 1220 + RandomUtil.randomIntInRange(-40, 40);
            int level = BattleHelper.rollSkillTier();
            EntityFactory.createMonsterSpawn(engine, x, data, maxLevel, level);
        }
    }

    /**
     * Places a tilted sprite near the caster's lane, then calls BattleHelper.healTarget on every
     * alienLayer entity strictly inside a circle of radius paramI1 around the sprite centre. The
     * amount is the skill's damage percentage of the caster's final damage.
     */
    private static void sealAndPullNearby(com.ecs.Engine engine, com.artemis.Entity entity,
                                          ActorComponent actorComponent, AttackSkillInfo infos, String aftSound, int hitCount) {
        Position f = ResourceRegistry.positions.get(entity);
        // sx is the smaller of pickLineY's value and the caster's x, so the sprite never sits
        // right of the caster. sy is the lane line of the caster's hitCount plus 50.
        float targetRow = BattleHelper.pickLineY(ResourceRegistry.alienLayer, infos.paramI1, f.x);
        float sx = Math.min(targetRow, f.x);
        float sy = BattleHelper.getDistanceByLine(actorComponent.hitCount) + 50;

        com.artemis.Entity se = EntityFactory.createScaledSprite(engine, sx, sy, "seal_orange_bg", 280, 280, 34, 0.1f, 0.4f, 0.3f, Interpolation.pow2Out);
        // The Offset component carries the rotation. It is added after the sprite entity exists,
        // so the entity is drawn rotated by -30.
        Offset os = engine.createComponent(Offset.class);
        os.rotation = -30f;
        se.addComponent(os);

        com.artemis.utils.ImmutableBag<com.artemis.Entity> famies = ResourceRegistry.alienLayer;
        // Squared distances are compared, so no square root is needed. For radius 150, r2 is
        // 22500, and an entity 120 across and 90 up gives 14400 + 8100 = 22500, which is not less
        // than r2, so it is skipped.
        float r2 = infos.paramI1 * infos.paramI1;
        // The amount is the damage percentage times the final damage, truncated to long. For
        // example, 150 × 2000 / 100 gives 3000.
        long amount = (long) ((infos.damage * actorComponent.getFinalDamage()) / 100.0f);
        int n = famies.size();
        for (int i = 0; i < n; i++) {
            com.artemis.Entity e = famies.get(i);
            Position p = ResourceRegistry.positions.get(e);
            if (Vector2.dst2(p.x, p.y, sx, sy) < r2) {
                BattleHelper.healTarget(engine, e, amount);
            }
        }
    }

    /**
     * Applies one basic attack from entity against actorComponent.owner. The action id is cleared
     * at the end, but not when the owner is null or inactive, or when the owner has no
     * ActorComponent, because those cases return first.
     */
    public static void resolveAttack(com.ecs.Engine engine, com.artemis.Entity entity,
                                     ActorComponent actorComponent, AttackSkillInfo infos, boolean isF10, String tag) {

        if (actorComponent.owner == null || !actorComponent.owner.isActive()) return;
        // Flag 8 spawns the two strike effects 85 left of and 59 below the attacker, before either
        // damage path runs.
        if (actorComponent.hasFlag(8)) {
            Position f = ResourceRegistry.positions.get(entity);
            float startX = f.x - 85f, startY = f.y - 59f;
            EntityFactory.createEffectByName(engine, startX, startY, "fx_strike1");
            EntityFactory.createEffectByName(engine, startX, startY, "fx_strike2");
        }

        // This is an identity check. When the target is GameState.fontE, only dealStrikeDamage
        // runs.
        if (GameState.fontE == actorComponent.owner) {
            dealStrikeDamage(engine, entity, isF10);
        } else {
            ActorComponent e = ResourceRegistry.bulletGroup.get(actorComponent.owner);
            if (e == null) return;
            // isMonster is the negation of the owner's flag 1. dealMeleeDamage receives it as
            // hitTarget, which there only decides whether pushback shakes are applied.
            boolean isMonster = !e.hasFlag(1);
            // With animationId 5, dealStrikeDamage runs in addition to dealMeleeDamage below, so
            // one call can send two damage events at the same owner.
            if (actorComponent.animationId == 5) {
                dealStrikeDamage(engine, entity, isF10);
            }
            if (actorComponent.hasFlag(8)) {
                // The shake uses -180 for 0.3 seconds. It is applied before the melee hit, so the
                // range check in dealMeleeDamage sees positions the shake action has not yet
                // moved.
                BattleHelper.applyShakeMotion(engine, actorComponent.owner, -180f, 0.3f);
            }
            dealMeleeDamage(engine, entity, isF10, isMonster);
        }
        actorComponent.clearActionId();
    }


    /**
     * Entry point for a skill trigger. It returns unless GameState.flagW is false and slotId is 1.
     * It then looks up the skill by the actor's activeTarget in GameProfile.attackSkills and runs
     * the branch for its type.
     */
    public static void castSkill(com.ecs.Engine engine, com.artemis.Entity owner, String triggerId, int slotId) {
        if (GameState.flagW || slotId != 1) return;

        ActorComponent skillInfo = ResourceRegistry.bulletGroup.get(owner);
        GameProfile gp = ServiceLocator.injector().getInstance(GameProfile.class);
        AttackSkillInfo skillData = gp.attackSkills.get(skillInfo.activeTarget);

        // The multiplier is reset before the null check, so even an activeTarget with no skill
        // record leaves the multiplier at 0. That path returns without clearing the action id.
        skillInfo.setMultiplier(0);

        if (skillData == null) {
            return;
        }
        // castSkillEffect returns true only for types 14, 33, 34, 10, 9, 12 and 13. This return
        // bypasses the switch, so the action id is cleared here instead of after the switch.
        if (castSkillEffect(engine, owner, skillData, triggerId, slotId)) {
            skillInfo.clearActionId();
            return;
        }
        // Types not listed below fall to the default branch, which only runs a basic attack for
        // "attack" triggers.
        switch (skillData.type) {
            case 3:
                castStrikeAttack(engine, owner, skillInfo, skillData, triggerId, slotId);
                break;
            case 5:
                castRangedStrike(engine, owner, skillInfo, skillData, triggerId, slotId);
                break;
            case 6:
                castProjectileArc(engine, owner, skillInfo, skillData, triggerId);
                break;
            case 15:
                castKnockbackSkill(engine, owner, skillInfo, skillData, triggerId);
                break;
            case 18:
                castNoOpSkill(engine, owner, skillInfo, skillData, triggerId);
                break;
            case 21:
                // slotId is always 1 here because of the guard at the top, so sealAndPullNearby
                // always receives 1 as its hitCount argument.
                sealAndPullNearby(engine, owner, skillInfo, skillData, triggerId, slotId);
                break;
            case 25:
                castSoulDrain(engine, owner, skillInfo, skillData, triggerId);
                break;
            case 26:
                castLaneVolley(engine, owner, skillInfo, skillData, triggerId, slotId);
                break;
            case 27:
                castChainLightning(engine, owner, skillInfo, skillData, triggerId, slotId);
                break;
            case 28:
                // Does nothing when no defender exists. Otherwise it anchors the slowdown spell at
                // the rightmost edge target's x and at lane 2's line plus 66. The size is
                // (int)(228 × 1.2) = (int)273.6 = 273 on each side.
                if (ResourceRegistry.defenderLayer.size() > 0) {
                    com.artemis.Entity edgeTarget = BattleHelper.getRightmostEdgeTarget(ResourceRegistry.defenderLayer);
                    float pBy = BattleHelper.getDistanceByLine(2) + 66;
                    Position edgePos = ResourceRegistry.positions.get(edgeTarget);
                    com.artemis.Entity skillEffect = UiUtils.createEntity(engine, PoolFactory.createSlowdownSpell("sprite_blackhole",
                            skillData.paramF1, skillData.paramI1, skillData.paramF2,
                            edgePos.x, pBy, (int) (228 * 1.2f), (int) (228 * 1.2f), ResourceRegistry.defenderLayer));
                    // Adding the spell to "gp_spell" is what groups it with the other spell
                    // entities created in this switch.
                    ResourceRegistry.groupManager.add(skillEffect, "gp_spell");
                }
                break;
            case 45: {
                // Leaves the switch when no random alive target exists or the chosen one is
                // inactive. Otherwise a 90 by 90 purple sprite is spawned at the caster, carrying
                // a pooled action built from 0.5, paramI1 and that target.
                com.artemis.Entity fe = BattleHelper.pickRandomAliveTarget();
                if (fe == null || !fe.isActive()) break;
                Position fp = ResourceRegistry.positions.get(owner);
                int power = skillData.paramI1;
                com.artemis.Entity e = EntityFactory.createSizedSprite(engine, fp.x, fp.y, "sprite_ball_purple", 90, 90, 34);
                EntityAttribute eax = engine.createComponent(EntityAttribute.class);
                eax.add(PoolFactory.create(0.5f, power, fe));
                e.addComponent(eax);
                ResourceRegistry.groupManager.add(e, "gp_spell");
                break;
            }
            case 44: {
                // The hero target is chosen by the caster's hitCount lane. The break skips
                // everything when none exists or it is inactive.
                com.artemis.Entity heroTarget = BattleHelper.getCurrentHeroTarget(skillInfo.hitCount);
                if (heroTarget == null || !heroTarget.isActive()) {
                    break;
                }

                ActorComponent targetActor = ResourceRegistry.bulletGroup.get(heroTarget);
                EntityAttribute ownerActions = ResourceRegistry.attributes.get(owner);
                // A new action is added only while the caster holds no action of
                // SmokeSummonSkill's type id.
                if (!ownerActions.hasAction(SmokeSummonSkill.typeId)) {
                    Measure targetHp = ResourceRegistry.measures.get(heroTarget);
                    // The second value is the target's max HP, cast to long, times paramI1 over
                    // 100 in long arithmetic: max 5000 with paramI1 20 gives 1000. The third value
                    // scales the target's randomSource by paramI2 percent.
                    ownerActions.add(PoolFactory.create(targetActor.monsterAction, (long) targetHp.max * skillData.paramI1 / 100L,
                            targetActor.randomSource.get() * skillData.paramI2 / 100L));
                }
                break;
            }
            case 46: {
                Position position = ResourceRegistry.positions.get(owner);
                // The bullet starts 15 left of the caster's left edge, in the caster's hitCount
                // lane. It carries the full final damage, truncated to long, and uses bullet
                // record paramI1.
                long amout = (long) (skillInfo.getFinalDamage());
                AnimationComponent monsterAc = ResourceRegistry.dropGroup.get(owner);
                EntityFactory.createEnemyBullet(engine, position.x - monsterAc.width / 2f - 15, position.y,
                        ServiceLocator.injector().getInstance(GameProfile.class).bullets.get(skillData.paramI1),
                        amout, skillInfo.hitCount, true);
                break;
            }
            case 49: {
                Position position = ResourceRegistry.positions.get(owner);
                AnimationComponent bossAc = ResourceRegistry.dropGroup.get(owner);
                // The kick window runs from the caster's left edge minus 30, for one caster width.
                // For x 600 and width 100, that is 520 to 620.
                float start = position.x - bossAc.width / 2f - 30;
                float end = start + bossAc.width;
                com.artemis.utils.ImmutableBag<com.artemis.Entity> fes = ResourceRegistry.defenderLayer;
                int length = fes.size();
                for (int i = 0; i < length; i++) {
                    com.artemis.Entity fe = fes.get(i);
                    ActorComponent teammate = ResourceRegistry.bulletGroup.get(fe);
                    Position teammateP = ResourceRegistry.positions.get(fe);
                    // Only defenders in the caster's own lane, by hitCount, are tested.
                    if (teammate.hitCount != skillInfo.hitCount) continue;
                    AnimationComponent teammateAc = ResourceRegistry.dropGroup.get(fe);
                    // fs is the defender's left edge. The tested span starts there and is as wide
                    // as the caster.
                    float fs = teammateP.x - teammateAc.width / 2f;
                    if (UiUtils.overlaps(start, end, fs, bossAc.width + fs)) {
                        EntityAttribute eax8 = ResourceRegistry.attributes.get(fe);
                        // The ArcMove check keeps a defender that is already airborne from getting
                        // a second arc. The break below still runs in that case, so nobody else in
                        // the lane is kicked by that cast.
                        if (!eax8.hasAction(ArcMove.typeId)) {
                            // The arc action carries the caster's full final damage. The sound
                            // plays only when an arc is actually added.
                            long destory = (long) (skillInfo.getFinalDamage());
                            ServiceLocator.injector().getInstance(MusicManager.class).playSound("sfx_kick.mp3");
                            eax8.add(PoolFactory.create(destory, 1f, 400f, -2000f));
                        }
                        // only the first overlapping enemy in the lane is kicked
                        break;
                    }
                }
                break;
            }
            case 29:
                summonMinions(engine, owner, skillInfo, skillData, triggerId);
                break;
            case 32: {
                com.artemis.utils.ImmutableBag<com.artemis.Entity> family = ResourceRegistry.alienLayer;
                // Heals every alienLayer entity by the damage percentage of the caster's final
                // damage. For example, 2000 × 50 / 100 gives 1000. The sound plays even when the
                // layer is empty.
                long cure = (long) ((skillInfo.getFinalDamage() * skillData.damage) / 100.0f);
                int n = family.size();
                for (int i = 0; i < n; i++) {
                    BattleHelper.healTarget(engine, family.get(i), cure);
                }
                ServiceLocator.injector().getInstance(MusicManager.class).playSound("sfx_healing.mp3");
                break;
            }
            case 59: {
                // Builds a pooled effect over the whole alien layer from paramI1, paramF1 and
                // paramF2. It goes into the "gp_miss" group rather than "gp_spell".
                com.artemis.Entity missEffect = UiUtils.createEntity(engine, PoolFactory.create(skillData.paramI1, skillData.paramF1,
                        skillData.paramF2, ResourceRegistry.alienLayer));
                ResourceRegistry.groupManager.add(missEffect, "gp_miss");
                break;
            }
            case 601: {
                float power = skillData.paramI1;
                // The amount is the damage percentage of final damage. Note the argument order: ly
                // (paramF1) is passed before lx (paramI2), with a fixed time of 1 and the caster's
                // lane.
                long amount = (long) ((skillInfo.getFinalDamage() * skillData.damage) / 100.0f);
                float time = 1;
                float lx = skillData.paramI2;
                float ly = skillData.paramF1;
                int hitCount = skillInfo.hitCount;

                ServiceLocator.injector().getInstance(MusicManager.class).playSound("sfx_rain_drop.mp3");

                com.artemis.Entity cf = UiUtils.createEntity(engine, PoolFactory.create(power, amount, time, ly, lx,
                        ResourceRegistry.defenderLayer, hitCount, true, 0));
                ResourceRegistry.groupManager.add(cf, "gp_spell");
                break;
            }
            case 602: {
                // Every defender gets a color flash and an enqueued damage event of type 4. A
                // flash that is already running has its timer reset instead of a second one being
                // added.
                com.artemis.utils.ImmutableBag<com.artemis.Entity> dfes = ResourceRegistry.defenderLayer;
                EventDispatchSystem dispatchSystem = engine.getSystem(EventDispatchSystem.class);
                long amout0 = (long) ((skillInfo.getFinalDamage() * skillData.damage) / 100.0f);
                int n = dfes.size();
                for (int i = 0; i < n; i++) {
                    com.artemis.Entity fe0 = dfes.get(i);
                    Position pp0 = ResourceRegistry.positions.get(fe0);
                    AnimationComponent ac0 = ResourceRegistry.dropGroup.get(fe0);
                    EntityAttribute eax0 = ResourceRegistry.attributes.get(fe0);
                    DelayedColorFlash filtko = (DelayedColorFlash) eax0.getAction(DelayedColorFlash.typeId);
                    if (filtko != null) {
                        filtko.resetTimer();
                    } else {
                        eax0.add(PoolFactory.colorFlash(1.0f));
                    }
                    // The lightning sprite is centred at the defender's x and at 50 plus the
                    // defender's y minus half its height.
                    EntityFactory.createInterpolatedSprite(engine, pp0.x, 50 + (pp0.y - ac0.height / 2), "fx_lightning1", 432, 520, 18, 0.1f, 0.4f, null);
                    MessageEvent effectEvt = MessageEvent.of(4);
                    effectEvt.set(owner, fe0, amout0, 1);
                    dispatchSystem.enqueue(effectEvt);
                }

                // When GameState.fontE exists, it gets the same flash and the same amount. Its
                // event goes through dispatch instead of enqueue, and its lightning uses
                // createNamedEffect with 2.0.
                if (GameState.fontE != null) {
                    com.artemis.Entity heroEntity = GameState.fontE;
                    Position pp0 = ResourceRegistry.positions.get(heroEntity);
                    AnimationComponent ac0 = ResourceRegistry.dropGroup.get(heroEntity);
                    EntityAttribute eax0 = ResourceRegistry.attributes.get(heroEntity);
                    DelayedColorFlash filtko = (DelayedColorFlash) eax0.getAction(DelayedColorFlash.typeId);
                    if (filtko != null) {
                        filtko.resetTimer();
                    } else {
                        eax0.add(PoolFactory.colorFlash(1.0f));
                    }
                    EntityFactory.createNamedEffect(engine, pp0.x, pp0.y - ac0.height / 2 + 50, "fx_lightning1", 2.0f);
                    MessageEvent effectEvt = MessageEvent.of(4);
                    effectEvt.set(owner, heroEntity, amout0, 1);
                    dispatchSystem.dispatch(effectEvt);
                }
                break;
            }
            case 603: {
                // Each wave places one spell in each of lanes 1, 2 and 3, then steps x right by
                // 60. Three waves give 9 spells at originX + 30, + 90 and + 150.
                int defx = GameConfig.originX + 30;
                int wave = skillData.paramI1;
                long amounts = (long) ((skillInfo.getFinalDamage() * skillData.damage) / 100.0f);
                AssetLoader assetLoader = ServiceLocator.injector().getInstance(AssetLoader.class);
                // The timed sound action is created only when AssetLoader holds music. The spells
                // are created either way.
                if (assetLoader.getMusic() != null) {
                    com.artemis.Entity uip = UiUtils.createEntity(engine,
                            PoolFactory.createSoundAction(3.0f, assetLoader.getMusic()));
                    ResourceRegistry.groupManager.add(uip, "gp_spell");
                }
                // each wave drops one spell per lane, stepping right
                for (int i = 0; i < wave; i++) {
                    EntityFactory.createSpellAtLane(engine, defx, 1, amounts, -500, ResourceRegistry.defenderLayer, true);
                    EntityFactory.createSpellAtLane(engine, defx, 2, amounts, -500, ResourceRegistry.defenderLayer, true);
                    EntityFactory.createSpellAtLane(engine, defx, 3, amounts, -500, ResourceRegistry.defenderLayer, true);
                    defx += 60;
                }
                break;
            }
            case 604: {
                float shieldValue = skillData.paramI1;
                int shieldCount = skillData.paramI2;
                float gridWidth = skillData.paramF1;
                float gridHeight = skillData.paramF2;
                com.artemis.utils.ImmutableBag<com.artemis.Entity> shieldTargets = ResourceRegistry.alienLayer;
                // Every alienLayer entity receives the same charge parameters from paramI1,
                // paramF1, paramF2 and paramI2, with a fixed 0.5 duration. The size is read again
                // on each pass.
                for (int i = 0; i < shieldTargets.size(); i++) {
                    com.artemis.Entity shieldTarget = shieldTargets.get(i);
                    float duration = 0.5f;
                    BattleHelper.setChargeParams(engine, shieldTarget, shieldValue, gridWidth, gridHeight, shieldCount, duration);
                }
                break;
            }
            case 50: {
                Position fuluP = ResourceRegistry.positions.get(owner);
                com.artemis.utils.ImmutableBag<com.artemis.Entity> familyFulu = ResourceRegistry.defenderLayer;
                // Defenders strictly within radius paramI1 of the caster are hit. The damage uses
                // the rolled damage rather than the final damage, scaled by the damage percentage.
                float sd = skillData.paramI1 * skillData.paramI1;
                float totalDamage = skillInfo.getRolledDamage();
                long ddamage = (long) ((totalDamage * skillData.damage) / 100.0f);
                EventDispatchSystem dispatchSystem = engine.getSystem(EventDispatchSystem.class);
                // dir is the negated paramI2 and becomes the shake amount. paramF1 becomes the
                // move-effect power, applied at half the defender's height.
                float dir = -skillData.paramI2;
                float power = skillData.paramF1;
                int n = familyFulu.size();
                for (int i = 0; i < n; i++) {
                    com.artemis.Entity fe0 = familyFulu.get(i);
                    Position pp0 = ResourceRegistry.positions.get(fe0);
                    float dst2 = Vector2.dst2(pp0.x, pp0.y, fuluP.x, fuluP.y);
                    System.out.println("dst2=" + dst2);
                    if (dst2 < sd) {
                        AnimationComponent ac0 = ResourceRegistry.dropGroup.get(fe0);

                        MessageEvent effectEvt = MessageEvent.of(4);
                        effectEvt.set(owner, fe0, ddamage, 4);
                        dispatchSystem.enqueue(effectEvt);

                        BattleHelper.applyShakeMotion(engine, fe0, dir, 0.1f);
                        BattleHelper.applyMoveEffect(engine, fe0, power, 0, ac0.height / 2);
                    }
                }
                break;
            }
            case 51: {
                com.artemis.utils.ImmutableBag<com.artemis.Entity> totemFollowers = ResourceRegistry.defenderLayer;
                // Every defender gets a poison status lasting paramI1, ticking at rate paramF1. It
                // is anchored 10 above half the defender's height.
                float dur = skillData.paramI1;
                float rate = skillData.paramF1;
                int n = totemFollowers.size();
                for (int i = 0; i < n; i++) {
                    com.artemis.Entity tf = totemFollowers.get(i);
                    AnimationComponent ac = ResourceRegistry.dropGroup.get(tf);
                    BattleHelper.applyStatusEffect(engine, tf,
                            ActionFactory.create(dur, "buff_poison", 0, ac.height / 2 + 10, rate));
                }
                break;
            }
            case 52: {
                // Creates one spell entity from hero id paramI2, duration paramI1, rate paramF1,
                // and the damage percentage of the rolled damage. For example, 200 × 500 / 100
                // gives 1000.
                int heroId = skillData.paramI2;
                float dur = skillData.paramI1;
                float rate = skillData.paramF1;
                float attack = skillInfo.getRolledDamage();
                long dmg = (long) (skillData.damage * attack / 100.0f);
                com.artemis.Entity attacker = UiUtils.createEntity(engine, PoolFactory.create(heroId, dur, rate, dmg));
                ResourceRegistry.groupManager.add(attacker, "gp_spell");
                break;
            }
            case 54:
                // Picks a random Tower from fontE's collected effect list and flies its sprite
                // from fontE's position. Types 54 and 56 differ only in the pooled action's first
                // and last arguments: 1.5 with true here, 0.5 with false there.
                if (GameState.fontE != null && GameState.fontE.isActive()) {
                    EffectListComponent collectedTotems = ResourceRegistry.cloneGroup.get(GameState.fontE);
                    if (collectedTotems.effects.size > 0) {
                        Tower selectedTotem = collectedTotems.effects.random();
                        Position spawnPos = ResourceRegistry.positions.get(GameState.fontE);
                        com.artemis.Entity totemSprite = EntityFactory.createSizedSprite(engine, spawnPos.x, spawnPos.y, selectedTotem.spriteName, 58, 58, 34);
                        EntityAttribute attr = engine.createComponent(EntityAttribute.class);
                        attr.add(PoolFactory.create(1.5f, selectedTotem, owner, true));
                        totemSprite.addComponent(attr);
                        ResourceRegistry.groupManager.add(totemSprite, "gp_spell");
                    }
                }
                break;
            case 55: {
                Position pp0 = ResourceRegistry.positions.get(owner);
                long amout0 = (long) ((skillInfo.getFinalDamage() * skillData.damage) / 100.0f);

                // Creates exactly two soul sprites, and only while fontE is active. Each follows
                // fontE through a CameraFollower and carries the damage percentage of the final
                // damage.
                if (GameState.fontE != null && GameState.fontE.isActive()) {
                    for (int i = 0; i < 2; i++) {
                        com.artemis.Entity deathSoul = EntityFactory.createSizedSprite(engine, pp0.x, pp0.y, "sprite_fly_soul1", 204, 134, 34);
                        CameraFollower follower = engine.createComponent(CameraFollower.class);
                        follower.target = GameState.fontE;
                        deathSoul.addComponent(follower);
                        EntityAttribute attr = engine.createComponent(EntityAttribute.class);
                        // Every soul draws its own random values: a first argument between 0.4 and
                        // 0.8, a second between -100 and 100, and a third between -200 and 200.
                        attr.add(PoolFactory.create(
                                RandomUtil.randomFloat(0.4f, 0.8f),
                                RandomUtil.randomIntInRange(-100, 100),
                                RandomUtil.randomIntInRange(-200, 200),
                                0.0f,
                                10,
                                amout0,
                                Interpolation.pow2Out
                        ));
                        deathSoul.addComponent(attr);
                        ResourceRegistry.groupManager.add(deathSoul, "gp_spell");
                    }
                }
                break;
            }
            case 56:
                // Runs the same totem pick as type 54, but with the shorter 0.5 and the false
                // flag.
                if (GameState.fontE != null && GameState.fontE.isActive()) {
                    EffectListComponent collectedTotems = ResourceRegistry.cloneGroup.get(GameState.fontE);
                    if (collectedTotems.effects.size > 0) {
                        Tower selectedTotem = collectedTotems.effects.random();
                        Position spawnPos = ResourceRegistry.positions.get(GameState.fontE);
                        com.artemis.Entity totemSprite = EntityFactory.createSizedSprite(engine, spawnPos.x, spawnPos.y, selectedTotem.spriteName, 58, 58, 34);
                        EntityAttribute attr = engine.createComponent(EntityAttribute.class);
                        attr.add(PoolFactory.create(0.5f, selectedTotem, owner, false));
                        totemSprite.addComponent(attr);
                        ResourceRegistry.groupManager.add(totemSprite, "gp_spell");
                    }
                }
                break;
            case 57: {
                Position fp = ResourceRegistry.positions.get(owner);
                float dexX = fp.x;
                float dexY = fp.y - 50;
                // Uses the rolled damage scaled by the damage percentage. The sprite starts 50
                // below the caster, moves with direction 6 at velocity 5, and is drawn at 0.6
                // scale.
                long amout0 = (long) ((skillInfo.getRolledDamage() * skillData.damage) / 100.0f);
                com.artemis.Entity deathSoul = EntityFactory.createInterpolatedSprite(engine, dexX, dexY,
                        "sprite_hit_blue", 265, 158, 34, 0.3f, 0.1f, null);
                MoveComponent move = engine.createComponent(MoveComponent.class);
                move.direction = 6;
                move.velocity = 5f;
                deathSoul.addComponent(move);
                Scale scale = engine.createComponent(Scale.class);
                scale.value = 0.6f;
                deathSoul.addComponent(scale);

                com.artemis.utils.ImmutableBag<com.artemis.Entity> alien0 = ResourceRegistry.defenderLayer;
                // The hit area is a 600 by 400 rectangle centred on the sprite's start. For a
                // caster at (500, 300), it spans x 200 to 800 and y -50 to 450, and libGDX
                // contains counts points on the edges as inside.
                Rectangle bestArea = new Rectangle();
                bestArea.setSize(600, 400);
                bestArea.setCenter(dexX, dexY);
                int n = alien0.size();
                for (int i = 0; i < n; i++) {
                    com.artemis.Entity monster = alien0.get(i);
                    Position mp = ResourceRegistry.positions.get(monster);
                    if (bestArea.contains(mp.x, mp.y)) {
                        BattleHelper.applyShakeMotion(engine, monster, -600f, 0.3f);

                        MessageEvent effectEvt = MessageEvent.of(4);
                        effectEvt.set(owner, monster, amout0, 2);
                        engine.getSystem(EventDispatchSystem.class).enqueue(effectEvt);
                    }
                }
                break;
            }
            case 58: {
                float speedUp = skillData.paramF1;
                // An existing SpeedBoost is reused, and its elapsed time restarts, so recasting
                // refreshes the boost instead of stacking a second one. changedInWorld is called
                // only when the component is newly added.
                SpeedBoost me = ResourceRegistry.speedBoosts.getSafe(owner);
                if (me == null) {
                    me = engine.createComponent(SpeedBoost.class);
                    owner.addComponent(me).changedInWorld();
                }
                me.elapsed = 0f;
                me.active = true;
                me.duration = 0.8f;
                me.repeat = 5;
                me.value = speedUp;
                // The owner's moveSpeed is set straight to paramF1, not multiplied by it.
                ResourceRegistry.bulletGroup.get(owner).moveSpeed = me.value;
                break;
            }
            case 2101:
            case 2102:
            case 2103:
            case 2104:
            case 2105:
            case 2106:
            case 2107:
            case 2108:
            case 2109:
            case 2110:
            case 2111:
            case 2112:
            case 2113:
                // Types 2101 to 2113 all go to SkillEffects3.castSkill with the same arguments.
                SkillEffects3.castSkill(engine, owner, skillInfo, skillData);
                break;
            default:
                // Only triggers starting with "attack" from a living actor attack. The critical
                // flag is true only for the exact trigger "attack_cri".
                if (triggerId.startsWith("attack") && !skillInfo.dead) {
                    resolveAttack(engine, owner, skillInfo, skillData, "attack_cri".equals(triggerId), triggerId);
                }
                break;
        }
        // Runs after every case of the switch, so each type handled here leaves the actor's action
        // id cleared.
        skillInfo.clearActionId();
    }

    /**
     * Applies a strike from entity to its owner, using block chance and reflect rate read from
     * GameState.fontE's ActorState. Nothing happens when the edge-to-edge gap reaches attackRange
     * or fontE is inactive.
     */
    private static void dealStrikeDamage(com.ecs.Engine engine, com.artemis.Entity entity, boolean isCritical) {
        ActorComponent actorComponent = ResourceRegistry.bulletGroup.get(entity);
        Position pp2 = ResourceRegistry.positions.get(entity);
        Position pp1 = ResourceRegistry.positions.get(actorComponent.owner);
        AnimationComponent ac = ResourceRegistry.dropGroup.get(entity);
        AnimationComponent acMonster = ResourceRegistry.dropGroup.get(actorComponent.owner);
        // The gap is the centre distance minus both half widths. For a distance of 200 and widths
        // 100 and 80, the gap is 110, which hits when attackRange is 120.
        float distance = Math.abs(pp2.x - pp1.x) - ac.width / 2 - acMonster.width / 2;
        if (distance >= actorComponent.attackRange) {
            return;
        }
        if (GameState.fontE == null || !GameState.fontE.isActive()) {
            return;
        }

        ActorState status = ResourceRegistry.pageGroup.get(GameState.fontE);
        HeroStateResolver impl = ServiceLocator.injector().getInstance(HeroStateResolver.class);
        // The block chance is HeroStateResolver.armorAdded plus the hero's blockChance. A blocked
        // strike shows miss text 50 above the owner and skips damage, skill handler and reflect.
        boolean blocked = RandomUtil.randomBooleanWithChance(impl.armorAdded + status.blockChance);

        if (blocked) {
            BattleHelper.spawnMissText(engine, pp1.x, pp1.y + 50);
            return;
        }

        long dealDamage = 0;
        // A critical strike deals the rolled damage times the crit bonus. A normal strike deals
        // the minimum damage.
        if (isCritical) {
            dealDamage = (long) (actorComponent.getRolledDamage() * actorComponent.getCritBonus());
        } else {
            dealDamage = (long) actorComponent.getMinDamage();
        }

        // The owner's animation is set to loop before the pain animation starts.
        acMonster.loop = true;
        BattleHelper.playPainAnim();

        MessageEvent effectEvt = MessageEvent.of(4);
        // The event type is 4 for a critical strike and 6 otherwise. It is dispatched before the
        // skill handler runs.
        effectEvt.set(entity, actorComponent.owner, dealDamage, isCritical ? 4 : 6);
        EventDispatchSystem dispatchSystem = engine.getSystem(EventDispatchSystem.class);
        dispatchSystem.dispatch(effectEvt);

        SkillEffectHandler skillEffectHandler = ServiceLocator.injector().getInstance(SkillEffectHandler.class);
        skillEffectHandler.castSkill(engine, entity, actorComponent.owner, actorComponent);

        // the hero reflects part of the damage back to the attacker
        if (status.reflectRate > 0.0f) {
            // The reflected amount is reflectRate times the damage dealt, truncated: 0.25 × 1000
            // gives 250. It is both added as experience and sent back from the owner to the
            // attacker.
            long bonus = (long) (status.reflectRate * dealDamage);
            BattleHelper.applyStatusEffect(engine, entity, ActionFactory.create(0.5f, "fire_point", 57, 56, 0.0f, 0.0f, false));
            BattleHelper.addExperience(bonus);

            MessageEvent effectEvt2 = MessageEvent.of(4);
            effectEvt2.set(actorComponent.owner, entity, bonus, 1);
            EventDispatchSystem dispatchSystem2 = engine.getSystem(EventDispatchSystem.class);
            dispatchSystem2.dispatch(effectEvt2);
        }

    }

    /**
     * Uses the same edge-to-edge gap as the attack paths. It returns false when the owner is null
     * or inactive.
     */
    public static boolean isInMeleeRange(com.artemis.Entity entity) {
        ActorComponent actorComponent = ResourceRegistry.bulletGroup.get(entity);
        if (actorComponent.owner == null || !actorComponent.owner.isActive()) {
            return false;
        }
        Position pp1 = ResourceRegistry.positions.get(entity);
        Position pp2 = ResourceRegistry.positions.get(actorComponent.owner);
        AnimationComponent ac1 = ResourceRegistry.dropGroup.get(entity);
        AnimationComponent ac2 = ResourceRegistry.dropGroup.get(actorComponent.owner);
        float gap = Math.abs(pp1.x - pp2.x) - ac1.width / 2 - ac2.width / 2;

        return gap < actorComponent.attackRange;
    }

    /**
     * Resolves a melee hit from entity against actorComponent.owner. The steps are range check,
     * dodge roll and damage roll, then a hostile branch with pushback, or a player branch with
     * backstab, currency and a chance for the target to flee. After that come target knockback,
     * the skill handler, player procs and the final damage event.
     */
    private static void dealMeleeDamage(com.ecs.Engine engine, com.artemis.Entity entity,
                                        boolean isCritical, boolean hitTarget) {
        ActorComponent actorComponent = ResourceRegistry.bulletGroup.get(entity);
        com.artemis.Entity target = actorComponent.owner;
        if (target == null || !target.isActive()) return;
        Position myPos = ResourceRegistry.positions.get(entity);
        Position targetPos = ResourceRegistry.positions.get(actorComponent.owner);
        AnimationComponent myAnim = ResourceRegistry.dropGroup.get(entity);
        AnimationComponent targetAnim = ResourceRegistry.dropGroup.get(actorComponent.owner);

        // Records whether the attacker is on the player side. This decides the backstab bonus and
        // the procs near the end.
        boolean powerHitsMyself = actorComponent.isPlayerSide();
        float distance = Math.abs(myPos.x - targetPos.x) - myAnim.width / 2 - targetAnim.width / 2;
        if (distance >= actorComponent.attackRange) {
            return;
        }

        ActorComponent targetKeyConfig = ResourceRegistry.bulletGroup.get(target);
        boolean powerHitsTarget = targetKeyConfig.isPlayerSide();
        // The dodge roll uses the target's dodge chance. A dodge shows miss text at half the
        // target's height, plays the target's missEffect on the attacker when one is set, and ends
        // the hit.
        if (RandomUtil.randomBooleanWithChance(targetKeyConfig.getDodgeChance())) {

            BattleHelper.spawnMissText(engine, targetPos.x, targetPos.y + targetAnim.height * 0.5f);
            if (targetKeyConfig.missEffect != null) {
                BattleHelper.playAnimationLooped(entity, targetKeyConfig.missEffect, false, false, 1.0f);
            }
            return;
        }

        long dealDamage = 0;

        // event starts at 3 and is overwritten by each branch. It becomes the final argument of
        // the damage event.
        int event = 3;
        if (isCritical) {
            dealDamage = (long) actorComponent.getCritDamage();
        } else {
            dealDamage = (long) actorComponent.getRolledDamage();
        }

        if (actorComponent.isMonster() || actorComponent.isHostile()) {
            // For monster or hostile attackers, the damage first passes through
            // BattleHelper.absorbDamage with a random int from randomInt(360).
            dealDamage = (long) BattleHelper.absorbDamage(engine, target, RandomUtil.randomInt(360), dealDamage);
            if (isCritical) {
                event = 7;
                if (hitTarget) {
                    // The critical pushback is 70, capped at the target's gap to its nearest enemy
                    // when the target is player side. A gap of 40 gives a push of 40.
                    float pushBack = 70f;
                    if (powerHitsTarget) {
                        float gap = BattleHelper.getGapToNearestEnemy(target);
                        if (gap < 70f) pushBack = gap;
                    }
                    BattleHelper.applyShakeMotion(engine, target, -pushBack, 0.5f);
                }
            } else {
                event = 6;
                if (hitTarget) {
                    // The normal pushback works the same way with a limit of 15 and a shorter 0.1
                    // second shake.
                    float pushBack = 15f;
                    if (powerHitsTarget) {
                        float gap = BattleHelper.getGapToNearestEnemy(target);
                        if (gap < 15f) pushBack = gap;
                    }
                    BattleHelper.applyShakeMotion(engine, target, -pushBack, 0.1f);
                }
            }
        } else {
            // The damage path runs when the attacker's hitCount is 0, when the
            // stagger-plus-rangeBonus roll fails, or when the target is GameState.fontF. Only
            // otherwise does the target flee.
            if (actorComponent.hitCount == 0
                    || !RandomUtil.randomBooleanWithChance((actorComponent.staggerTime + actorComponent.rangeBonus))
                    || GameState.fontF == target) {
                BattleBuffs buffs = ServiceLocator.injector().getInstance(BattleBuffs.class);
                // A backstab needs a player-side attacker whose animation is flipped. It
                // multiplies damage by 1 plus damageUp: 1000 with 0.5 gives 1500.
                if (powerHitsMyself && myAnim.flipX) {
                    com.game.battle.BattleState battleState = ServiceLocator.injector().getInstance(com.game.battle.BattleState.class);
                    if (battleState.damageUp > 0) {
                        dealDamage = (long) (battleState.damageUp * dealDamage + dealDamage);
                        EntityFactory.createInterpolatedSprite(engine, targetPos.x, targetPos.y, "hit_backstab", 127, 124, 34, 0.05f, 0.16f, Interpolation.pow2Out);
                    }
                }
                if (isCritical) {
                    event = 3;
                    if (hitTarget) {
                        // Backstabs skip the shake. Other hits push by +100 when critical and +15
                        // when not.
                        if (!powerHitsMyself || !myAnim.flipX) {
                            BattleHelper.applyShakeMotion(engine, target, 100f, 0.5f);
                        }
                    }
                } else {
                    event = 5;
                    if (hitTarget) {
                        if (!powerHitsMyself || !myAnim.flipX)
                            BattleHelper.applyShakeMotion(engine, target, 15f, 0.1f);
                    }
                }
                int addMoneyIndex = actorComponent.hitCount;
                BattleHelper.addCurrencyByType(addMoneyIndex, dealDamage);
                if (buffs.moneyMultiplier > 0) {
                    Measure hm = ResourceRegistry.measures.get(target);
                    // The money is the smaller of damage and the target's current value, times
                    // moneyMultiplier. For 1500 damage against 800 remaining with a multiplier of
                    // 0.1, that gives 80, which is added to the attacker's own Measure when it has
                    // one.
                    long money = (long) (Math.min(dealDamage, hm.value) * buffs.moneyMultiplier);
                    if (!ServiceLocator.injector().getInstance(GameProfile.class).player.hideDmgLabel) {
                        EntityFactory.createEffectByName(engine, myPos.x, myPos.y, "fx_redup");
                        AssetLoader assetLoader = ServiceLocator.injector().getInstance(AssetLoader.class);
                        BattleHelper.spawnFloatingText(engine, myPos.x, targetPos.y + 30, assetLoader.getFont(), "+" + BattleHelper.formatLargeNumber(money), Color.RED);
                    }
                    Measure currmon = ResourceRegistry.measures.getSafe(entity);
                    if (currmon != null) {
                        currmon.addValue(money);
                    }
                }
            } else {
                // the target escapes instead of taking damage
                targetKeyConfig.dead = true;
                // The target is marked dead and removed from every GroupManager group before the
                // flee event is dispatched.
                ResourceRegistry.groupManager.removeFromAllGroups(target);

                MessageEvent fleeEvt = MessageEvent.of(5);
                fleeEvt.sender = target;
                engine.getSystem(EventDispatchSystem.class).dispatch(fleeEvt);

                // Monster targets bump stat counter 21 when the player is in foreign land, 17 when
                // the monster is elite, and 1 otherwise. They also queue event 47.
                if (targetKeyConfig.isMonster()) {
                    GameProfile gameProfile = ServiceLocator.injector().getInstance(GameProfile.class);
                    MonsterData monster = gameProfile.monsters.get(targetKeyConfig.skillAction.mode);

                    if (gameProfile.player.inForeignLand) {
                        ServiceLocator.injector().getInstance(StatTracker.class).increment(21, 1L);
                    } else if (monster.elite) {
                        ServiceLocator.injector().getInstance(StatTracker.class).increment(17, 1L);
                    } else {
                        ServiceLocator.injector().getInstance(StatTracker.class).increment(1, 1L);
                    }
                    Position attackPos = ResourceRegistry.positions.get(target);
                    // Event 47 stores the target's x and y in its timestamp and count fields, and
                    // the loot bullet id in slot.
                    MessageEvent curseEvt2 = MessageEvent.of(47);
                    curseEvt2.timestamp = (int) attackPos.x;
                    curseEvt2.count = (int) attackPos.y;
                    curseEvt2.slot = targetKeyConfig.skillAction.bulletId;
                    engine.getSystem(EventDispatchSystem.class).enqueue(curseEvt2);
                }

                EntityAttribute attrCommand = ResourceRegistry.attributes.get(target);
                // Adds a 2 second fade and removes any running HurtAction from the fleeing target.
                attrCommand.add(PoolFactory.fade(2.0f));
                if (attrCommand.hasAction(HurtAction.typeId)) {
                    attrCommand.removeType(HurtAction.typeId);
                }
                BattleHelper.spawnBingoEffect(engine, targetPos.x, targetPos.y + 50);

                if (targetKeyConfig.effectName != null) {
                    ServiceLocator.injector().getInstance(MusicManager.class).playSound(targetKeyConfig.effectName);
                }
                // A target with a skillAction drops loot for its bulletId and returns without the
                // flee sound. Either return skips damage, knockback and the final event.
                if (targetKeyConfig.skillAction != null) {
                    EntityFactory.dropLoot(engine, targetPos.x, targetPos.y, targetKeyConfig.skillAction.bulletId);
                    return;
                }
                ServiceLocator.injector().getInstance(MusicManager.class).playSound("sfx_dragon_flee.mp3");
                return;
            }
        }
        // The target's knockback factor sends part of the damage back from target to attacker:
        // 1000 × 0.2 gives 200. The same amount is added as currency under the target's hitCount.
        if (targetKeyConfig.knockback > 0) {
            long bonus = (long) (dealDamage * targetKeyConfig.knockback);
            BattleHelper.applyStatusEffect(engine, entity, ActionFactory.create(0.5f, "fire_point", 57, 56, 0.0f, 0.0f, false));
            BattleHelper.addCurrencyByType(targetKeyConfig.hitCount, bonus);

            MessageEvent effectEvt = MessageEvent.of(4);
            effectEvt.set(actorComponent.owner, entity, bonus, 1);
            EventDispatchSystem dispatchSystem = engine.getSystem(EventDispatchSystem.class);
            dispatchSystem.dispatch(effectEvt);
        }

        // The skill handler runs before currency and the final damage event, both on the damage
        // after all adjustments above.
        SkillEffectHandler skillEffectHandler = ServiceLocator.injector().getInstance(SkillEffectHandler.class);
        skillEffectHandler.castSkill(engine, entity, actorComponent.owner, actorComponent);

        BattleHelper.addCurrencyToTarget(entity, dealDamage);

        // Procs for player-side attackers. Each has its own chance roll, and a rate of 0 skips its
        // roll.
        if (powerHitsMyself) {
            com.game.battle.BattleState buffs = ServiceLocator.injector().getInstance(com.game.battle.BattleState.class);
            // startX is the chance and startY the move-effect power.
            if (buffs.startX > 0 && RandomUtil.randomBooleanWithChance(buffs.startX)) {
                BattleHelper.applyMoveEffect(engine, target, buffs.startY, 0, targetAnim.height / 2);
            }
            // The gem drop of item 1011 also requires the wave flag from the battle package's
            // BattleState.
            if (ServiceLocator.injector().getInstance(BattleState.class).isWave && buffs.comboRate > 0 && RandomUtil.randomBooleanWithChance(buffs.comboRate)) {
                GameProfile gameProfile = ServiceLocator.injector().getInstance(GameProfile.class);
                EntityFactory.createGemDrop(engine, targetPos.x, targetPos.y, gameProfile.items.get(1011), true);
                ServiceLocator.injector().getInstance(MusicManager.class).playSound("sfx_beat_coin.mp3");
            }
            if (buffs.comboDecay > 0 && RandomUtil.randomBooleanWithChance(buffs.comboDecay)) {
                // The heal sprites carry half the damage in integer division: 1501 gives 750.
                BattleHelper.spawnHealSprites(engine, targetPos.x, targetPos.y, dealDamage / 2);
            }
        }

        MessageEvent damageEvt = MessageEvent.of(4);
        // The final damage event carries the event type chosen above. tryStartAura runs after the
        // event is dispatched.
        damageEvt.set(entity, target, dealDamage, event);
        EventDispatchSystem dispatchSystem = engine.getSystem(EventDispatchSystem.class);
        dispatchSystem.dispatch(damageEvt);

        BattleHelper.tryStartAura(engine, target);
    }

    /**
     * Stores the current game time in ac.stunTime and uses the gap since the previous call. It
     * always returns false.
     */
    public static boolean updateSkillTimer(com.ecs.Engine engine, com.artemis.Entity entity,
                                           AttackSkillInfo skill, ActorComponent ac) {
        if (ac != null) {
            GameProfile gameProfile = ServiceLocator.injector().getInstance(GameProfile.class);
            float delta = (float) (gameProfile.player.gameTime - ac.stunTime);
            ac.stunTime = (float) gameProfile.player.gameTime;
            // For actionId 3000, the speed scale becomes 0.5 over the gap, applied only above 2
            // and capped at 4. A gap of 0.2 gives 2.5, 0.1 gives 5 which becomes 4, 0.3 gives
            // about 1.67 and changes nothing, and a zero gap gives infinity, which is capped to 4.
            switch (ac.actionId) {
                case 3000:
                    float speedResult = 0.5f / delta;
                    if (speedResult > 2f) {
                        com.game.battle.BattleState battleState = ServiceLocator.injector().getInstance(com.game.battle.BattleState.class);
                        battleState.setSpeedScale(Math.min(4f, speedResult));
                    }
                    break;
            }

        }
        return false;
    }

    /**
     * Handles skill types that need no ActorComponent bookkeeping. It returns true for 14, 33, 34,
     * 10, 9, 12 and 13, so castSkill can skip its own switch, and false for any other type.
     */
    public static boolean castSkillEffect(com.ecs.Engine engine, com.artemis.Entity entity, AttackSkillInfo skillData, String slot, int slotId) {
        boolean success = false;

        switch (skillData.type) {
            case 14: {
                BattleHelper.playAnimationLooped(entity, "attack_call", false, true, 2.0f);
                GameProfile gp = ServiceLocator.injector().getInstance(GameProfile.class);
                // Spawns monster records 28, 29, 26 and 27 at x 1220. The random 70 to 80 value
                // goes where summonMinions passes maxLevel, and each spawn rolls its own tier.
                EntityFactory.createMonsterSpawn(engine, 1220, gp.monsters.get(28), RandomUtil.randomIntInRange(70, 80), BattleHelper.rollSkillTier());
                EntityFactory.createMonsterSpawn(engine, 1220, gp.monsters.get(29), RandomUtil.randomIntInRange(70, 80), BattleHelper.rollSkillTier());
                EntityFactory.createMonsterSpawn(engine, 1220, gp.monsters.get(26), RandomUtil.randomIntInRange(70, 80), BattleHelper.rollSkillTier());
                EntityFactory.createMonsterSpawn(engine, 1220, gp.monsters.get(27), RandomUtil.randomIntInRange(70, 80), BattleHelper.rollSkillTier());
                success = true;
                break;
            }
            case 33:
            case 34: {
                Position heroPos = ResourceRegistry.positions.get(entity);
                int n = ResourceRegistry.defenderLayer.size();
                AnimationComponent heroAnim = ResourceRegistry.dropGroup.get(entity);
                // Uses the damage percentage of the caster's final damage. Defenders whose
                // edge-to-edge gap is under 200 are moved with paramF1, shaken by -paramI1 and
                // sent an enqueued type 4 event.
                long amout0 = (long) ((ResourceRegistry.bulletGroup.get(entity).getFinalDamage() * skillData.damage) / 100.0f);

                for (int i = 0; i < n; i++) {
                    com.artemis.Entity target = ResourceRegistry.defenderLayer.get(i);
                    Position targetPos = ResourceRegistry.positions.get(target);
                    AnimationComponent targetAnim = ResourceRegistry.dropGroup.get(target);

                    float distance = Math.abs(targetPos.x - heroPos.x) - heroAnim.width / 2 - targetAnim.width / 2;
                    if (distance < 200) {
                        AnimationComponent targetAnim1 = ResourceRegistry.dropGroup.get(target);
                        BattleHelper.applyMoveEffect(engine, target, skillData.paramF1, 0, targetAnim1.height / 2);
                        BattleHelper.applyShakeMotion(engine, target, -skillData.paramI1, 0.2f);

                        MessageEvent effectEvt = MessageEvent.of(4);
                        effectEvt.set(entity, target, amout0, 4);
                        EventDispatchSystem dispatchSystem = engine.getSystem(EventDispatchSystem.class);
                        dispatchSystem.enqueue(effectEvt);
                    }
                }

                // Posts 0.3 on EventBus topic 1021 once per cast, after the loop.
                ServiceLocator.injector().getInstance(EventBus.class).post(1021, Float.valueOf(0.3f));

                success = true;
                break;
            }
            case 10: {
                Position heroPos = ResourceRegistry.positions.get(entity);
                // Spawns two strike pairs, at 125 left and 150 below the caster and again 116
                // further right. The following loop applies movement only and sends no damage
                // events.
                float fx = heroPos.x - 125;
                float fy = heroPos.y - 150;

                ServiceLocator.injector().getInstance(EventBus.class).post(1021, Float.valueOf(0.5f));
                EntityFactory.createEffectByName(engine, fx, fy, "fx_strike1");
                EntityFactory.createEffectByName(engine, fx, fy, "fx_strike2");
                EntityFactory.createEffectByName(engine, fx + 116, fy, "fx_strike1");
                EntityFactory.createEffectByName(engine, fx + 116, fy, "fx_strike2");

                int n = ResourceRegistry.defenderLayer.size();

                for (int i = 0; i < n; i++) {
                    com.artemis.Entity target = ResourceRegistry.defenderLayer.get(i);
                    Position targetPos = ResourceRegistry.positions.get(target);

                    // Uses the centre distance without widths, so any defender whose centre is
                    // within 300 on x is moved with power 2 and shaken by -120.
                    float distance = Math.abs(targetPos.x - heroPos.x);
                    if (distance < 300) {
                        AnimationComponent targetComponent = ResourceRegistry.dropGroup.get(target);
                        BattleHelper.applyMoveEffect(engine, target, 2.00f, 0, targetComponent.height / 2);
                        BattleHelper.applyShakeMotion(engine, target, -120, 0.4f);
                    }
                }
                success = true;
                break;
            }
            case 9: {
                // Uses the same 300 centre-distance test as type 10, but takes the power from
                // paramF1 and the shake from paramI1. It also sends no damage events.
                Position heroPos = ResourceRegistry.positions.get(entity);

                int n = ResourceRegistry.defenderLayer.size();

                for (int i = 0; i < n; i++) {
                    com.artemis.Entity target = ResourceRegistry.defenderLayer.get(i);
                    Position targetPos = ResourceRegistry.positions.get(target);

                    float distance = Math.abs(targetPos.x - heroPos.x);
                    if (distance < 300) {
                        AnimationComponent targetComponent = ResourceRegistry.dropGroup.get(target);
                        BattleHelper.applyMoveEffect(engine, target, skillData.paramF1, 0, targetComponent.height / 2);
                        BattleHelper.applyShakeMotion(engine, target, -skillData.paramI1, 0.4f);
                    }
                }

                ServiceLocator.injector().getInstance(MusicManager.class).playSound("sfx_scorpion_cri.mp3");

                ServiceLocator.injector().getInstance(EventBus.class).post(1021, Float.valueOf(0.3f));
                success = true;
                break;
            }
            case 12: {
                ActorComponent ac = ResourceRegistry.bulletGroup.get(entity);
                Position ip = ResourceRegistry.positions.get(entity);
                // The storm starts 30 right of the caster with the rolled damage, and targets the
                // whole defender layer.
                long amout = (long) (ac.getRolledDamage());

                EntityFactory.createBulletStorm(engine, 0,
                        ip.x + 30, ip.y, amout, -1000, Color.WHITE, ResourceRegistry.defenderLayer);

                ServiceLocator.injector().getInstance(MusicManager.class).playSound("launch_bullet_storm.mp3");
                success = true;
                break;
            }
            case 13: {
                // Every defender gets a 3 second poison at rate 0.5. Topic 1026 is posted with
                // purple after the loop.
                BattleHelper.playAnimationLooped(entity, "attack_poison", false, true, 1.0f);
                int n1 = ResourceRegistry.defenderLayer.size();
                for (int i = 0; i < n1; i++) {
                    com.artemis.Entity target = ResourceRegistry.defenderLayer.get(i);
                    AnimationComponent aq = ResourceRegistry.dropGroup.get(target);
                    BattleHelper.applyStatusEffect(engine, target,
                            ActionFactory.create(3.0f, "buff_poison", 0, aq.height / 2 + 10, 0.5f));
                }
                ServiceLocator.injector().getInstance(EventBus.class).post(1026, Color.PURPLE);
                success = true;
                break;
            }
            default:
                success = false;
                break;
        }

        return success;
    }

    /**
     * Launches one pooled spell from the caster's x. Its power is random between paramI1 and
     * paramI2.
     */
    private static void castSoulDrain(com.ecs.Engine engine, com.artemis.Entity entity,
                                      ActorComponent actorComponent, AttackSkillInfo skillInfo, String triggerId) {
        Position pp0 = ResourceRegistry.positions.get(entity);
        // The cast applies before the division, so final damage 1234.9 becomes 1234 and then 246.
        // The endTime value is divided by 5 the same way.
        long q = (long) actorComponent.getFinalDamage() / 5;
        long w = actorComponent.skillAction.endTime / 5;
        int power = RandomUtil.randomIntInRange(skillInfo.paramI1, skillInfo.paramI2);
        com.artemis.Entity es = UiUtils.createEntity(engine,
                PoolFactory.create(0.8f, power, w, q, pp0.x));
        ResourceRegistry.groupManager.add(es, "gp_spell");
    }

    /**
     * Strikes the last defender found by BattleHelper.getLastTarget, plus every defender strictly
     * within paramI1 of it. With paramI1 of 0, not even the struck defender is hit.
     */
    private static void castChainLightning(com.ecs.Engine engine, com.artemis.Entity entity,
                                           ActorComponent actorComponent, AttackSkillInfo skillInfo, String triggerId, int slotId) {
        Position pp0 = ResourceRegistry.positions.get(entity);
        long damage = (long) actorComponent.getMinDamage();
        boolean isCritical = false;
        // The critical roll uses getBaseDamage as its chance. A critical adds randomSource times
        // the crit bonus to the minimum damage.
        if (RandomUtil.randomBooleanWithChance(actorComponent.getBaseDamage())) {
            damage = (long) (damage + actorComponent.randomSource.get() * actorComponent.getCritBonus());
            isCritical = true;
        }

        com.artemis.Entity target = BattleHelper.getLastTarget(ResourceRegistry.defenderLayer);
        if (target == null) {
            return;
        }
        Position targetPos = ResourceRegistry.positions.get(target);
        float x = targetPos.x;
        float y = targetPos.y;

        EntityFactory.createInterpolatedSprite(engine, x, y, "lightning2", 181, 292,
                18, 0.2f, 0.3f, Interpolation.linear);

        EventDispatchSystem dispatchSystem = engine.getSystem(EventDispatchSystem.class);
        com.artemis.utils.ImmutableBag<com.artemis.Entity> familyHit = ResourceRegistry.defenderLayer;
        float range = skillInfo.paramI1 * skillInfo.paramI1;
        int n = familyHit.size();
        for (int i = 0; i < n; i++) {
            com.artemis.Entity fe0 = familyHit.get(i);
            Position pp9 = ResourceRegistry.positions.get(fe0);
            if (Vector2.dst2(x, y, pp9.x, pp9.y) < range) {
                MessageEvent effectEvt = MessageEvent.of(4);
                // The event type is 1 for a critical and 2 otherwise. The events are enqueued.
                effectEvt.set(entity, fe0, damage, isCritical ? 1 : 2);
                dispatchSystem.enqueue(effectEvt);
            }
        }
    }

    private static void castNoOpSkill(com.ecs.Engine engine, com.artemis.Entity entity,
                                      ActorComponent actorComponent, AttackSkillInfo skillInfo, String triggerId) {
    }

    /**
     * Always fires one bullet in lane 2 at the caster's y, from 20 inside its left edge. Lanes 1
     * and 3 each get a bullet on their own coin flip, at their line plus 46, so one to three
     * bullets go out.
     */
    private static void castLaneVolley(com.ecs.Engine engine, com.artemis.Entity entity,
                                       ActorComponent actorComponent, AttackSkillInfo skillInfo, String triggerId, int slotId) {
        Position pp0 = ResourceRegistry.positions.get(entity);
        long damage = (long) actorComponent.getMinDamage();
        AnimationComponent ac = ResourceRegistry.dropGroup.get(entity);
        boolean isCritical = false;
        // The critical roll here matches castChainLightning, and the result is shared by every
        // bullet in the volley.
        if (RandomUtil.randomBooleanWithChance(actorComponent.getBaseDamage())) {
            damage = (long) (damage + actorComponent.randomSource.get() * actorComponent.getCritBonus());
            isCritical = true;
        }

        float x = pp0.x - ac.width / 2 + 20, y = pp0.y;
        GameProfile gameProfile = ServiceLocator.injector().getInstance(GameProfile.class);
        BulletData bulletData = gameProfile.bullets.get(skillInfo.paramI1);

        EntityFactory.createEnemyBullet(engine, x, y, bulletData, damage, 2, isCritical);
        if (RandomUtil.randomBoolean()) {
            y = BattleHelper.getDistanceByLine(1) + 66 - 20;
            EntityFactory.createEnemyBullet(engine, x, y, bulletData, damage, 1, isCritical);
        }
        if (RandomUtil.randomBoolean()) {
            y = BattleHelper.getDistanceByLine(3) + 66 - 20;
            EntityFactory.createEnemyBullet(engine, x, y, bulletData, damage, 3, isCritical);
        }
    }

    /**
     * Adds an arc to the owner when it is in melee range, has no ArcMove action, and is not
     * GameState.fontE.
     */
    private static void castKnockbackSkill(com.ecs.Engine engine, com.artemis.Entity entity,
                                           ActorComponent actorComponent, AttackSkillInfo skillInfo, String skillEnum) {
        boolean result = isInMeleeRange(entity);
        if (actorComponent.owner == GameState.fontE) return;
        if (result) {
            com.artemis.Entity target = actorComponent.owner;
            EntityAttribute eax = ResourceRegistry.attributes.get(target);
            if (!eax.hasAction(ArcMove.typeId)) {
                // The rolled damage is truncated before it is multiplied: 99.7 with paramI1 3
                // gives 297.
                long damage = (long) (actorComponent.getRolledDamage()) * skillInfo.paramI1;
                eax.add(PoolFactory.create(damage, 1f, 300f, 180f));
            }
        }
    }

    /**
     * Fires bullet paramI1 from 20 right of the caster's right edge, then runs the skill handler.
     * The bullet goes at the targets of the caster's hitCount lane.
     */
    private static void castRangedStrike(com.ecs.Engine engine, com.artemis.Entity entity,
                                         ActorComponent actorComponent, AttackSkillInfo skillInfo, String triggerId, int slotId) {
        if (actorComponent.owner == null || !triggerId.startsWith("attack")) {
            return;
        }
        Position pp0 = ResourceRegistry.positions.get(entity);
        AnimationComponent ac = ResourceRegistry.dropGroup.get(entity);

        long damage;
        boolean isCritical = false;
        // The critical roll uses getBaseDamage as its chance, then takes getCritDamage. A
        // non-critical shot takes getRolledDamage.
        if (RandomUtil.randomBooleanWithChance(actorComponent.getBaseDamage())) {
            damage = (long) actorComponent.getCritDamage();
            isCritical = true;
        } else {
            damage = (long) actorComponent.getRolledDamage();
        }

        float x = pp0.x + ac.width / 2 + 20, y = pp0.y;

        EntityFactory.createShotBullet(engine, x, y, skillInfo.paramI1, damage,
                BattleHelper.getLineTargetsByIndex(actorComponent.hitCount), actorComponent.hitCount, isCritical, true);
        SkillEffectHandler skillEffectHandler = ServiceLocator.injector().getInstance(SkillEffectHandler.class);
        skillEffectHandler.castSkill(engine, entity, actorComponent.owner, actorComponent);
    }

    /**
     * Lobs a bullet at the owner using fixed gravity -700 and speed 1000. isA tells
     * createSnowBullet whether the target's lane comes from its ActorState.
     */
    private static void castProjectileArc(com.ecs.Engine engine, com.artemis.Entity entity,
                                          ActorComponent actorComponent, AttackSkillInfo skillInfo, String triggerId) {
        Position pp0 = ResourceRegistry.positions.get(entity);

        if (actorComponent.owner == null) {
            return;
        }
        boolean isA;
        // When the owner is not fontE, a coin flip may switch the target to fontE. That switch
        // writes actorComponent.owner, so it lasts after this call. The coin is flipped even when
        // fontE is null.
        if (actorComponent.owner == GameState.fontE) {
            isA = ResourceRegistry.defenderLayer.size() == 0;
        } else if (RandomUtil.randomBoolean() && GameState.fontE != null) {
            actorComponent.owner = GameState.fontE;
            isA = true;
        } else {
            isA = ResourceRegistry.defenderLayer.size() == 0;
        }
        Position pp9 = ResourceRegistry.positions.get(actorComponent.owner);
        float targetY;
        float distance;
        if (isA) {
            // The target height is the lane line plus half the target's height. The horizontal
            // distance is at least 10.
            targetY = BattleHelper.getDistanceByLine(ResourceRegistry.pageGroup.get(actorComponent.owner).lane);
            targetY += ResourceRegistry.dropGroup.get(actorComponent.owner).height / 2;
            distance = Math.max(pp0.x - pp9.x, 10);
        } else {
            ActorComponent acs = ResourceRegistry.bulletGroup.getSafe(actorComponent.owner);
            if (acs != null) {
                targetY = BattleHelper.getDistanceByLine(acs.hitCount);
                targetY += ResourceRegistry.dropGroup.get(actorComponent.owner).height / 2;
                // Targets with an ActorComponent use their hitCount lane. When such a target is
                // left of x 800, the aim shifts by up to 20 either way.
                if (pp9.x < 800) {
                    distance = Math.max(pp0.x - (pp9.x + RandomUtil.randomIntInRange(-20, 20)), 10);
                } else {
                    distance = Math.max(pp0.x - pp9.x, 10);
                }
            } else {
                targetY = BattleHelper.getDistanceByLine(ResourceRegistry.pageGroup.get(actorComponent.owner).lane);
                targetY += ResourceRegistry.dropGroup.get(actorComponent.owner).height / 2;

                distance = Math.max(pp0.x - pp9.x, 10);
            }
        }

        // The lob always carries the minimum damage and has no critical roll.
        long damage = (long) actorComponent.getMinDamage();

        // launch angle for a lob with gravity -700 and speed 1000
        float u = (float) Math.asin(distance * -700.0f / (1000.0f * 1000.0f));
        // Since distance is at least 10, the asin argument is negative, so u is negative and this
        // line always runs. Distance 500 gives asin(-0.35) ≈ -0.358 and u ≈ 1.750 radians. Beyond
        // about 1428.6 the argument drops below -1, and Math.asin returns NaN, which fails the
        // test.
        if (u < 0) {
            u = (3.1415927f - u) / 2.0f;
        }

        EntityFactory.createSnowBullet(engine, pp0.x, pp0.y, damage,
                -700.0f, targetY, u, 1000.0f, ResourceRegistry.defenderLayer, isA);
    }

    /**
     * Fires bullet paramI1 leftward only for "attack" triggers, from 10 outside the caster's left
     * edge in its hitCount lane. The skill handler runs afterwards.
     */
    private static void castStrikeAttack(com.ecs.Engine engine, com.artemis.Entity entity,
                                         ActorComponent actorComponent, AttackSkillInfo skillInfo, String triggerId, int slotId) {
        if (!triggerId.startsWith("attack")) {
            return;
        }

        Position pp0 = ResourceRegistry.positions.get(entity);
        long damage = (long) actorComponent.getMinDamage();
        AnimationComponent ac = ResourceRegistry.dropGroup.get(entity);

        boolean isCritical = false;
        // The critical roll uses the same rule as the volley and chain lightning: the minimum
        // damage plus randomSource times the crit bonus.
        if (RandomUtil.randomBooleanWithChance(actorComponent.getBaseDamage())) {
            damage = (long) (damage + actorComponent.randomSource.get() * actorComponent.getCritBonus());
            isCritical = true;
        }

        GameProfile gp = ServiceLocator.injector().getInstance(GameProfile.class);
        BulletData bulletData = gp.bullets.get(skillInfo.paramI1);

        EntityFactory.createEnemyBullet(engine, pp0.x - ac.width / 2 - 10, pp0.y, bulletData, damage, actorComponent.hitCount, isCritical);

        SkillEffectHandler skillEffectHandler = ServiceLocator.injector().getInstance(SkillEffectHandler.class);
        skillEffectHandler.castSkill(engine, entity, actorComponent.owner, actorComponent);
    }
}
