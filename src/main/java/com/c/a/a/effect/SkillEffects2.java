/*
 * Runs the in-battle effect of one attack skill for one attacker entity, chosen by the numeric
 * skill type in AttackSkillInfo. applySkill is the single entry point. It returns early when
 * GameState.flagW is set, plays an optional cast animation, and lets SkillEffects.updateSkillTimer
 * cancel the skill. It then sets the actor's multiplier to 3 and branches on the type. Each branch
 * plays animations and sounds, spawns sprites, projectiles or summons, applies status effects to
 * units in range, or queues a timed action on the attacker's EntityAttribute. The branches share
 * state through the static GameState entities fontF and fontE and the ResourceRegistry mappers,
 * layers and groups. Several branches later overwrite the multiplier with 0, 0.1 or 1.
 */
package com.c.a.a.effect;

import com.ecs.Engine;
import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.c.a.a.actions.CannonAction;
import com.c.a.a.actions.CannonSkill;
import com.c.a.a.actions.DelayedAction;
import com.c.a.a.actions.DelayedPuffEffect;
import com.c.a.a.actions.DelayedSpellSkill;
import com.c.a.a.actions.DiveAttackAction;
import com.c.a.a.actions.StopAtBlocker;
import com.c.a.a.actions.PoolFactory;
import com.c.a.a.actions.TimedCastSpell;
import com.c.a.a.actions.WaterBoundEffect;
import com.c.a.a.actions.WhirlwindAction;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.battle.BattleState;
import com.c.a.a.buff.ActionFactory;
import com.c.a.a.buff.AuraEffect;
import com.game.defense.core.component.ActorComponent;
import com.game.defense.core.component.AnimationComponent;
import com.game.defense.core.component.EffectListComponent;
import com.game.defense.core.component.EmptyComponent;
import com.game.defense.core.component.SpeedComponent;
import com.game.data.AnimationInfo;
import com.game.data.AttackSkillInfo;
import com.game.data.BulletData;
import com.game.data.MonsterData;
import com.game.data.MonsterPhase;
import com.c.a.a.system.MessageEvent;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.core.GameConfig;
import com.privodex.game.data.SpriteDef;
import com.privodex.game.motion.CameraFollower;
import com.privodex.game.motion.EntityAttribute;
import com.privodex.game.motion.Offset;
import com.privodex.game.motion.Position;
import com.privodex.game.security.RandomUtil;
import com.privodex.game.security.UiUtils;
import com.privodex.game.system.EventDispatchSystem;

/**
 * Holds only static members. applySkill and the package-visible castGoddessFirebomb are callable
 * from outside, and every other method is a private helper for one or more switch cases.
 */
public class SkillEffects2 {
    static Vector2 tmpVector = new Vector2();


