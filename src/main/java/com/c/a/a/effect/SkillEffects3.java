/*
 * Runs the swordsman skill actions for an actor entity, choosing the behaviour from `skill.type`.
 * `startSkillAttack` is the opening phase: it checks range, lane or clone conditions, then queues
 * an animation or special action on the entity, spawns falling or striking effect entities, or
 * falls back to a default attack through `beginSkill`. `castSkill` is the hit phase: it finds
 * enemies in the actor's lane, tests them against a horizontal window, queues damage events, rolls
 * drop and heal bonuses, and spawns projectiles, clones and sprites. Both methods read the upgrade
 * grade from `skill.offsetX` and scale damage by the shared modifiers `BattleState`.
 * `applyStatusEffect` is a separate helper that adds one status action per entity.
 */
package com.c.a.a.effect;

import com.ecs.Engine;
import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.Pools;
import com.c.a.a.actions.CloneSkill;
import com.c.a.a.actions.DelayedReset;
import com.c.a.a.actions.DownThrustSkill;
import com.c.a.a.actions.PoolFactory;
import com.c.a.a.actions.RushSkill;
import com.c.a.a.actions.TitansSkill;
import com.c.a.a.actions.WhirlwindSkill;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.battle.BattleState;
import com.c.a.a.buff.ActionFactory;
import com.game.defense.core.component.ActorComponent;
import com.game.defense.core.component.AnimationComponent;
import com.game.defense.core.component.MoveComponent;
import com.c.a.a.assets.GameController;
import com.game.data.AttackSkillInfo;
import com.game.data.TalentInfo;
import com.c.a.a.system.MessageEvent;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.motion.EntityAttribute;
import com.privodex.game.motion.MotionComponent;
import com.privodex.game.motion.Position;
import com.privodex.game.security.ObfuscatedInt;
import com.privodex.game.security.RandomUtil;
import com.privodex.game.security.UiUtils;
import com.privodex.game.system.EventDispatchSystem;

/**
 * 动作具体执行效果，不同技能对应不同效果
 * 以及技能执行效果
 */
public class SkillEffects3 {

    /**
     * Adds a melee or ranged status action only when the entity's attribute list has no
     * `DelayedReset` action, so repeated calls while one is pending do not stack duplicates.
     */
    public static void applyStatusEffect(Entity owner, boolean melee) {

        EntityAttribute attributes = ResourceRegistry.attributes.get(owner);

        if (!attributes.hasAction(DelayedReset.typeId)) {
            attributes.add(PoolFactory.createStatus(melee));
        }
    }

    /**
     * Default attack used when a chosen skill cannot run. It takes attack skill index 1 from the
     * profile, records that skill's id in the entity's bullet-group `ActorComponent`, and hands
     * the rest to `SkillEffects2.applySkill`. `startSkillAttack` calls it when the entity is out
     * of melee range, when three clones already exist, or when the owner is outside the rush
     * distance band.
     */
    private static void beginSkill(Engine engine, Entity entity) {
        AttackSkillInfo skillInfo = ServiceLocator.injector().getInstance(GameProfile.class).attackSkills.get(1);
        ActorComponent bulletActor = ResourceRegistry.bulletGroup.get(entity);
        bulletActor.activeTarget = skillInfo.id;
        SkillEffects2.applySkill(engine, entity, skillInfo);
    }