    /**
     * The order matters. The cast animation is spawned before the timer check, so it still plays
     * when updateSkillTimer stops the skill. The multiplier is set to 3 before the switch so that
     * branches can lower it afterwards. Most branches dereference actorComponent without a null
     * check, so they need an attacker that carries an ActorComponent.
     */
    public static void applySkill(Engine engine, Entity attacker, AttackSkillInfo actionInfo) {
        // While this flag is set, nothing happens at all: no cast effect, no timer update and no
        // multiplier change.
        if (GameState.flagW) {
            return;
        }

        // The cast animation is looked up by name in GameProfile.frameAnimations. An unknown name
        // yields null and the visual is skipped without error. The status effect takes its size,
        // duration and alignment from the animation and its placement from
        // actionInfo.offsetX/offsetY.
        if (actionInfo.castAnim != null) {
            AnimationInfo animBase = ServiceLocator.getInjector().getInstance(GameProfile.class).frameAnimations.get(actionInfo.castAnim);
            if (animBase != null) {
                BattleHelper.applyStatusEffect(engine, attacker, ActionFactory.create(animBase.resName, animBase.width, animBase.height, actionInfo.offsetX, actionInfo.offsetY, animBase.duration, animBase.align, true, .15f));
            }
        }
        ActorComponent actorComponent = null;
        if (attacker != null) {
            // getSafe is used here, so actorComponent stays null when the attacker is null or has
            // no such component. Only the timer call below is written to accept that.
            actorComponent = ResourceRegistry.bulletGroup.getSafe(attacker);
        }

        // A true result means the skill is not performed this time. The method then returns before
        // the multiplier is raised and before any type-specific effect.
        if (SkillEffects.updateSkillTimer(engine, attacker, actionInfo, actorComponent)) return;


        if (actorComponent != null) {
            // Default multiplier for every type. Branches such as 46 (sets 1), 50/53/54/56/61 (set
            // 0 when they cannot act) and playAttackAnimation (sets 0.1) overwrite it afterwards.
            actorComponent.setMultiplier(3);
        }

        // A type with no case reaches default. Only the cast animation and the multiplier of 3
        // then take effect.
        switch (actionInfo.type) {
            case 1:
                // Passing a null animation lets playAttackAnimation choose between the actor's
                // main attack animation and a random one from attackNames.
                playAttackAnimation(engine, attacker, actionInfo, actorComponent, null);
                break;

            case 6:
            case 5:
            case 26:
            case 3:
                // These four types share the same behaviour: a chance-weighted pick between the
                // main attack animation and a random attack name.
                playRandomAnimation(engine, attacker, actionInfo);
                break;

            case 8:
                applyRandomAttack(engine, attacker, actionInfo);
                break;

            case 9:
                playAttackAnimation(engine, attacker, actionInfo, actorComponent, "attack_cri");
                break;

            case 10:
                playKingkongAttack(engine, attacker, actionInfo);
                break;

            case 11:
                performCriticalStrike(engine, attacker, actionInfo);
                break;

            case 12:
                playGriffinAttack(engine, attacker, actionInfo);
                break;

            case 13:
                BattleHelper.playAnimationLooped(attacker, "attack_poison", false, true, 2);
                break;

            case 14:
                BattleHelper.playAnimationLooped(attacker, "attack_call", false, true, 2);
                break;

            case 15:
                // Outside melee range nothing plays and the multiplier stays at 3.
                if (SkillEffects.isInMeleeRange(attacker)) {
                    BattleHelper.playAnimationLooped(attacker, "jack-up", false, true, 3);
                }
                break;

            case 16:
                // With at least one defender present, the water-bound action is attached only when
                // one is not already running, so repeated casts do not stack. The damage
                // multiplies rolled damage by actionInfo.damage directly, without the
                // divide-by-100 used in other branches. For example, rolled 200 and damage 2 give
                // 400. With no defenders the skill falls back to a critical attack animation.
                if (ResourceRegistry.defenderLayer.size() > 0) {
                    EntityAttribute waterBoundAction = ResourceRegistry.attributes.get(attacker);
                    if (!waterBoundAction.hasAction(WaterBoundEffect.typeId)) {
                        long finalDamage = (long) (ResourceRegistry.bulletGroup.get(attacker).getRolledDamage() * actionInfo.damage);
                        waterBoundAction.add(PoolFactory.createAi(actionInfo.paramI1, finalDamage));
                    }
                } else {
                    playAttackAnimation(engine, attacker, actionInfo, actorComponent, "attack_cri");
                }
                break;

            case 17: {
                EntityAttribute zAction = ResourceRegistry.attributes.get(attacker);
                // The hasAction guard keeps one puff action per attacker. paramF1 is passed
                // through unchanged and paramF2 scales rolled damage: rolled 100 and paramF2 0.5
                // give 50, delivered with a fixed 0.6 timing value.
                if (!zAction.hasAction(DelayedPuffEffect.typeId)) {
                    float baseDamage = actionInfo.paramF1;
                    long finalDamage = (long) (ResourceRegistry.bulletGroup.get(attacker).getRolledDamage() * actionInfo.paramF2);
                    float timeCd = 0.6f;
                    zAction.add(PoolFactory.createTimedPuff(timeCd, finalDamage, baseDamage));
                }
                break;
            }

            case 18: {
                BattleHelper.playAnimationLooped(attacker, "skill", false, true, 2);
                Position position18 = ResourceRegistry.positions.get(attacker);
                // The cast point's x is the smaller of pickLineY's result and the attacker's own
                // x, so it never lies past the attacker along x. Its y is 50 plus the line
                // distance for the actor's hitCount. Cases 19, 20, 30 and 31 place their centre
                // the same way.
                float castX18 = Math.min(BattleHelper.pickLineY(ResourceRegistry.alienLayer, actionInfo.paramI2, position18.x), position18.x);
                float castY18 = 50 + BattleHelper.getDistanceByLine(actorComponent.hitCount);
                AnimationInfo buffFx = ServiceLocator.getInjector().getInstance(GameProfile.class).frameAnimations.get("fx_cast_buff");
                // This case only spawns the scaled buff sprite, tagged with an EmptyComponent. No
                // status effect is applied to anyone here.
                EntityFactory.createScaledSprite(engine, castX18, castY18, buffFx.resName, buffFx.width, buffFx.height, buffFx.align,
                                .1f, .4f, .3f, Interpolation.pow2Out)
                        .addComponent(engine.createComponent(EmptyComponent.class));
                break;
            }

            case 19: {
                BattleHelper.playAnimationLooped(attacker, "skill", false, true, 1);
                Position position19 = ResourceRegistry.positions.get(attacker);
                float castX19 = Math.min(BattleHelper.pickLineY(ResourceRegistry.alienLayer, actionInfo.paramI2, position19.x), position19.x);
                float castY19 = 50 + BattleHelper.getDistanceByLine(actorComponent.hitCount);
                AnimationInfo buffFx2 = ServiceLocator.getInjector().getInstance(GameProfile.class).frameAnimations.get("fx_cast_buff2");
                EntityFactory.createScaledSprite(engine, castX19, castY19, buffFx2.resName, buffFx2.width, buffFx2.height, buffFx2.align,
                        .1f, .4f, .3f, Interpolation.pow2Out);
                ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_monster_buff_dmg.mp3");

                ImmutableBag<Entity> allies19 = ResourceRegistry.alienLayer;
                // The radius is squared once so the loop can compare squared distances without a
                // square root. The product is formed in int before it becomes a float. For
                // example, paramI2 150 gives 22500, and an ally 100 units off on both axes has
                // dst2 20000, so it is inside. The test uses strict <, so an ally exactly on the
                // radius is left out.
                float radius19 = actionInfo.paramI2 * actionInfo.paramI2;
                // The damage bonus is a fraction: damage 25 gives 0.25.
                float dmgBonus19 = actionInfo.damage / 100.0f;
                float duration19 = actionInfo.paramF1;
                for (int i = 0, mx = allies19.size(); i < mx; i++) {
                    Entity ally = allies19.get(i);
                    Position allyPos = ResourceRegistry.positions.get(ally);
                    if (Vector2.dst2(allyPos.x, allyPos.y, castX19, castY19) < radius19) {
                        BattleHelper.applyStatusEffect(engine, ally, ActionFactory.create3(dmgBonus19, duration19, "buff_add_dmg"));
                    }
                }
                break;
            }

            case 20: {
                BattleHelper.playAnimationLooped(attacker, "skill", false, true, 1);
                Position position20 = ResourceRegistry.positions.get(attacker);
                float castX20 = Math.min(BattleHelper.pickLineY(ResourceRegistry.alienLayer, actionInfo.paramF2, position20.x), position20.x);
                float castY20 = 50 + BattleHelper.getDistanceByLine(actorComponent.hitCount);
                // The speed/cooldown field sprite is drawn with a z offset of -60, which case 30
                // repeats for its red variant.
                Entity speedFx = EntityFactory.createScaledSprite(engine, castX20, castY20, "sprite_buff_spdcd", 244, 244, 34, .1f, .4f, .3f, Interpolation.pow2Out);
                Offset offset20 = engine.createComponent(Offset.class);
                offset20.offsetZ = -60;
                speedFx.addComponent(offset20);
                ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_monster_buff_dmg.mp3");

                ImmutableBag<Entity> allies20 = ResourceRegistry.alienLayer;
                // Unlike case 19, the radius here comes from the float paramF2, the same value
                // that picked the cast line above. paramI1 becomes a fractional speed bonus (20
                // gives 0.2), while paramI2 is handed on unscaled as the cooldown bonus.
                float radius20 = actionInfo.paramF2 * actionInfo.paramF2;
                float duration20 = actionInfo.paramF1;
                float speedBonus20 = actionInfo.paramI1 / 100.0f;
                float cdBonus20 = actionInfo.paramI2;
                for (int i = 0, mx = allies20.size(); i < mx; i++) {
                    Entity ally = allies20.get(i);
                    Position allyPos = ResourceRegistry.positions.get(ally);
                    if (Vector2.dst2(allyPos.x, allyPos.y, castX20, castY20) < radius20) {
                        BattleHelper.applyStatusEffect(engine, ally, ActionFactory.create4(duration20, speedBonus20, cdBonus20));
                    }
                }
                break;
            }

            case 21:
                BattleHelper.playAnimationLooped(attacker, "skill", false, true, 2);
                ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_monster_buff_cure.mp3");
                break;

            case 22:
                launchBombAtTarget(engine, attacker, actionInfo);
                break;

            case 23:
                fireNormalArrow(engine, attacker, actionInfo);
                break;

            case 24:
                fireArrowShot(engine, attacker, actionInfo);
                break;

            case 25:
            case 27:
            case 32:
            case 601:
            case 602:
            case 603:
            case 604:
                BattleHelper.playAnimationLooped(attacker, "skill", false, true, 2);
                break;

            case 29: {
                AnimationComponent animationComponent6 = ResourceRegistry.dropGroup.get(attacker);
                // Looping is switched on before the animation is chosen, so it applies whichever
                // name is finally played. When setAnimationWithSpeed returns false for "call", a
                // random entry of attackNames is played instead.
                animationComponent6.loop = true;
                if (!animationComponent6.setAnimationWithSpeed(1, "call", false, 2)) {
                    animationComponent6.setAnimationWithSpeed(1, actorComponent.attackNames.get(RandomUtil.randomInt(actorComponent.attackNames.size - 1)), false, 2);
                }
                break;
            }

            case 30: {
                BattleHelper.playAnimationLooped(attacker, "skill", false, true, 1);
                Position position30 = ResourceRegistry.positions.get(attacker);
                // This case targets the defender layer, not the attacker's own layer, and reuses
                // the speed-field sprite tinted red.
                float smallestValX2 = Math.min(BattleHelper.pickLineY(ResourceRegistry.defenderLayer, actionInfo.paramI1, position30.x), position30.x);
                float distanceByLine2 = 50 + BattleHelper.getDistanceByLine(actorComponent.hitCount);
                Entity spellIceBomb = EntityFactory.createScaledSprite(engine, smallestValX2, distanceByLine2, "sprite_buff_spdcd", 244, 244, 34, .1f, .4f, .3f, Interpolation.pow2Out);
                ResourceRegistry.tintGroup.get(spellIceBomb).setColor(Color.RED);

                Offset offset22 = engine.createComponent(Offset.class);
                offset22.offsetZ = -60;
                spellIceBomb.addComponent(offset22);

                ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_monster_buff_dmg.mp3");


                ImmutableBag<Entity> defOther2 = ResourceRegistry.defenderLayer;
                float raidus27 = actionInfo.paramI1 * actionInfo.paramI1;
                float duration30 = actionInfo.paramF1;
                // A damage of 30 gives a 0.3 value for buff_reduce_dmg, lasting paramF1 on every
                // defender within paramI1.
                float valsec2 = actionInfo.damage / 100.0f;
                for (int i = 0, mx2 = defOther2.size(); i < mx2; i++) {
                    Entity def = defOther2.get(i);
                    Position posThis2 = ResourceRegistry.positions.get(def);
                    float dst2347 = Vector2.dst2(posThis2.x, posThis2.y, smallestValX2, distanceByLine2);
                    if (dst2347 < raidus27) {
                        BattleHelper.applyStatusEffect(engine, def, ActionFactory.create2(valsec2, duration30, "buff_reduce_dmg"));
                    }
                }
                break;
            }

            case 31: {
                BattleHelper.playAnimationLooped(attacker, "skill", false, true, 1);
                Position position31 = ResourceRegistry.positions.get(attacker);
                float smallestValX = Math.min(BattleHelper.pickLineY(ResourceRegistry.alienLayer, actionInfo.paramI1, position31.x), position31.x);
                float distanceByLine = 50 + BattleHelper.getDistanceByLine(actorComponent.hitCount);
                EntityFactory.createScaledSprite(engine, smallestValX, distanceByLine, "sprite_shield_big", 244, 220, 34, .1f, .4f, .3f, Interpolation.pow2Out);
                ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_monster_buff_dmg.mp3");

                ImmutableBag<Entity> defOther = ResourceRegistry.alienLayer;
                float raidus25 = actionInfo.paramI1 * actionInfo.paramI1;
                // Despite its name, this value is written to each ally's timestamp below. It is
                // final damage times damage / 100: final damage 400 with damage 50 gives 200.
                float duration25 = actorComponent.getFinalDamage() * actionInfo.damage / 100.0f;
                float valsec33 = actionInfo.paramI2;
                float valsec22 = actionInfo.paramF1;
                for (int i = 0, mx2 = defOther.size(); i < mx2; i++) {
                    Entity def = defOther.get(i);
                    Position posThis = ResourceRegistry.positions.get(def);
                    float dst23 = Vector2.dst2(posThis.x, posThis.y, smallestValX, distanceByLine);
                    if (dst23 < raidus25) {
                        ActorComponent actorComponentThis = ResourceRegistry.bulletGroup.get(def);
                        // Each ally in range gets the larger of the caster's own timestamp and
                        // that value, plus a cooldown of paramF1. It then gets a buff_shield
                        // status for paramI2.
                        actorComponentThis.timestamp = (long) Math.max(actorComponent.timestamp, duration25);
                        actorComponentThis.cooldown = valsec22;
                        BattleHelper.applyStatusEffect(engine, def, ActionFactory.create(valsec33, "buff_shield", 0, 0));
                    }
                }
                break;
            }

            case 33: {
                AnimationComponent animationComponent4 = ResourceRegistry.dropGroup.get(attacker);
                animationComponent4.loop = true;
                if (!animationComponent4.setAnimationWithSpeed(1, "bang", false, 2)) {
                    animationComponent4.setAnimationWithSpeed(1, actorComponent.attackNames.get(RandomUtil.randomInt(actorComponent.attackNames.size - 1)), false, 2);
                }
                break;
            }

            case 34:
                triggerBangIfEnemyNear(engine, attacker, actionInfo);
                break;

            case 35:
                applyDirectDamage(engine, attacker, actionInfo);
                break;

            case 36:
                applyAbsorbDamage(engine, attacker, actionInfo);
                break;

            case 37: {
                // The summon always uses monster entry 53 at x 1220. Its hp is at least 1, because
                // paramF1 is floored at 1.0 before truncation, and its damage is paramF2
                // truncated.
                MonsterData summonData = ServiceLocator.getInjector().getInstance(GameProfile.class).monsters.get(53);
                RewardSpawner rewardSpawner = ServiceLocator.getInjector().getInstance(RewardSpawner.class);
                long summonHp = (long) Math.max(1.0f, actionInfo.paramF1);
                long summonDmg = (long) actionInfo.paramF2;
                BattleHelper.applyStatusEffect(engine,
                        EntityFactory.createMonsterInLane(engine, 1220, summonData, rewardSpawner.createFixedItem(summonData.id, summonHp, summonDmg), 0, 0),
                        ActionFactory.create4(0.5f));
                EntityAttribute summonerActions = ResourceRegistry.attributes.get(attacker);
                // After summoning, the caster loses its StopAtBlocker action and gets an approach
                // action of 200 in its place.
                summonerActions.removeType(StopAtBlocker.TYPE_ID);
                summonerActions.add(PoolFactory.approach(200));
                break;
            }

            case 38: {
                ImmutableBag<Entity> unitsfreeze = ResourceRegistry.defenderLayer;
                Position myPosfreeze = ResourceRegistry.positions.get(attacker);
                float raidusfreeze = actionInfo.paramI1 * actionInfo.paramI1;
                // This amount is the attacker's final damage scaled by damage / 100, for example
                // 300 and 40 give 120. It goes to every defender within paramI1 of the attacker.
                long damageShield = (long) (ResourceRegistry.bulletGroup.get(attacker).getFinalDamage() * (actionInfo.damage / 100.0f));

                float interval3 = actionInfo.paramF1;
                for (int i = 0, mx = unitsfreeze.size(); i < mx; i++) {
                    Entity entity = unitsfreeze.get(i);
                    Position epos2 = ResourceRegistry.positions.get(entity);
                    if (Vector2.dst2(myPosfreeze.x, myPosfreeze.y, epos2.x, epos2.y) < raidusfreeze) {
                        BattleHelper.applyStatusEffect(engine, entity, ActionFactory.create(interval3, damageShield));
                    }
                }
                // The ice bomb visual is created at the attacker even when no defender was in
                // range.
                EntityFactory.createInterpolatedSprite(engine, myPosfreeze.x, myPosfreeze.y, "fx_ice_bomb", 280, 346, 34, .2f, .4f, null);
                break;
            }

            case 39: {
                float raidus5 = actionInfo.paramI1;
                float delay2 = actionInfo.paramF1;
                float countz = actionInfo.paramF2;
                Position mypos4 = ResourceRegistry.positions.get(attacker);
                // The spell wave starts at the attacker's x and a fixed y of -20. It gets paramI1
                // as radius, paramF2 and paramF1 as its count and delay values, and the defender
                // layer to hit. Registering it in gp_spell groups it with the other spell
                // entities.
                Entity explosin = UiUtils.addToEngine(engine, PoolFactory.createSpellWave(5, mypos4.x, -20f, 0.25f, raidus5, countz, delay2, ResourceRegistry.defenderLayer));
                ResourceRegistry.groupManager.add(explosin, "gp_spell");
                break;
            }

            case 40:
                // This case and 41, 42, 43, 701 and 806 act only while GameState.fontF exists and
                // is active. Otherwise they do nothing and keep the multiplier of 3.
                if (GameState.fontF != null && GameState.fontF.isActive()) {
                    Position position21 = ResourceRegistry.positions.get(GameState.fontF);
                    EntityFactory.createScaledSprite(engine, position21.x, position21.y,
                                    "magic_cure", 211, 266, 34, 0.1f, .4f, .4f, Interpolation.pow2Out)
                            .addComponent(engine.createComponent(EmptyComponent.class));

                    // The amount scales the hero's hp by paramF1: hp 1000 and paramF1 0.2 give
                    // 200. Max keeps an existing larger timestamp on fontF.
                    long finalDamage = (long) (actorComponent.heroAction.hp * actionInfo.paramF1);
                    ActorComponent actorComponentThis2 = ResourceRegistry.bulletGroup.get(GameState.fontF);
                    actorComponentThis2.timestamp = Math.max(actorComponentThis2.timestamp, finalDamage);
                    actorComponentThis2.cooldown = actionInfo.paramF2;
                    BattleHelper.applyStatusEffect(engine, GameState.fontF,
                            ActionFactory.create(actionInfo.paramI1, "buff_shield",
                                    0, ResourceRegistry.dropGroup.get(GameState.fontF).height / 2f + 10));
                    BattleHelper.applyShakeAction(GameState.fontF, .3f);
                }
                break;

            case 41:
                if (GameState.fontF != null && GameState.fontF.isActive()) {
                    BattleState battleState = ServiceLocator.getInjector().getInstance(BattleState.class);
                    int cloneCount = actionInfo.paramI1;
                    // Clones are created only when the mission pool has entries. Each iteration
                    // picks its own monster id, so a batch can mix monster types.
                    if (battleState.mission.size() > 0) {
                        GameProfile profile = ServiceLocator.getInjector().getInstance(GameProfile.class);
                        RewardSpawner rewardSpawner1 = ServiceLocator.getInjector().getInstance(RewardSpawner.class);
                        for (int i = 0; i < cloneCount; i++) {
                            int monsterId = battleState.mission.pickItem();
                            MonsterData monster = profile.monsters.get(monsterId);
                            // Hp and damage scale the hero's stats by paramF1/paramF2 and by the
                            // picked monster's own scales. For example, 0.5 × 1000 hp × 1.2 gives
                            // 600.
                            long hp = (long) (actionInfo.paramF1 * actorComponent.heroAction.hp * monster.hpScale);
                            long fdm = (long) ((actionInfo.paramF2 * actorComponent.heroAction.damage) * monster.dmgScale);
                            MonsterPhase rewardItem = rewardSpawner1.createFixedItem(monsterId, hp, fdm);
                            // The monster data passed here is looked up by rewardItem.mode, not by
                            // the picked id. The x position is spawnBaseX plus 20 to 120.
                            EntityFactory.createMonsterAlt(engine, GameConfig.spawnBaseX + RandomUtil.randomIntInRange(20, 120), profile.monsters.get(rewardItem.mode), rewardItem, BattleHelper.rollSkillTier());
                        }
                    }
                }
                break;

            case 42:
                if (GameState.fontF != null && GameState.fontF.isActive()) {
                    float duration42 = actionInfo.paramF2;
                    float value42 = actionInfo.paramI1;
                    // The amount is fontF's own rolled damage times paramF1, applied with duration
                    // paramF2 and value paramI1.
                    float amount42 = ResourceRegistry.bulletGroup.get(GameState.fontF).getRolledDamage() * actionInfo.paramF1;
                    BattleHelper.applyStatusEffect(engine, GameState.fontF, ActionFactory.create7(duration42, amount42, value42));
                }
                break;

            case 43:
                if (GameState.fontF != null && GameState.fontF.isActive()) {
                    // Each puff carries hpMult truncated to long. With paramI1 at 0 or below no
                    // puff is made, but the launch sound below still plays.
                    float hpMult = actionInfo.paramF1 * actorComponent.heroAction.hp;
                    for (int i = 0; i < actionInfo.paramI1; i++) {
                        Position position11 = ResourceRegistry.positions.get(attacker);
                        Entity puffEntity = EntityFactory.createSizedSprite(engine, position11.x, position11.y, "sprite_heal_bomb", 139, 88, 34);
                        CameraFollower followComponent = engine.createComponent(CameraFollower.class);
                        // Every puff starts at the attacker and follows fontF through a
                        // CameraFollower. Its random timing of 0.4–1.3 and random offsets of ±100
                        // and ±200 scatter the puffs.
                        followComponent.target = GameState.fontF;
                        puffEntity.addComponent(followComponent);
                        EntityAttribute EntityAction = engine.createComponent(EntityAttribute.class);
                        EntityAction.add(PoolFactory.create(RandomUtil.randomFloat(0.4f, 1.3f), RandomUtil.randomIntInRange(-100, 100), RandomUtil.randomIntInRange(-200, 200), 0, 7, (long) hpMult, (Interpolation) null));
                        puffEntity.addComponent(EntityAction);
                    }
                    ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("launch_missile_stanley2.mp3");
                }
                break;

            case 44:
                BattleHelper.playAnimationLooped(attacker, "skill", false, true, 1);
                ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_copy_defender.mp3");
                break;

            case 45:
                // The skill action is queued only when some live target exists and no
                // DelayedAction is pending. Setting width to 0 happens only in that case.
                if (BattleHelper.pickRandomAliveTarget() != null) {
                    EntityAttribute EntityAction = ResourceRegistry.attributes.get(attacker);
                    if (!EntityAction.hasAction(DelayedAction.TYPE_ID)) {
                        EntityAction.add(PoolFactory.createSkillAction(0.8f, "skill", 1, null));
                        actorComponent.width = 0;
                    }
                }
                break;

            case 46:
                // This type lowers the multiplier from 3 to 1 before the animation plays.
                actorComponent.setMultiplier(1);
                BattleHelper.playAnimationLooped(attacker, "skill", false, true, 1);
                break;

            case 47:
                triggerCounterAttack(engine, attacker, actionInfo);
                break;

            case 48: {
                // prefer the current hero target, otherwise fall back to the focused enemy
                Entity target3 = BattleHelper.getCurrentHeroTarget(actorComponent.hitCount);
                if (target3 == null || !target3.isActive()) {
                    if (GameState.fontE == null || !GameState.fontE.isActive()) {
                        break;
                    }
                    target3 = GameState.fontE;
                }
                EffectListComponent listComponent3 = ResourceRegistry.cloneGroup.getSafe(target3);
                // A target with an empty effect list ends the case. Otherwise one random effect
                // from that list is sent as a targeted bolt, once at a time per attacker.
                if (listComponent3.effects.size <= 0) {
                    break;
                }

                EntityAttribute myEntityAction23 = ResourceRegistry.attributes.get(attacker);
                if (!myEntityAction23.hasAction(DelayedSpellSkill.typeId)) {
                    myEntityAction23.add(PoolFactory.createTargetedBolt(target3, listComponent3.effects.random(), 2));
                }
                break;
            }

            case 50:
                if (SkillEffects.isInMeleeRange(attacker)) {
                    BattleHelper.playAnimationLooped(attacker, "attack_cri", false, true, 2);
                    ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_scorpion_cri.mp3");
                    break;
                }
                // Outside melee range no animation plays and the multiplier is cleared to 0.
                actorComponent.setMultiplier(0);
                break;

            case 51:
                BattleHelper.playAnimationLooped(attacker, "attack_poison", false, true, 2);
                ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_gold_wicked_strike.mp3");
                // Besides the sound, event 1026 is posted on the EventBus with purple as its
                // payload.
                ServiceLocator.getInjector().getInstance(EventBus.class).post(1026, Color.PURPLE);
                break;

            case 52:
                BattleHelper.playAnimationLooped(attacker, "attack_call", false, true, 2);
                ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_gold_wick_shout.mp3");
                break;

            case 53: {
                EntityAttribute myentityaction10 = ResourceRegistry.attributes.get(attacker);
                if (!myentityaction10.hasAction(CannonAction.typeId)) {
                    float firerate2 = actionInfo.paramF1;
                    float maxtime2 = actionInfo.paramF2;
                    // The shot damage uses minimum damage, not rolled damage: min 80 and damage
                    // 150 give 120. Only one cannon action is allowed. When one already exists,
                    // the multiplier is set to 0 instead.
                    long finalshoot2 = (long) (actorComponent.getMinDamage() * actionInfo.damage / 100.0f);
                    myentityaction10.add(PoolFactory.createCannon(firerate2, maxtime2, actionInfo.paramI1, finalshoot2));
                    break;
                }
                actorComponent.setMultiplier(0);
                break;
            }

            case 54:
                if (GameState.fontE != null && GameState.fontE.isActive()) {
                    // When fontE is active but has no effects, this case ends with the multiplier
                    // still at 3 and no animation. Case 56 sets it to 0 in that situation. Without
                    // an active fontE both cases set it to 0.
                    if (ResourceRegistry.cloneGroup.get(GameState.fontE).effects.size > 0) {
                        BattleHelper.playAnimationLooped(attacker, "absorb", false, true, 2);
                        ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_gold_wick_shout.mp3");
                    }
                    break;
                }
                actorComponent.setMultiplier(0);
                break;

            case 55:
                BattleHelper.playAnimationLooped(attacker, "attack1", false, true, 2);
                break;

            case 56:
                if (GameState.fontE != null && GameState.fontE.isActive()) {
                    if (ResourceRegistry.cloneGroup.get(GameState.fontE).effects.size > 0) {
                        BattleHelper.playAnimationLooped(attacker, "absorb", false, true, 2);
                        break;
                    }
                    actorComponent.setMultiplier(0);
                    break;
                }
                actorComponent.setMultiplier(0);
                break;

            case 57: {
                ImmutableBag<Entity> defenders57 = ResourceRegistry.defenderLayer;
                Position position57 = ResourceRegistry.positions.get(attacker);
                // The closest defender is measured by signed x difference only. A defender at a
                // greater x than the attacker gives a negative value and counts as near. With no
                // defenders the value stays at Float.MAX_VALUE and the normal attack path is
                // taken.
                float targetClosest57 = Float.MAX_VALUE;
                for (int i = 0, mx = defenders57.size(); i < mx; i++) {
                    Entity entity = defenders57.get(i);
                    Position pos = ResourceRegistry.positions.get(entity);
                    targetClosest57 = Math.min(position57.x - pos.x, targetClosest57);
                }
                // close enough for the skill, otherwise fall back to a normal attack
                if (targetClosest57 < 350) {
                    BattleHelper.playAnimationLooped(attacker, "skill", false, true, 2);
                    break;
                }
                // activeTarget is set to 55 only on the fallback path, before attack1 plays.
                actorComponent.activeTarget = 55;
                BattleHelper.playAnimationLooped(attacker, "attack1", false, true, 2);
                break;
            }

            case 58:
            case 59:
                BattleHelper.playAnimationLooped(attacker, "skill", false, true, 2);
                break;

            case 60: {
                EntityAttribute myEntityAction2 = ResourceRegistry.attributes.get(attacker);
                if (!myEntityAction2.hasAction(TimedCastSpell.SPELL_ID)) {
                    float timems3 = actionInfo.paramF1;
                    float time3 = 1.0f;
                    // Only one delayed hit may be pending. It fires with a fixed 1.0 value and
                    // paramF1, and its damage is rolled damage times damage / 100: 150 and 200
                    // give 300.
                    long finalDamage3 = (long) (actorComponent.getRolledDamage() * actionInfo.damage / 100.0f);
                    myEntityAction2.add(PoolFactory.createDelayedHit(time3, timems3, finalDamage3));
                }
                break;
            }

            case 61:
                // only one slow field may exist at a time
                if (ResourceRegistry.byName.getEntity("tg_slow") == null) {
                    Entity slowField = EntityFactory.createSlowField(engine, 1150, BattleHelper.getDistanceByLine(1) + 50, actionInfo.paramF1);
                    ResourceRegistry.groupManager.add(slowField, "gp_spell");
                    break;
                }
                actorComponent.setMultiplier(0);
                break;

            case 201:
                castGroundSpell(engine, attacker, actionInfo);
                break;

            case 301:
                if (ResourceRegistry.alienLayer.size() > 0) {
                    EntityAttribute CallbackAction = ResourceRegistry.attributes.get(attacker);
                    // This is queued only while the alien layer is not empty, and it is not
                    // guarded by hasAction. The DeferredTask receives the same engine, attacker
                    // and actionInfo and runs when the 0.5 "attack" action calls back.
                    CallbackAction.add(PoolFactory.createSkillAction(0.5f, "attack", 1.0f, new DeferredTask(engine, attacker, actionInfo)));
                }
                break;

            case 302:
                applyDelayedAttack(engine, attacker, actionInfo);
                break;

            case 605: {
                // The orb spawns at the attacker with rolled damage times damage / 100 and the
                // defender layer as its victims, and it is grouped as a spell.
                long shotDamage2 = (long) (ResourceRegistry.bulletGroup.get(attacker).getRolledDamage() * actionInfo.damage / 100.0f);
                Position positionEve = ResourceRegistry.positions.get(attacker);
                Entity orb = UiUtils.addToEngine(engine, PoolFactory.createAtPos(positionEve.x, positionEve.y, shotDamage2, ResourceRegistry.defenderLayer));
                ResourceRegistry.groupManager.add(orb, "gp_spell");

                BattleHelper.playAnimationLooped(attacker, "skill", false, true, 2);
                ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_park_skill.mp3");
                break;
            }

            case 606: {
                BattleHelper.playAnimationLooped(attacker, "skill", false, true, 2);
                ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_park_skill.mp3");

                // The blast damage follows the same rolled × damage / 100 rule. paramF1 and
                // paramF2 are passed through as the blast's timing values.
                long hpBonus3 = (long) (ResourceRegistry.bulletGroup.get(attacker).getRolledDamage() * actionInfo.damage / 100.0f);
                float abb = actionInfo.paramF1;
                float abb2 = actionInfo.paramF2;

                Entity orb3 = UiUtils.addToEngine(engine, PoolFactory.createTimedBlast(abb, abb2, hpBonus3));
                ResourceRegistry.groupManager.add(orb3, "gp_spell");
                break;
            }

            case 701:
                if (GameState.fontF != null && GameState.fontF.isActive()) {
                    // The damage percentage becomes a fraction (50 gives 0.5), while paramI2,
                    // paramI1 and paramF1 are passed unchanged.
                    BattleHelper.applyStatusEffect(engine, GameState.fontF,
                            ActionFactory.create5(actionInfo.paramI2,
                                    actionInfo.damage / 100.0f, actionInfo.paramI1, actionInfo.paramF1));
                }
                break;

            case 702: {
                GameProfile gameProfile = ServiceLocator.getInjector().getInstance(GameProfile.class);
                Position positionComponent2 = ResourceRegistry.positions.get(attacker);
                int monsterMinHpAlly = actionInfo.paramI1;
                MonsterData newMonster = gameProfile.monsters.get(monsterMinHpAlly);
                int count = actionInfo.paramI2;
                // Summon stats are paramF1 and paramF2 scaled by the summoned monster's hp and
                // damage scales.
                long hpAlly = (long) (actionInfo.paramF1 * newMonster.hpScale);
                long dpsAlly = (long) (newMonster.dmgScale * actionInfo.paramF2);
                EntityFactory.createScaledSprite(engine, positionComponent2.x, positionComponent2.y,
                        "sprite_summon", 227, 223, 34, 0.15f, .3f, .15f, null);

                RewardSpawner rewardSpawner = ServiceLocator.getInjector().getInstance(RewardSpawner.class);

                // counts divisible by three are spread evenly over the three lanes
                if (count % 3 == 0) {
                    // A count of 6 gives 2 rounds, each spawning one monster in lanes 1, 2 and 3.
                    // A count of 0 also passes the modulo test and spawns nothing. Within a round
                    // all three monsters are given the same MonsterPhase object.
                    int mx2 = count / 3;
                    for (int i = 0; i < mx2; i++) {
                        MonsterPhase monsterItem = rewardSpawner.createFixedItem(monsterMinHpAlly, hpAlly, dpsAlly);
                        EntityFactory.createMonsterInLane(engine, 1220 + RandomUtil.randomIntInRange(-40, 40),
                                gameProfile.monsters.get(monsterMinHpAlly), monsterItem, 0, 1);
                        EntityFactory.createMonsterInLane(engine, 1220 + RandomUtil.randomIntInRange(-40, 40),
                                gameProfile.monsters.get(monsterMinHpAlly), monsterItem, 0, 2);
                        EntityFactory.createMonsterInLane(engine, 1220 + RandomUtil.randomIntInRange(-40, 40),
                                gameProfile.monsters.get(monsterMinHpAlly), monsterItem, 0, 3);
                    }
                } else {
                    // Other counts, such as 4, spawn that many monsters, each in a lane from
                    // rollSkillTier. Every spawn gets x 1220 ±40.
                    for (int i = 0; i < count; i++) {
                        MonsterPhase monsterItem = rewardSpawner.createFixedItem(monsterMinHpAlly, hpAlly, dpsAlly);
                        EntityFactory.createMonsterInLane(engine, 1220 + RandomUtil.randomIntInRange(-40, 40),
                                gameProfile.monsters.get(monsterMinHpAlly), monsterItem, 0, BattleHelper.rollSkillTier());
                    }
                }
                break;
            }

            case 805:
                // Both layers are emptied through UiUtils.clearLayer. Cases 808–810 clear only the
                // hole layer after their own effect.
                UiUtils.clearLayer(ResourceRegistry.holeLayer);
                UiUtils.clearLayer(ResourceRegistry.cloneLayer);
                break;

            case 806:
                if (GameState.fontF != null && GameState.fontF.isActive()) {
                    BattleHelper.applyStatusEffect(engine, GameState.fontF, ActionFactory.create(actionInfo.paramI1, "buff_reduce_cd"));
                }
                break;

            case 807: {
                ImmutableBag<Entity> defaders = ResourceRegistry.defenderLayer;
                SpriteDef spd = ServiceLocator.getInjector().getInstance(GameProfile.class).decorators.get("protective");

                for (int i = 0, mx4 = defaders.size(); i < mx4; i++) {
                    Entity entity = defaders.get(i);
                    // Defenders that already carry an AuraEffect have its timer reset. Every
                    // defender, with or without one, then gets the "protective" decorator.
                    AuraEffect rage = (AuraEffect) BattleHelper.getStatusEffect(entity, AuraEffect.TYPE_ID);
                    if (rage != null) {
                        rage.resetTimer();
                    }
                    BattleHelper.addBuffToTarget(entity, spd);
                }
                break;
            }

            case 808: {
                ImmutableBag<Entity> entitys1 = ResourceRegistry.alienLayer;
                float hpbonuss = actionInfo.paramF1;
                for (int i = 0, mx = entitys1.size(); i < mx; i++) {
                    Entity entity = entitys1.get(i);
                    // Each alien heals by its max measure times paramF1, truncated: max 500 and
                    // 0.3 give 150.
                    BattleHelper.healTarget(engine, entity, (long) (ResourceRegistry.measures.get(entity).max * hpbonuss));
                }
                UiUtils.clearLayer(ResourceRegistry.holeLayer);
                break;
            }

            case 809: {
                ImmutableBag<Entity> entitys = ResourceRegistry.alienLayer;
                float att = actionInfo.paramI1;
                float dut = actionInfo.paramF1;

                for (int i = 0, mx = entitys.size(); i < mx; i++) {
                    Entity entity = entitys.get(i);

                    // Every alien gets the effect regardless of position, with paramI1 and paramF1
                    // as its two values. Case 810 does the same with create8.
                    BattleHelper.applyStatusEffect(engine, entity, ActionFactory.create7(att, dut));
                }
                UiUtils.clearLayer(ResourceRegistry.holeLayer);
                break;
            }

            case 810: {
                ImmutableBag<Entity> entitys5 = ResourceRegistry.alienLayer;
                float att5 = actionInfo.paramI1;
                float dut5 = actionInfo.paramF1;

                for (int i = 0, mx = entitys5.size(); i < mx; i++) {
                    Entity entity = entitys5.get(i);

                    BattleHelper.applyStatusEffect(engine, entity, ActionFactory.create8(att5, dut5));
                }
                UiUtils.clearLayer(ResourceRegistry.holeLayer);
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
                // These thirteen types are handled in SkillEffects3, which receives the already
                // looked-up actorComponent.
                SkillEffects3.startSkillAttack(engine, attacker, actionInfo, actorComponent);
                break;

            default:
                break;
        }
    }

    /**
     * Called by type 1 with a null animation and by several cases with "attack_cri". Animation,
     * speed and sound apply only when the attacker is in melee range and its owner has no
     * ActorComponent or one with attackSpeed at or below 0. The multiplier is set to 0.1 in every
     * case, even when nothing played. actorComponent must be non-null.
     */
    private static void playAttackAnimation(Engine engine, Entity attacker, AttackSkillInfo actionInfo, ActorComponent actorComponent, String anim) {
        if (SkillEffects.isInMeleeRange(attacker)) {

            ActorComponent thisps = ResourceRegistry.bulletGroup.getSafe(actorComponent.owner);
            if (thisps == null || thisps.attackSpeed <= 0) {
                if (anim == null) {
                    // When no animation was requested, the main attack animation is used if the
                    // actor's attackSpeed is positive or a chance roll succeeds. The roll's chance
                    // is base damage plus bonusSpeed. Otherwise a random entry of attackNames is
                    // used.
                    anim = actorComponent.attackSpeed > 0 || RandomUtil.randomBooleanWithChance(actorComponent.getBaseDamage() + actorComponent.bonusSpeed) ? actorComponent.attackAnimation :
                            actorComponent.attackNames.get(RandomUtil.randomInt(actorComponent.attackNames.size - 1));
                }
                // Short hit delays speed the animation up as 1 / hitDelay, capped at 8. A delay of
                // 0.25 gives 4, and 0.1 gives 8 instead of 10. A delay of 0 gives infinity in
                // float math, which the cap turns into 8. Delays of 0.5 or more use 2.
                float speed = actorComponent.hitDelay < 0.5f ? Math.min(8, 1 / actorComponent.hitDelay) : 2;
                // For actionId 3000, message 69 is dispatched carrying the skill info and the
                // chosen animation. The speed is then replaced with the speed scale of
                // com.game.battle.BattleState, a different class from the BattleState imported
                // above.
                if (actorComponent.actionId == 3000) {
                    MessageEvent e = MessageEvent.of(69);
                    e.sender = actionInfo;
                    e.target = anim;
                    engine.getSystem(EventDispatchSystem.class).dispatch(e);
                    speed = ServiceLocator.getInjector().getInstance(com.game.battle.BattleState.class).getSpeedScale();
                }

                BattleHelper.playAnimationLooped(attacker, anim, false, true, speed);
                if (actorComponent.sound != null) {
                    ServiceLocator.getInjector().getInstance(MusicManager.class).playSound(actorComponent.sound);
                }
            }
        }
        actorComponent.setMultiplier(.1f);
    }

    private static void applyAbsorbDamage(Engine engine, Entity attacker, AttackSkillInfo actionInfo) {
        // Damage is final damage times damage / 100, for example 500 and 20 give 100. The
        // knockback action is added only while no CannonSkill action is present.
        long finalDamage = (long) (ResourceRegistry.bulletGroup.get(attacker).getFinalDamage() * actionInfo.damage / 100.0f);
        float interval = actionInfo.paramF1;
        float maxtime = actionInfo.paramF2;

        EntityAttribute attrs = ResourceRegistry.attributes.get(attacker);
        if (!attrs.hasAction(CannonSkill.typeId)) {
            attrs.add(PoolFactory.createKnockbackAction(finalDamage, interval, maxtime));
        }
    }

    private static void applyDirectDamage(Engine engine, Entity attacker, AttackSkillInfo actionInfo) {
        EntityAttribute attrs = ResourceRegistry.attributes.get(attacker);
        // The guard checks for a DiveAttackAction before adding a direct-damage action. Its damage
        // is rolled damage times damage / 100.
        if (!attrs.hasAction(DiveAttackAction.typeId)) {
            long finalDamage = (long) (ResourceRegistry.bulletGroup.get(attacker).getRolledDamage() * actionInfo.damage / 100.0f);
            attrs.add(PoolFactory.createDirect(finalDamage));
        }
    }

    private static void triggerBangIfEnemyNear(Engine engine, Entity attacker, AttackSkillInfo actionInfo) {
        ImmutableBag<Entity> defendersTarc2 = ResourceRegistry.defenderLayer;
        Position position25 = ResourceRegistry.positions.get(attacker);
        float targetClosest = Float.MAX_VALUE;
        for (int i = 0, mx2 = defendersTarc2.size(); i < mx2; i++) {
            Entity entity = defendersTarc2.get(i);
            Position pos = ResourceRegistry.positions.get(entity);
            // The distance is signed x difference, as in case 57. A defender ahead of the attacker
            // in x counts as near, and an empty defender layer keeps MAX_VALUE so nothing plays.
            targetClosest = Math.min(position25.x - pos.x, targetClosest);
        }
        // trigger melee
        if (targetClosest < 300) {
            BattleHelper.playAnimationLooped(attacker, "bang", false, true, 2);
        }
    }

    private static void fireArrowShot(Engine engine, Entity attacker, AttackSkillInfo actionInfo) {
        BattleHelper.playAnimationLooped(attacker, "skill", false, true, 2);
        ActorComponent actorComponent3 = ResourceRegistry.bulletGroup.get(attacker);

        Position pos = ResourceRegistry.positions.get(attacker);
        Entity arrow = EntityFactory.createSizedSprite(engine, pos.x, pos.y, "arrow_fire", 126, 45, 34);
        EntityAttribute myActions = engine.createComponent(EntityAttribute.class);

        // The arrow flies from the attacker to 400 units lower in x at spawnBaseY + 100. It
        // carries rolled damage truncated to long and a random value from 3 to 5. Being grouped in
        // gp_spell, it is handled with spells rather than bullets.
        myActions.add(PoolFactory.createArrow(pos.x, pos.y, pos.x - 400, GameConfig.spawnBaseY + 100,
                (long) (actorComponent3.getRolledDamage()), RandomUtil.randomIntInRange(3, 5)));
        arrow.addComponent(myActions);
        ResourceRegistry.groupManager.add(arrow, "gp_spell");
        ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_shoot_sky.mp3");
    }

    private static void launchBombAtTarget(Engine engine, Entity attacker, AttackSkillInfo actionInfo) {
        BattleHelper.playAnimationLooped(attacker, "skill", false, true, 2);
        ActorComponent actorComponent3 = ResourceRegistry.bulletGroup.get(attacker);

        Position attackerPos = ResourceRegistry.positions.get(attacker);
        // Without a live owner only the "skill" animation plays and no bomb is launched.
        if (actorComponent3.owner != null && actorComponent3.owner.isActive()) {
            Entity useTarget = actorComponent3.owner;

            // When fontE is a different live entity, a coin flip may redirect the bomb to it. The
            // final createBombShot argument records whether fontE was the chosen target.
            if (actorComponent3.owner != GameState.fontE && GameState.fontE != null && GameState.fontE.isActive()) {
                if (RandomUtil.randomBoolean()) {
                    useTarget = GameState.fontE;
                }
            }

            Position targetPos = ResourceRegistry.positions.get(useTarget);

            // Horizontal distance is floored at 10, so a target level with or ahead of the
            // attacker still gives a small positive distance. Only the target's y is passed on as
            // the landing height.
            float dx = Math.max(10, attackerPos.x - targetPos.x);
            float dy = targetPos.y;

            float speed = 1000;
            float speedy = -700;
            float G = speedy;
            float baseDamage = actorComponent3.randomSource.get();
            // The base damage plus damageOffset, truncated to int: a base of 12 with an offset
            // of 0.6 gives 12. baseDamage holds the base damage, so this is getBaseDamage without its
            // floor at 0.
            int finalhit = (int) (actorComponent3.damageOffset + baseDamage);

            float originX = attackerPos.x - 20;
            float originY = attackerPos.y - 30;

            // launch angle of a ballistic shot covering dx at the given speed
            float timan = (float) Math.asin(dx * G / (speed * speed));
            if (timan < 0) {
                timan = (3.1415927f - timan) / 2;
            }

            // The bomb starts 20 left of and 30 below the attacker. It is drawn with a z offset of
            // 270 and grouped in gp_bullet.
            Entity bomberShot = EntityFactory.createSizedSprite(engine, originX, originY, "sprite_bomb", 100, 100, 34);

            Offset offest5 = engine.createComponent(Offset.class);
            offest5.offsetZ = 270;
            bomberShot.addComponent(offest5);

            EntityAttribute myAction2 = engine.createComponent(EntityAttribute.class);
            myAction2.add(PoolFactory
                    .createBombShot(speed, timan, finalhit, speedy, dy, ResourceRegistry.defenderLayer, GameState.fontE == useTarget, "fx_explode1", "sfx_hit_bomb.mp3"));
            bomberShot.addComponent(myAction2);
            ResourceRegistry.groupManager.add(bomberShot, "gp_bullet");
        }
    }

    private static void fireNormalArrow(Engine engine, Entity attacker, AttackSkillInfo actionInfo) {
        ActorComponent actorComponent2 = ResourceRegistry.bulletGroup.get(attacker);


        // One chance roll decides both the animation and whether the arrow deals critical damage,
        // so the visual crit always matches the damage crit.
        boolean emu1 = RandomUtil.randomBooleanWithChance(actorComponent2.getBaseDamage() + actorComponent2.bonusSpeed);
        String anim = emu1 ? actorComponent2.attackAnimation : actorComponent2.attackNames.get(RandomUtil.randomInt(actorComponent2.attackNames.size - 1));
        BattleHelper.playAnimationLooped(attacker, anim, false, true, 1.0f);
        Position attackerPos = ResourceRegistry.positions.get(attacker);
        if (actorComponent2.owner != null && actorComponent2.owner.isActive()) {
            Entity useTarget = actorComponent2.owner;

            // As with the bomb, this switches to fontE only when it is a different, live entity.
            if (actorComponent2.owner != GameState.fontE && GameState.fontE != null && GameState.fontE.isActive()) {
                if (RandomUtil.randomBoolean()) {
                    useTarget = GameState.fontE;
                }
            }

            Position targetPos = ResourceRegistry.positions.get(useTarget);

            float dx = Math.max(10, attackerPos.x - targetPos.x);
            float dy = targetPos.y;

            float speed = 1000;
            float speedy = -700;
            float G = speedy;
            float baseDamage = actorComponent2.randomSource.get();
            int finalhit = (int) (actorComponent2.damageOffset + baseDamage);

            if (emu1) {
                float bonus = 1 + actorComponent2.getCritBonus();
                // The compound assignment narrows the product back to int. A hit of 10 with
                // critBonus 0.5 and critMultiplier 0.5 becomes 10 × 2 = 20.
                finalhit *= (bonus + actorComponent2.critMultiplier);
            }
            float originX = attackerPos.x;
            float originY = attackerPos.y;

            // launch angle of a ballistic shot covering dx at the given speed
            float timan = (float) Math.asin(dx * G / (speed * speed));
            if (timan < 0) {
                timan = (3.1415927f - timan) / 2;
            }

            Entity bomberShot = EntityFactory.createSizedSprite(engine, originX, originY, "normal_arrow", 68, 19, 34);
            Offset offest52 = engine.createComponent(Offset.class);
            bomberShot.addComponent(offest52);
            SpeedComponent speedco = engine.createComponent(SpeedComponent.class);
            speedco.speed = 180;
            bomberShot.addComponent(speedco);

            EntityAttribute myAction2 = engine.createComponent(EntityAttribute.class);
            myAction2.add(PoolFactory
                    .createBombShot(speed, timan, finalhit, speedy, dy, ResourceRegistry.defenderLayer, GameState.fontE == useTarget, "fx_explode1", "sfx_hit_bomb.mp3"));
            bomberShot.addComponent(myAction2);
            ResourceRegistry.groupManager.add(bomberShot, "gp_bullet");
        }
    }


    private static void playGriffinAttack(Engine engine, Entity attacker, AttackSkillInfo actionInfo) {
        // Used for type 12. It always plays the critical animation and sound, with no range check
        // and no damage.
        BattleHelper.playAnimationLooped(attacker, "attack_cri", false, true, 2);
        ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_griffin_attack.mp3");
    }


    private static void performCriticalStrike(Engine engine, Entity attacker, AttackSkillInfo actionInfo) {
        ActorComponent actorComponent2 = ResourceRegistry.bulletGroup.get(attacker);

        ImmutableBag<Entity> defendersTarc = ResourceRegistry.defenderLayer;
        Position position2 = ResourceRegistry.positions.get(attacker);
        float targetClosest2 = Float.MAX_VALUE;
        for (int i = 0, mx = defendersTarc.size(); i < mx; i++) {
            Entity entity = defendersTarc.get(i);
            Position pos = ResourceRegistry.positions.get(entity);
            // Signed x distance as elsewhere, so a defender ahead of the attacker counts as near
            // and an empty layer means the far branch.
            targetClosest2 = Math.min(position2.x - pos.x, targetClosest2);
        }

        // trigger melee
        if (targetClosest2 < 350) {

            float baseDamage = actorComponent2.randomSource.get();
            // The hit is truncated to an int, then scaled by 1 + critBonus and truncated again. A
            // value of 20 with critBonus 0.5 gives 30, which the snowball carries from 100 above
            // the attacker.
            float finalhit = (int) (actorComponent2.damageOffset + baseDamage);
            long finalhits = (int) (finalhit * (1 + actorComponent2.getCritBonus()));
            EntityFactory.createSnowballBig(engine, position2.x, position2.y + 100, finalhits);


            BattleHelper.playAnimationLooped(attacker, "attack_cri", false, true, 2);
        } else {
            // When no defender is near, activeTarget is set to 6 and the normal random attack
            // animation plays instead.
            actorComponent2.activeTarget = 6;
            playRandomAnimation(engine, attacker, actionInfo);
        }
    }

    private static void castGroundSpell(Engine engine, Entity attacker, AttackSkillInfo actionInfo) {
        if (SkillEffects.isInMeleeRange(attacker)) {
            Position position = ResourceRegistry.positions.get(attacker);
            // The spell is centred 100 below and 100 left of the attacker. It gets radius paramI1,
            // paramF1 and float damage of rolled × damage / 100.
            float spellX = position.x - 100;
            float spellY = position.y - 100;
            ActorComponent actorComponent2 = ResourceRegistry.bulletGroup.get(attacker);
            float spellDamage = ResourceRegistry.bulletGroup.get(attacker).getRolledDamage() * actionInfo.damage / 100.0f;
            Entity spell = UiUtils.addToEngine(engine, PoolFactory.createGroundSpell(spellX, spellY, actionInfo.paramI1, actionInfo.paramF1, spellDamage, ResourceRegistry.defenderLayer));
            ResourceRegistry.groupManager.add(spell, "gp_spell");
            // playAttackAnimation repeats the melee check and always sets the multiplier to 0.1
            // afterwards.
            playAttackAnimation(engine, attacker, actionInfo, actorComponent2, "attack_cri");
        }
    }


    private static void applyRandomAttack(Engine engine, Entity attacker, AttackSkillInfo actionInfo) {

        EntityAttribute attrs = ResourceRegistry.attributes.get(attacker);
        // The random strike action is added only when no WhirlwindAction is running. It picks from
        // the three listed animations with the fixed values 1, 0.8 and 250.
        if (!attrs.hasAction(WhirlwindAction.typeId)) {
            attrs.add(PoolFactory.createRandomStrike(1, .8f, 250, new String[]{"attack1", "attack2", "attack_cri"}));
        }


    }

    private static void playKingkongAttack(Engine engine, Entity attacker, AttackSkillInfo actionInfo) {
        // Outside melee range nothing happens and the multiplier set by applySkill stays at 3.
        if (SkillEffects.isInMeleeRange(attacker)) {
            ActorComponent actorComponent2 = ResourceRegistry.bulletGroup.get(attacker);

            ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_kingkong_a1.mp3");
            playAttackAnimation(engine, attacker, actionInfo, actorComponent2, "attack_cri");
        }
    }

    private static void playRandomAnimation(Engine engine, Entity attacker, AttackSkillInfo actionInfo) {
        ActorComponent actorComponent2 = ResourceRegistry.bulletGroup.get(attacker);
        // Nothing plays when the actor has no owner. The chance for the main attack animation is
        // base damage plus bonusSpeed.
        if (actorComponent2.owner != null) {
            boolean emu2 = RandomUtil.randomBooleanWithChance(actorComponent2.getBaseDamage() + actorComponent2.bonusSpeed);
            String anim = emu2 ? actorComponent2.attackAnimation : actorComponent2.attackNames.get(RandomUtil.randomInt(actorComponent2.attackNames.size - 1));
            BattleHelper.playAnimationLooped(attacker, anim, false, true, 2);
        }

    }

    private static void triggerCounterAttack(Engine engine, Entity attacker, AttackSkillInfo actionInfo) {
        ActorComponent actorComponent2 = ResourceRegistry.bulletGroup.get(attacker);
        // The multiplier is cleared before the owner check, so it becomes 0 even when no bullet is
        // fired.
        actorComponent2.setMultiplier(0);
        if (actorComponent2.owner != null) {

            // Unlike the other helpers, this call passes false as the fourth flag to
            // playAnimationLooped.
            BattleHelper.playAnimationLooped(attacker, actorComponent2.attackNames.get(RandomUtil.randomInt(actorComponent2.attackNames.size - 1)), false, false, 2);


            Position pos = ResourceRegistry.positions.get(attacker);
            long dmg = (long) (actorComponent2.getRolledDamage());

            AnimationComponent animationComponent = ResourceRegistry.dropGroup.get(attacker);
            // The crit chance here uses base damage alone, without the bonusSpeed that the
            // animation rolls add.
            boolean shouldcri = RandomUtil.randomBooleanWithChance(actorComponent2.getBaseDamage());
            if (shouldcri) {
                // The compound assignment narrows the sum back to long. The added amount is the
                // base damage times the crit bonus, without the damageOffset that dmg carries.
                dmg += actorComponent2.randomSource.get() * actorComponent2.getCritBonus();
            }

            // The bullet starts half the attacker's animation width plus 10 to its left. Its data
            // comes from GameProfile.bullets by paramI1, and it carries the crit flag for display.
            EntityFactory.createEnemyBullet(engine, pos.x - animationComponent.width / 2 - 10, pos.y,
                    ServiceLocator.getInjector().getInstance(GameProfile.class).bullets.get(actionInfo.paramI1), dmg, actorComponent2.hitCount, shouldcri);

        }
    }


    private static void applyDelayedAttack(Engine engine, Entity attacker, AttackSkillInfo mec) {
        float size22 = mec.paramI1;
        float burnTimer = mec.paramF1;
        float pushRange = mec.paramI2;
        // Damage is one and a half times the current income, using integer division: income 7
        // gives 21 / 2 = 10. The ring is added without a hasAction guard and hits the alien layer
        // with radius paramI1, timer paramF1 and push range paramI2.
        long dmgval = (ServiceLocator.getInjector().getInstance(BattleState.class).getIncome() * 3) / 2;
        EntityAttribute noz = ResourceRegistry.attributes.get(attacker);
        noz.add(PoolFactory.createRing(size22, burnTimer, pushRange, dmgval, ResourceRegistry.alienLayer));
    }


    /**
     * The method needs a last target in the alien layer and a bullet entry for paramI1, and
     * returns quietly without either. Damage is actionInfo.damage times twice the bonus income:
     * damage 3 and bonus 50 give 300. The homing missile is steered towards the target's current
     * position over 0.1 and grouped as a bullet. The launch sound always plays, and a coin flip
     * adds a second attack sound.
     */
    static void castGoddessFirebomb(Engine engine, Entity attacker, AttackSkillInfo actionInfo) {
        Entity targetBurst = BattleHelper.getLastTarget(ResourceRegistry.alienLayer);
        if (targetBurst == null) {
            return;
        }
        BulletData bullet = ServiceLocator.getInjector().getInstance(GameProfile.class).bullets.get(actionInfo.paramI1);
        if (bullet == null) {
            return;
        }

        Position positionThis = ResourceRegistry.positions.get(targetBurst);
        Position myPosition = ResourceRegistry.positions.get(attacker);
        Entity def = null;


        long investPower = 2 * ServiceLocator.getInjector().getInstance(BattleState.class).getBonusIncome();
        long finatDamage = actionInfo.damage * investPower;
        def = EntityFactory.createHomingMissile(engine, bullet, myPosition.x, myPosition.y, finatDamage, targetBurst, 3);

        ResourceRegistry.followerMapper.get(def).moveTo(positionThis.x, positionThis.y, .1f);
        ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_launch_goddess_firebomb.mp3");

        ResourceRegistry.groupManager.add(def, "gp_bullet");
        if (MathUtils.randomBoolean()) {
            ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_goddess_attack.mp3");
        }
    }
}