    /**
     * Hit phase of a skill. Every branch that deals damage uses base × `skill.damage`/100 × (1 +
     * `damageUp`), truncated to long. For example, 1000 base, damage 150 and `damageUp` 0.2 give
     * 1000 × 1.5 × 1.2 = 1800. The multiplier is set to 0.3 before the switch, so this also
     * happens for unknown types.
     */
    public static void castSkill(Engine engine, Entity entity, ActorComponent actor, AttackSkillInfo skill) {
        actor.setMultiplier(0.3f);
        // Grade is the integer part of `offsetX`. Grade 3 and above switches to upgraded visuals
        // or extra hits in several branches.
        int grade = (int) skill.offsetX;
        BattleState state = ServiceLocator.injector().getInstance(BattleState.class);
        // Two different `BattleState` types are used. `state` only supplies `isWave`, while
        // `modifiers` supplies `damageUp`, `comboRate` and `comboDecay`.
        com.game.battle.BattleState modifiers = ServiceLocator.injector().getInstance(com.game.battle.BattleState.class);
        switch (skill.type) {
            case 2101:
                Position entityPos = ResourceRegistry.positions.get(entity);
                AnimationComponent entityKeyFrame = ResourceRegistry.dropGroup.get(entity);
                // Damage is computed once per cast, so every enemy hit in this branch takes the
                // same amount.
                long finalDamage = (long) (actor.getFinalDamage() * (skill.damage / 100.0f) * (1 + modifiers.damageUp));
                // Only enemies in the actor's lane (`hitCount`) are candidates. The window test
                // below narrows them by x.
                ImmutableBag<Entity> inRange = BattleHelper.getLineTargets(actor.hitCount);
                EventDispatchSystem eventSystem = engine.getSystem(EventDispatchSystem.class);
                // The window starts at the entity's x and extends `paramI2` forward. When the
                // sprite is flipped, both edges shift back by `paramI2`. For example, with x=500
                // and `paramI2`=200 the window is [500,700] unflipped and [300,500] flipped.
                float minX = entityPos.x;
                float maxX = (entityPos.x + skill.paramI2);
                if (entityKeyFrame.flipX) {
                    minX -= skill.paramI2;
                    maxX -= skill.paramI2;
                }
                for (int i = 0, s = inRange.size(); i < s; i++) {
                    Entity enemy = inRange.get(i);
                    Position enemyPos = ResourceRegistry.positions.get(enemy);
                    AnimationComponent ekf = ResourceRegistry.dropGroup.get(enemy);
                    // An enemy spans half its width on each side of its x. The overlap test
                    // includes the edges, so an enemy at x=720 with width 60 spans [690,750] and
                    // is hit by a window ending at 700.
                    float enemyL = enemyPos.x - ekf.width / 2;
                    float enemyR = enemyPos.x + ekf.width / 2;
                    if (enemyL <= maxX && enemyR >= minX) {
                        MessageEvent event = MessageEvent.of(4);
                        event.set(entity, enemy, finalDamage, 2);
                        // Damage is queued on the `EventDispatchSystem`, not applied inline. The
                        // caster is passed as the source.
                        eventSystem.enqueue(event);
                        if (state.isWave) {
                            // The drop roll only happens during a wave, and only when `comboRate`
                            // is positive, which skips the random call at zero chance. A success
                            // spawns item 1011 at the enemy and plays the coin sound.
                            if (modifiers.comboRate > 0 && RandomUtil.randomBooleanWithChance(modifiers.comboRate)) {
                                GameProfile profile = ServiceLocator.injector().getInstance(GameProfile.class);
                                EntityFactory.createGemDrop(engine, enemyPos.x, enemyPos.y, profile.items.get(1011), true);
                                ServiceLocator.injector().getInstance(MusicManager.class).playSound("sfx_beat_coin.mp3");
                            }
                        }
                        // The heal roll has no wave check. On success it spawns heal sprites worth
                        // half the hit damage, for example 900 from an 1800 hit.
                        if (modifiers.comboDecay > 0 && RandomUtil.randomBooleanWithChance(modifiers.comboDecay)) {
                            BattleHelper.spawnHealSprites(engine, enemyPos.x, enemyPos.y, finalDamage / 2);
                        }
                        // Only enemies strictly to the right of the caster are shaken, whatever
                        // the facing. With a flipped window, enemies on the left take damage but
                        // do not shake.
                        if (enemyPos.x > entityPos.x) {
                            BattleHelper.applyShakeMotion(engine, enemy, skill.paramI1, 0.05f);
                        }
                    }
                }
                ServiceLocator.injector().getInstance(MusicManager.class).playSound("sfx_sword_strike_ground.mp3");
                break;
            case 2103:
                Position pos = ResourceRegistry.positions.get(entity);
                AnimationComponent kf = ResourceRegistry.dropGroup.get(entity);
                // The strike centre sits 180 ahead of the entity in its facing direction. The base
                // width is 260, and grade 3 or above adds 400 plus a second fire sprite 180
                // further ahead. At x=400 unflipped, `midX` is 580, so the hit range is [450,710],
                // or [250,910] when upgraded.
                float midX = pos.x + (kf.flipX ? -180 : 180);
                float y = pos.y + 30;
                float rWidth = 260;
                if (grade >= 3) {
                    rWidth += 400;
                    EntityFactory.createInterpolatedSprite(engine, midX, y, "fire_x", 250, 255, 34, 0.1f, 0.2f, null);
                    if (kf.flipX) {
                        EntityFactory.createInterpolatedSprite(engine, midX - 180, y, "fire_x", 250, 255, 34, 0.1f, 0.2f, null);
                    } else {
                        EntityFactory.createInterpolatedSprite(engine, midX + 180, y, "fire_x", 250, 255, 34, 0.1f, 0.2f, null);
                    }
                } else {
                    EntityFactory.createInterpolatedSprite(engine, midX, y, "fire_x", 250, 255, 34, 0.1f, 0.2f, null);
                }
                float rXl = midX - rWidth / 2;
                float rXr = midX + rWidth / 2;
                // `inRange` and `eventSystem` were declared in the 2101 case and are reassigned
                // here. All switch cases share one block scope, and each is assigned before use,
                // so no value carries over between cases.
                inRange = BattleHelper.getLineTargets(actor.hitCount);
                eventSystem = engine.getSystem(EventDispatchSystem.class);
                // This branch uses the rolled damage, where 2101, 2104, 2106 and 2111 use the
                // final damage.
                long damage = (long) (actor.getRolledDamage() * (skill.damage / 100.0f) * (1 + modifiers.damageUp));
                final float speed = skill.paramF1;
                for (int i = 0, s = inRange.size(); i < s; i++) {
                    Entity enemy = inRange.get(i);
                    Position enemyPos = ResourceRegistry.positions.get(enemy);
                    AnimationComponent ekf = ResourceRegistry.dropGroup.get(enemy);
                    float enemyL = enemyPos.x - ekf.width / 2;
                    // The enemy's left and right edges are passed as its span. Unlike 2101, the
                    // bonus rolls run before the damage event is queued.
                    if (UiUtils.inRange(rXl, rXr, enemyL, enemyL + ekf.width)) {
                        if (state.isWave) {
                            if (modifiers.comboRate > 0 && RandomUtil.randomBooleanWithChance(modifiers.comboRate)) {
                                GameProfile profile = ServiceLocator.injector().getInstance(GameProfile.class);
                                EntityFactory.createGemDrop(engine, enemyPos.x, enemyPos.y, profile.items.get(1011), true);
                                ServiceLocator.injector().getInstance(MusicManager.class).playSound("sfx_beat_coin.mp3");
                            }
                        }
                        if (modifiers.comboDecay > 0 && RandomUtil.randomBooleanWithChance(modifiers.comboDecay)) {
                            BattleHelper.spawnHealSprites(engine, enemyPos.x, enemyPos.y, damage / 2);
                        }
                        MessageEvent event = MessageEvent.of(4);
                        event.set(entity, enemy, damage, 2);
                        eventSystem.enqueue(event);
                        // Each hit enemy also gets a move effect at speed `paramF1`, anchored at
                        // half its height.
                        BattleHelper.applyMoveEffect(engine, enemy, speed, 0, ekf.height / 2);
                    }
                }
                // Event 1021 is posted once after the loop, even when no enemy was hit.
                ServiceLocator.injector().getInstance(EventBus.class).post(1021, null);
                break;
            case 2104:
                Position actorPos = ResourceRegistry.positions.get(entity);
                AnimationComponent ab = ResourceRegistry.dropGroup.get(entity);
                // The owner takes the full hit directly with a null source and a final argument of
                // 1, but only when it exists and is still active. The spell charge below is
                // spawned either way.
                long mainDamage = (long) (actor.getFinalDamage() * (skill.damage / 100.0f) * (1 + modifiers.damageUp));
                if (actor.owner != null && actor.owner.isActive()) {
                    Position mainPos = ResourceRegistry.positions.get(actor.owner);
                    MessageEvent event = MessageEvent.of(4);
                    event.set(null, actor.owner, mainDamage, 1);
                    engine.getSystem(EventDispatchSystem.class).enqueue(event);
                    if (state.isWave) {
                        if (modifiers.comboRate > 0 && RandomUtil.randomBooleanWithChance(modifiers.comboRate)) {
                            GameProfile profile = ServiceLocator.injector().getInstance(GameProfile.class);
                            EntityFactory.createGemDrop(engine, mainPos.x, mainPos.y, profile.items.get(1011), true);
                            ServiceLocator.injector().getInstance(MusicManager.class).playSound("sfx_beat_coin.mp3");
                        }
                    }
                    if (modifiers.comboDecay > 0 && RandomUtil.randomBooleanWithChance(modifiers.comboDecay)) {
                        BattleHelper.spawnHealSprites(engine, mainPos.x, mainPos.y, mainDamage / 2);
                    }
                }
                float spellSpeed = skill.paramF2;
                // The charge deals a fifth of the main damage using integer division: 1803 / 5 =
                // 360.
                long spellDamage = mainDamage / 5;
                float spellLiveTime = skill.paramF1;
                float spellRange = skill.paramI1;
                float spellX;
                // The charge covers `spellRange` starting behind the entity when flipped, or a
                // quarter range ahead when not. At x=500 with range 400, that is [100,500] flipped
                // and [600,1000] unflipped.
                if (ab.flipX) {
                    spellX = actorPos.x - spellRange;
                } else {
                    spellX = actorPos.x + spellRange / 4;
                }
                int upgradeFlag = grade >= 3 ? 1 : 0;
                // The charge receives the lane's targets in two forms, by index and as a bag, plus
                // the lane itself and a 0/1 flag for grade 3 and above.
                Entity spellCharge = UiUtils.spawnEffect(engine, PoolFactory.createSpellCharge(spellX, spellX + spellRange,
                        BattleHelper.getLineTargetsByIndex(actor.hitCount),
                        spellSpeed, spellDamage, spellLiveTime,
                        BattleHelper.getLineTargets(actor.hitCount), actor.hitCount, upgradeFlag));
                ResourceRegistry.groupManager.add(spellCharge, "gp_spell");
                break;
            case 2105:
                float amp = skill.paramI1;
                // `paramI2` is given in hundredths, so 150 becomes 1.5.
                float startTime = skill.paramI2 / 100f;
                BattleHelper.playSkillEffect(engine, entity, ActionFactory.create(amp, skill.paramF1, skill.paramF2, grade >= 3, startTime));
                // An existing `MotionComponent` is reused. When none exists, one is created and
                // added, and `changedInWorld` is called so the world sees the entity's new
                // composition.
                MotionComponent motionComponent = ResourceRegistry.motions.getSafe(entity);
                if (motionComponent == null) {
                    motionComponent = engine.createComponent(MotionComponent.class);
                    entity.addComponent(motionComponent).changedInWorld();
                }
                // Every field is overwritten on each cast, so state left by an earlier cast does
                // not leak into this one.
                motionComponent.offset = 0;
                motionComponent.enabled = true;
                motionComponent.duration = 0.6f;
                motionComponent.tint.set(Color.valueOf("991515"));
                motionComponent.layer = 1001;
                motionComponent.amplitude = amp;
                break;
            case 2106:
                Position position = ResourceRegistry.positions.get(entity);
                boolean isSuperGrade = grade >= 3;
                long iDamage = (long) (actor.getFinalDamage() * (skill.damage / 100.0f) * (1 + modifiers.damageUp));
                int times = skill.paramI1;
                AnimationComponent keyFrames = ResourceRegistry.dropGroup.get(entity);
                String sprite;
                int w, h;
                // Grade 3 and above switches to the golden blade sprite and its own size.
                if (isSuperGrade) {
                    sprite = "sprite_blade_golden";
                    w = 159;
                    h = 172;
                } else {
                    sprite = "sprite_curve_blade";
                    w = 189;
                    h = 150;
                }
                // The blade appears 30 ahead of the entity. Its sprite flip is the inverse of the
                // entity's flip so it faces the direction of travel.
                float spellDeltaX = keyFrames.flipX ? -30 : 30;
                Entity blade = EntityFactory.createSizedSprite(engine, position.x + spellDeltaX, position.y, sprite, w, h, 34);
                ResourceRegistry.sprites.get(blade).flipX = !keyFrames.flipX;
                MoveComponent mc = engine.createComponent(MoveComponent.class);
                mc.direction = 5;
                mc.duration = 0.1f;
                mc.distance = 0.1f;
                blade.addComponent(mc);
                // The blade gets its own attribute list. Its move action travels at ±950 by
                // facing, hits the lane's target group `paramI1` times, and turns on its extra
                // flag only at grade 4 and above, a higher bar than the grade-3 sprite switch.
                EntityAttribute attributes = engine.createComponent(EntityAttribute.class);
                attributes.add(PoolFactory.createBladeMove(
                        keyFrames.flipX ? -950 : 950, //speedX
                        iDamage,  //damage
                        BattleHelper.getTargetGroup(actor.hitCount),
                        times,
                        grade >= 4
                ));
                blade.addComponent(attributes);
                ResourceRegistry.groupManager.add(blade, "gp_spell");
                ServiceLocator.injector().getInstance(MusicManager.class).playSound("sfx_sword_strike_ground.mp3");
                break;
            case 2107:
                Position swPos = ResourceRegistry.positions.get(entity);
                // The pooled array is cleared because a freed `IntArray` keeps its contents, so an
                // obtained one may hold lanes from an earlier cast.
                IntArray backup = Pools.obtain(IntArray.class);
                backup.clear();
                // Candidate lanes for clones are 1, 3 and 2.
                backup.addAll(new int[]{1, 3, 2});
                ImmutableBag<Entity> swDissectors = ResourceRegistry.swCloneLayer;
                // drop the lanes already taken by a clone
                for (int i = 0, c = swDissectors.size(); i < c; i++) {
                    Entity clone = swDissectors.get(i);
                    CloneSkill monster = (CloneSkill) BattleHelper.findTargetByMonster(clone, CloneSkill.typeId);
                    if (monster != null) {
                        backup.removeValue(monster.lane);
                    }
                }
                // If every lane already has a clone, nothing is spawned, but the array is still
                // returned to the pool below.
                if (backup.size > 0) {
                    final int index = actor.hitCount;
                    int next = index;
                    // The actor's own lane is removed first, so a clone prefers another free lane.
                    // If no other lane is free, `next` keeps the actor's own lane. For example,
                    // with a clone in lane 3 and the actor in lane 1, the only remaining choice is
                    // lane 2.
                    backup.removeValue(next);
                    if (backup.size > 0) {
                        next = backup.get(RandomUtil.randomInt(backup.size - 1));
                    }
                    long cloneDamage = (long) (actor.getRolledDamage() * (skill.damage / 100.0f) * (1 + modifiers.damageUp));
                    float lineHeight = skill.paramF1;
                    float cloneLiveTime = skill.paramI2;
                    float cloneSpeed = skill.paramF2;
                    EntityFactory.createCloneSpell(engine, next, swPos.x, cloneDamage, lineHeight, cloneLiveTime, cloneSpeed);
                    // Grade 3 and above adds a second clone in the first lane still free after
                    // removing the one just used. If the first clone took the actor's own lane,
                    // the array is already empty and no second clone appears.
                    if (grade >= 3) {
                        backup.removeValue(next);
                        if (backup.size > 0) {
                            next = backup.get(0);
                            EntityFactory.createCloneSpell(engine, next, swPos.x, cloneDamage, lineHeight, cloneLiveTime, cloneSpeed);
                        }
                    }
                }
                // Freed on every path, since each `break` in this case comes after this line.
                Pools.free(backup);
                break;
            case 2110:
                AnimationComponent gkf = ResourceRegistry.dropGroup.get(entity);
                // `amp` and `startTime` reuse the variables declared in case 2105. Here
                // `startTime` is taken from `paramI2` without dividing by 100.
                amp = skill.paramI1;
                // The duration is negative and scales with the entity's height: a height of 200
                // gives -80.
                final float duration = gkf.height * -0.4f;
                startTime = skill.paramI2;
                final float particleLife = skill.paramF1;
                BattleHelper.playSkillEffect(engine, entity, ActionFactory.create(amp, 6, duration, startTime, particleLife, grade));
                break;
            case 2111:
                Position gcPos = ResourceRegistry.positions.get(entity);
                AnimationComponent gkf1 = ResourceRegistry.dropGroup.get(entity);
                long gDamage = (long) (actor.getFinalDamage() * (skill.damage / 100.0f) * (1 + modifiers.damageUp));
                inRange = BattleHelper.getLineTargets(actor.hitCount);
                eventSystem = engine.getSystem(EventDispatchSystem.class);
                int distance = skill.paramI1;
                // Same window rule as 2101, with width `paramI1`. At x=300 with distance 250, the
                // window is [300,550] unflipped and [50,300] flipped.
                float attackL = gcPos.x;
                float attackR = gcPos.x + distance;
                if (gkf1.flipX) {
                    attackL -= distance;
                    attackR -= distance;
                }
                for (int i = 0, s = inRange.size(); i < s; i++) {
                    Entity enemy = inRange.get(i);
                    Position enemyPos = ResourceRegistry.positions.get(enemy);
                    AnimationComponent ekf = ResourceRegistry.dropGroup.get(enemy);
                    float enemyL = enemyPos.x - ekf.width / 2;
                    float enemyR = enemyPos.x + ekf.width / 2;
                    if (enemyL <= attackR && enemyR >= attackL) {
                        if (state.isWave) {
                            if (modifiers.comboRate > 0 && RandomUtil.randomBooleanWithChance(modifiers.comboRate)) {
                                GameProfile profile = ServiceLocator.injector().getInstance(GameProfile.class);
                                EntityFactory.createGemDrop(engine, enemyPos.x, enemyPos.y, profile.items.get(1011), true);
                                ServiceLocator.injector().getInstance(MusicManager.class).playSound("sfx_beat_coin.mp3");
                            }
                        }
                        if (modifiers.comboDecay > 0 && RandomUtil.randomBooleanWithChance(modifiers.comboDecay)) {
                            BattleHelper.spawnHealSprites(engine, enemyPos.x, enemyPos.y, gDamage / 2);
                        }
                        MessageEvent message = MessageEvent.of(4);
                        message.set(entity, enemy, gDamage, 2);
                        eventSystem.enqueue(message);
                    }
                }
                // The hit sprite is placed at the window centre, shifted 50 further in the facing
                // direction and lowered by half the entity's height.
                Entity gEffect = EntityFactory.createInterpolatedSprite(engine,
                        (attackL + attackR) / 2 + (gkf1.flipX ? -50 : 50),
                        gcPos.y - gkf1.height * 0.5f,
                        "groud_hit1",
                        -1, -1, 34, 0.1f, 0.3f, null);
                ServiceLocator.injector().getInstance(MusicManager.class).playSound("sfx_sword_attack4.mp3");
                ServiceLocator.injector().getInstance(EventBus.class).post(1021, null);
                // The yellow tint is applied after creation, so it only changes the colour of the
                // grade 3 and above effect.
                if (grade >= 3) {
                    ResourceRegistry.sprites.get(gEffect).setColor(Color.YELLOW);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opening phase of a skill. Several branches call `setMultiplier(0)` when the skill cannot
     * start, and others fall back to `beginSkill`.
     */
    public static void startSkillAttack(Engine engine, Entity entityId, AttackSkillInfo skill, ActorComponent actor) {
        actor.setMultiplier(0.3f);
        int grade = (int) skill.offsetX;
        float speedScale = ServiceLocator.injector().getInstance(GameController.class).getTimeScale();
        // The speed scale is half the game time scale but never below 1. A time scale of 1 gives 1
        // and a time scale of 4 gives 2. Scaled animations divide their duration and multiply
        // their speed by this value.
        speedScale = Math.max(1, speedScale / 2);
        BattleState state = ServiceLocator.injector().getInstance(BattleState.class);
        com.game.battle.BattleState modifiers = ServiceLocator.injector().getInstance(com.game.battle.BattleState.class);
        switch (skill.type) {
            case 2101:
                if (SkillEffects.isInMeleeRange(entityId)) {
                    Position mainPos = ResourceRegistry.positions.get(actor.owner);
                    Position pos = ResourceRegistry.positions.get(entityId);
                    // The entity turns toward its owner, flipping when the owner is to its left.
                    ResourceRegistry.dropGroup.get(entityId).flipX = mainPos.x < pos.x;
                    EntityAttribute entityAttribute = ResourceRegistry.attributes.get(entityId);
                    entityAttribute.add(PoolFactory.createSkillAction(1 / speedScale, "attack_hit", speedScale, null));
                    ServiceLocator.injector().getInstance(MusicManager.class).playSound("sfx_swordman_strike.mp3");
                    Entity effect = UiUtils.spawnEffect(engine, PoolFactory.createHitBlink(0.4f, null, 0.6f));
                    ResourceRegistry.groupManager.add(effect, "gp_spell");
                    // Grade 3 and above drops a bullet 130 ahead and 60 down, falling from 600
                    // above that point, carrying half the skill damage. For example, rate 1.2,
                    // base 1000 and `damageUp` 0.5 give 1800 damage and a 900 bullet.
                    if (grade >= 3) {
                        float rate = skill.damage / 100f;
                        long damage = (long) ((modifiers.damageUp + 1) * (actor.getFinalDamage() * rate));
                        float x = pos.x;
                        AnimationComponent kf = ResourceRegistry.dropGroup.get(entityId);
                        x += kf.flipX ? -130 : 130;
                        float y = pos.y - 60;
                        Entity dropBullet = UiUtils.spawnEffect(engine, PoolFactory.createDropBullet(
                                x, y + 600, y, 100, 0.2f,
                                6, damage / 2, 2, "sprite_drop_bullet", 18,
                                "fx_explode1", "sfx_explode_short.mp3"
                        ));
                        ResourceRegistry.groupManager.add(dropBullet, "gp_spell");
                    }
                } else {
                    actor.setMultiplier(0);
                }
                break;
            case 2102:
                if (SkillEffects.isInMeleeRange(entityId)) {
                    EntityAttribute attribute = ResourceRegistry.attributes.get(entityId);
                    // The push-back is added only when no `WhirlwindSkill` action is running.
                    // Otherwise the multiplier is zeroed so nothing starts this turn.
                    if (!attribute.hasAction(WhirlwindSkill.typeId)) {
                        float time = skill.paramF1;
                        float height = skill.paramF2;
                        float minSpeed = skill.paramI1;
                        float rate = skill.damage / 100;
                        long damage = (long) ((modifiers.damageUp + 1) * (actor.getRolledDamage() * rate));
                        attribute.add(PoolFactory.createPushBack(time, height, minSpeed, damage, BattleHelper.getTargetGroup(actor.hitCount), grade));
                    } else {
                        actor.setMultiplier(0);
                    }
                } else {
                    beginSkill(engine, entityId);
                }
                break;
            case 2103:
                if (SkillEffects.isInMeleeRange(entityId)) {
                    EntityAttribute attribute = ResourceRegistry.attributes.get(entityId);
                    // The moon attack animation lasts 0.5 at normal speed and is shortened by the
                    // speed scale.
                    attribute.add(PoolFactory.createSkillAction(0.5f / speedScale, "attack_moon", speedScale, null));
                    ServiceLocator.injector().getInstance(MusicManager.class).playSound("sfx_swordman_charge2.mp3");
                } else {
                    beginSkill(engine, entityId);
                }
                break;
            case 2104:
                if (SkillEffects.isInMeleeRange(entityId)) {
                    EntityAttribute attribute = ResourceRegistry.attributes.get(entityId);
                    // Same as 2103 but with the longer 0.8 fire animation. Out of range it zeroes
                    // the multiplier instead of falling back.
                    attribute.add(PoolFactory.createSkillAction(0.8f / speedScale, "attack_fire", speedScale, null));
                    ServiceLocator.injector().getInstance(MusicManager.class).playSound("sfx_swordman_strike.mp3");
                } else {
                    actor.setMultiplier(0);
                }
                break;
            case 2105:
                // There is no range check. The 0.5 duration and speed 2 are fixed and ignore the
                // speed scale.
                EntityAttribute attribute = ResourceRegistry.attributes.get(entityId);
                attribute.add(PoolFactory.createSkillAction(0.5f, "skill", 2, null));
                Position pos = ResourceRegistry.positions.get(entityId);
                EntityFactory.createInterpolatedSprite(engine, pos.x, pos.y, "fx_golden_star", 180, 180, 34, 0.15f, 0.4f, null);
                ServiceLocator.injector().getInstance(MusicManager.class).playSound("sfx_swordman_titans.mp3");
                break;
            case 2106:
                EntityAttribute cri = ResourceRegistry.attributes.get(entityId);
                cri.add(PoolFactory.createSkillAction(0.5f / speedScale, "attack_cri", speedScale, null));
                break;
            case 2107:
                // With three or more clones present, the default attack runs instead. Otherwise
                // the clone animation starts and the multiplier is zeroed in the same branch.
                if (ResourceRegistry.swCloneLayer.size() >= 3) {
                    beginSkill(engine, entityId);
                } else {
                    if (ResourceRegistry.swCloneLayer.size() < 3) {
                        attribute = ResourceRegistry.attributes.get(entityId);
                        attribute.add(PoolFactory.createSkillAction(0.7f, "skill", 1, null));
                        pos = ResourceRegistry.positions.get(entityId);
                        EntityFactory.createInterpolatedSprite(engine, pos.x, pos.y, "fx_golden_star", 180, 180, 34, 0.15f, 0.4f, null);
                    }
                    actor.setMultiplier(0);
                }
                break;
            case 2108:
                // An active owner is required, because its position and lane are read below.
                if (actor.owner == null || !actor.owner.isActive()) {
                    actor.setMultiplier(0);
                    break;
                }
                pos = ResourceRegistry.positions.get(entityId);
                Position mainPos = ResourceRegistry.positions.get(actor.owner);
                float rangeMaxX = skill.paramI1;
                float rangeMinX = skill.paramI2;
                float dist = Math.abs(pos.x - mainPos.x);
                // A rush starts only when the distance lies strictly between `paramI2` and
                // `paramI1`. With 600 and 100, a distance of 350 rushes, while 600 or 100 fall
                // back to the default attack.
                if (dist >= rangeMaxX || dist <= rangeMinX) {
                    beginSkill(engine, entityId);
                    break;
                }
                // only rush when the target shares this lane or sits in lane 0
                ActorComponent ownTargetRef = ResourceRegistry.bulletGroup.get(actor.owner);
                if (actor.hitCount == ownTargetRef.hitCount || ownTargetRef.hitCount == 0) {
                    attribute = ResourceRegistry.attributes.get(entityId);
                    if (!attribute.hasAction(RushSkill.typeId)) {
                        // The offset from the owner is (`paramF1` + 0.3) × the owner's `hitTotal`.
                        // It is kept whole and negated on the owner's left, and halved on its
                        // right. The target x is then clamped to [300,1000]. For example,
                        // `paramF1` 0.5 and `hitTotal` 200 give 160. With the owner at 400, the
                        // left side gives 240, clamped to 300, and the right side gives 480.
                        float itemSize = ownTargetRef.hitTotal;
                        float distance = (skill.paramF1 + 0.3f) * itemSize;
                        if (pos.x < mainPos.x) {
                            distance *= -1f;
                        } else {
                            distance *= 0.5f;
                        }
                        float x = MathUtils.clamp(mainPos.x + distance, 300, 1000);
                        float rate = skill.damage / 100f;
                        long damage = (long) ((modifiers.damageUp + 1) * (actor.getFinalDamage() * rate));
                        // The pull is skipped while a `RushSkill` action is already on the entity.
                        attribute.add(PoolFactory.createPullTarget(x, pos.y, skill.paramF1, damage, actor.hitCount, grade));
                    }
                }
                break;
            case 2109:
                if (SkillEffects.isInMeleeRange(entityId)) {
                    attribute = ResourceRegistry.attributes.get(entityId);
                    attribute.add(PoolFactory.createSkillAction(0.5f, "attack_jump", 1.2f, null));
                    mainPos = ResourceRegistry.positions.get(actor.owner);
                    pos = ResourceRegistry.positions.get(entityId);
                    AnimationComponent kf = ResourceRegistry.dropGroup.get(entityId);
                    kf.flipX = mainPos.x < pos.x;
                    float x = pos.x + (kf.flipX ? -200 : 200);
                    float y = pos.y - 70;
                    // The strike sprite starts 1000 above its landing point, 200 ahead and 70
                    // down. Its own attribute list moves it to the landing point and deals
                    // crit-based damage within `paramI1`.
                    float yAbyss = y + 1000;
                    float bulletVel = skill.paramF1;
                    float rate = skill.damage / 100;
                    long damage = (long) ((modifiers.damageUp + 1) * (actor.getCritDamage() * rate));
                    float bombRadius = skill.paramI1;
                    Entity comboEffect = EntityFactory.createSizedSprite(engine, x, yAbyss, "combine_critical_hit", 300, 403, 18);
                    attribute = engine.createComponent(EntityAttribute.class);
                    attribute.add(PoolFactory.createComboStrike(0.45f, x, yAbyss, x, y, damage, bombRadius, 2, bulletVel));
                    comboEffect.addComponent(attribute);
                    // The grade-3+ drop uses (grade − 2) × 3 for its sixth argument, so grade 3
                    // gives 3 and grade 4 gives 6, and it carries half the strike damage.
                    if (grade >= 3) {
                        Entity bombEffect = UiUtils.spawnEffect(engine, PoolFactory.createDropBullet(
                                x, y + 500, y, 100, 0.2f,
                                (grade - 2) * 3, damage / 2, 2, "sprite_drop_dragon", 18,
                                "barlong_explode", "sfx_drop_sword_hit.mp3"
                        ));
                        ResourceRegistry.groupManager.add(bombEffect, "gp_spell");
                    }
                } else {
                    beginSkill(engine, entityId);
                }
                break;
            case 2110:
                EntityAttribute st = ResourceRegistry.attributes.get(entityId);
                // Both the duration and the speed of this animation follow the speed scale.
                st.add(PoolFactory.createSkillAction(0.5f / speedScale, "skill", speedScale, null));
                ServiceLocator.injector().getInstance(MusicManager.class).playSound("sfx_swordman_skill1.mp3");
                break;
            case 2111:
                // Turns toward the owner like 2101, but only queues the jump animation. Its damage
                // comes from case 2111 of `castSkill`.
                if (SkillEffects.isInMeleeRange(entityId)) {
                    mainPos = ResourceRegistry.positions.get(actor.owner);
                    pos = ResourceRegistry.positions.get(entityId);
                    AnimationComponent sc = ResourceRegistry.dropGroup.get(entityId);
                    sc.flipX = mainPos.x < pos.x;
                    EntityAttribute jp = ResourceRegistry.attributes.get(entityId);
                    jp.add(PoolFactory.createSkillAction(1f / speedScale, "attack_jump", speedScale, null));
                    ServiceLocator.injector().getInstance(MusicManager.class).playSound("sfx_swordman_pre_jump.mp3");
                } else {
                    actor.setMultiplier(0);
                }
                break;
            case 2112:
                attribute = ResourceRegistry.attributes.get(entityId);
                // The special is added only when no `TitansSkill` action is running.
                if (!attribute.hasAction(TitansSkill.typeId)) {
                    GameProfile profile = ServiceLocator.injector().getInstance(GameProfile.class);
                    // The talent at index 10 supplies rate and hit count per level. Its level
                    // comes from the player's map keyed by talent id. With no entry, level index 0
                    // is used.
                    TalentInfo titans = profile.swordmanExtendSkills.get(10);
                    ObfuscatedInt level = profile.player.swordman.eskMap.get(titans.id);
                    float loadTime = skill.paramI2;
                    float rate;
                    long damage;
                    int hits;
                    if (level != null) {
                        rate = titans.paramF1[level.getValue()];
                        // The rate is a percentage of crit damage. Rate 250 with a crit of 1000
                        // and `damageUp` 0 gives 2500.
                        damage = (long) ((modifiers.damageUp + 1) * (actor.getCritDamage() * (rate / 100)));
                        hits = titans.paramI1[level.getValue()];
                    } else {
                        rate = titans.paramF1[0];
                        damage = (long) ((modifiers.damageUp + 1) * (actor.getCritDamage() * (rate / 100)));
                        hits = titans.paramI1[0];
                    }
                    attribute.add(PoolFactory.createSpecial(loadTime, damage, hits));
                }
                break;
            case 2113:
                GameProfile profile = ServiceLocator.injector().getInstance(GameProfile.class);
                // The talent at index 9 supplies the rate and radius. Unlike 2112, the values are
                // computed before the action check, so they are computed even when the action is
                // skipped.
                TalentInfo downThrust = profile.swordmanExtendSkills.get(9);
                ObfuscatedInt level = profile.player.swordman.eskMap.get(downThrust.id);
                float deltaY = skill.paramI2;
                float rate;
                float bombRadius;
                long rangeDamage;
                if (level != null) {
                    rate = downThrust.paramF1[level.getValue()];
                    rangeDamage = (long) ((modifiers.damageUp + 1) * (actor.getFinalDamage() * (rate / 100)));
                    bombRadius = downThrust.paramF2[level.getValue()];
                } else {
                    rate = downThrust.paramF1[0];
                    rangeDamage = (long) ((modifiers.damageUp + 1) * (actor.getFinalDamage() * (rate / 100)));
                    bombRadius = downThrust.paramF2[0];
                }
                attribute = ResourceRegistry.attributes.get(entityId);
                // The blink is added only when no action with `DownThrustSkill.SKILL_ID` is
                // present. The damage is based on final damage, and the radius comes from
                // `paramF2`.
                if (!attribute.hasAction(DownThrustSkill.SKILL_ID)) {
                    attribute.add(PoolFactory.createBlinkDamage(rangeDamage, deltaY, bombRadius));
                }
                break;
            default:
                break;
        }
    }
}
