/*
 * Builds ready-to-run scene actions for battle skills, projectiles, movement, fades and timers.
 * Every factory method ends in obtain, either directly or through another factory. obtain takes an
 * instance of the requested class from the libGDX Pools registry, gives it its pool and returns
 * it. The factory then copies its arguments into the action's public fields. Instances are
 * recycled, so a field a factory does not set keeps whatever the obtained instance already holds.
 * Many factories share a name and differ only in parameter types, so Java's overload resolution
 * decides which action a call builds.
 */
package com.c.a.a.actions;

import com.artemis.utils.ImmutableBag;
import com.artemis.Entity;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.c.a.a.artifactui.FireRainEffect;
import com.c.a.a.assets.FireArrowAction;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.assets.LeapSkill;
import com.c.a.a.assets.TimedSkill;
import com.c.a.a.battle2.BurstSpawner;
import com.c.a.a.battle2.DropBurstSpawner;
import com.game.data.BuffInfo;
import com.game.data.BulletData;
import com.game.data.ConfigInfo;
import com.game.data.HeroLevelInfo;
import com.game.data.SpriteInfo;
import com.game.data.StageInfo;
import com.game.data.Tower;
import com.c.a.a.system.MusicTimerComponent;
import com.privodex.game.effect.DelayedCallbackAction;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TimerAction;

/**
 * Keeps no state of its own. The only shared state is the Pools registry, which is keyed by class,
 * so two factories that build the same class draw from one pool: missile and createBulletShot,
 * createFadeOutAction and interpolate, createGroundSlam and createPuff, and createAi(int, long)
 * and createMultiHitAction.
 */
public class PoolFactory {
   /**
    * Fills a LeapSkill for a jump from (startX, startY) to (endX, endY) over duration seconds. The
    * jumpHeight argument is stored in strikeRadius and damage is stored in strikeSeed, so look for
    * those field names when following the values into LeapSkill.
    */
   public static LeapSkill jump(float startX, float startY, float endX, float endY, float jumpHeight, float duration, long damage) {
      LeapSkill action = obtain(LeapSkill.class);
      action.startX = startX;
      action.startY = startY;
      action.targetX = endX;
      action.targetY = endY;
      action.strikeRadius = jumpHeight;
      action.duration = duration;
      action.strikeSeed = damage;
      return action;
   }

   /**
    * Written with its full name because the simple name LightningSkill is also used, in
    * createSwordAction. That simple name is not imported, so it resolves to this package's class.
    * The two are separate classes with separate pools. The mode argument is stored as variant, and
    * targets is kept as a shared reference.
    */
   public static com.c.a.a.assets.LightningSkill createSpellAction(float lifetime, float interval, float startOffset, long seed, ImmutableBag<Entity> targets, int level, int mode) {
      com.c.a.a.assets.LightningSkill action = obtain(com.c.a.a.assets.LightningSkill.class);
      action.lifetime = lifetime;
      action.interval = interval;
      action.startOffset = startOffset;
      action.seed = seed;
      action.targets = targets;
      action.level = level;
      action.variant = mode;
      return action;
   }

   /**
    * The second coordinate pair goes into targetX and targetY, damage goes into seed and team goes
    * into shotLimit. Nothing is range-checked, so a negative or zero team value reaches the action
    * unchanged.
    */
   public static FireArrowAction createArrow(float x, float y, float speedX, float speedY, long damage, int team) {
      FireArrowAction action = obtain(FireArrowAction.class);
      action.startX = x;
      action.startY = y;
      action.targetX = speedX;
      action.targetY = speedY;
      action.seed = damage;
      action.shotLimit = team;
      return action;
   }

   /**
    * The BulletData is stored by reference, so the action reads the same config object the caller
    * holds. damage, team and critical are kept in startTime, lane and reversed.
    */
   public static AttackBehavior missile(BulletData bulletData, long damage, int team, boolean critical) {
      AttackBehavior action = obtain(AttackBehavior.class);
      action.config = bulletData;
      action.startTime = damage;
      action.lane = team;
      action.reversed = critical;
      return action;
   }

   /** A bullet shot, built by {@link #missile}: this game's bullet is AttackBehavior. */
   public static AttackBehavior createBulletShot(BulletData bulletData, long damage, int team, boolean critical) {
      // Pure delegation, so both names give an AttackBehavior with the same field layout, and any
      // change to missile changes this factory too.
      return missile(bulletData, damage, team, critical);
   }

   /**
    * Only the rectangle is copied. effectName, soundName and the targets bag are kept as
    * references to the caller's objects.
    */
   public static PulseAreaBehavior createPulseArea(int level, long damage, String effectName, String soundName, float duration, float interval, ImmutableBag<Entity> targets, boolean critical, Rectangle area) {
      PulseAreaBehavior action = obtain(PulseAreaBehavior.class);
      action.amount = damage;
      action.hitsCaster = critical;
      action.effectName = effectName;
      action.soundName = soundName;
      action.remaining = level;
      action.interval = duration;
      action.radius = interval;
      action.targets = targets;
      // Rectangle.set copies x, y, width and height into the action's own area, so the caller may
      // reuse or change its Rectangle afterwards. A null argument, or a null area field on the
      // action, throws a NullPointerException here.
      action.area.set(area);
      return action;
   }

   /**
    * The targets bag is shared, not copied. Entities that the bag's owner adds or removes later
    * are what the action sees when it runs, and the action does not own the bag.
    */
   public static ProjectileAttack createSpellBullet(float x, float y, float speed, long damage, ImmutableBag<Entity> targets, boolean critical) {
      ProjectileAttack action = obtain(ProjectileAttack.class);
      action.x = x;
      action.y = y;
      action.speed = speed;
      action.damage = damage;
      action.targets = targets;
      action.critical = critical;
      return action;
   }

   public static AreaBlastBehavior createAreaBlastBehavior(float lifetime, float interval, float radius, long damage, Rectangle area, ImmutableBag<Entity> targets) {
      AreaBlastBehavior action = obtain(AreaBlastBehavior.class);
      action.damage = damage;
      action.lifetime = lifetime;
      // Copies the caller's rectangle as in createPulseArea, so the blast's area is fixed at build
      // time even if the caller's Rectangle moves later.
      action.area.set(area);
      action.interval = interval;
      action.targets = targets;
      action.radius = radius;
      return action;
   }

   /**
    * Only damage, targets and widthScale are set. Every other field of a recycled ClawSkill stays
    * as the pool handed it over.
    */
   public static ClawSkill createBuffAction(long damage, ImmutableBag<Entity> targets, float widthScale) {
      ClawSkill action = obtain(ClawSkill.class);
      action.damage = damage;
      action.targets = targets;
      action.widthScale = widthScale;
      return action;
   }

   /**
    * The width and height arguments are ints, unlike the float centre point. All nine values are
    * stored without range checks, so a zero or negative size passes straight through.
    */
   public static SlowdownSkill createSlowdownSpell(String spriteName, float duration, float healPerSecond, float drainRate, float centerX, float centerY, int width, int height, ImmutableBag<Entity> targets) {
      SlowdownSkill action = obtain(SlowdownSkill.class);
      action.drainRate = drainRate;
      action.duration = duration;
      action.healPerSecond = healPerSecond;
      action.centerX = centerX;
      action.centerY = centerY;
      action.width = width;
      action.height = height;
      action.spriteName = spriteName;
      action.targets = targets;
      return action;
   }

   /**
    * One of eleven overloads named create. This one is chosen by its (float, int, long, long,
    * float) signature. For example, create(2f, 3, 1L, 2L, 50f) lands here, because no other
    * five-argument create takes a float first.
    */
   public static DelayedSpawnSkill create(float duration, int count, long seedA, long seedB, float spawnRange) {
      DelayedSpawnSkill action = obtain(DelayedSpawnSkill.class);
      action.duration = duration;
      action.count = count;
      action.spawnRange = spawnRange;
      action.seedA = seedA;
      action.seedB = seedB;
      return action;
   }

   /** The caster takes on the copied hero's look and stats, with spawnPos as its size and animTime as its base damage. */
   public static SmokeSummonSkill create(com.game.data.HeroLevel spawnDef, long spawnPos, long animTime) {
      SmokeSummonSkill action = obtain(SmokeSummonSkill.class);
      action.spawnDef = spawnDef;
      action.spawnPos = spawnPos;
      action.animTime = animTime;
      return action;
   }

   public static SummonSkill createSummonSkill(float spawnX, float spawnY) {
      SummonSkill action = obtain(SummonSkill.class);
      action.spawnX = spawnX;
      action.spawnY = spawnY;
      return action;
   }

   /**
    * Builds this package's LightningSkill, not the assets one made by createSpellAction. Assigning
    * the fields in a different order from the parameters changes nothing, because each line is an
    * independent store.
    */
   public static LightningSkill createSwordAction(float duration, float interval, float range, long damage, int targetGroup) {
      LightningSkill action = obtain(LightningSkill.class);
      action.damage = damage;
      action.duration = duration;
      action.targetGroup = targetGroup;
      action.interval = interval;
      action.range = range;
      return action;
   }

   /**
    * Stores the start point, the target point, the hit radius and knockback as given. The phase
    * duration is taken on trust, and zero or negative values are not rejected here.
    */
   public static SwordSkill createComboStrike(float phaseDuration, float startX, float startY, float targetX, float targetY, long damage, float hitRadius, int targetGroup, float knockback) {
      SwordSkill action = obtain(SwordSkill.class);
      action.damage = damage;
      action.phaseDuration = phaseDuration;
      action.targetGroup = targetGroup;
      action.hitRadius = hitRadius;
      action.startX = startX;
      action.startY = startY;
      action.targetX = targetX;
      action.targetY = targetY;
      action.knockback = knockback;
      return action;
   }

   /**
    * attackPenalty, defenseBonus and drainRate are copied with no range checks, so a negative
    * value reaches the ShieldSkill unchanged.
    */
   public static ShieldSkill createAw(float duration, float spawnX, float spawnY, float attackPenalty, float drainRate, float defenseBonus, int targetGroup) {
      ShieldSkill action = obtain(ShieldSkill.class);
      action.duration = duration;
      action.targetGroup = targetGroup;
      action.spawnX = spawnX;
      action.spawnY = spawnY;
      action.attackPenalty = attackPenalty;
      action.defenseBonus = defenseBonus;
      action.drainRate = drainRate;
      return action;
   }

   public static PunchShieldSpell createDamage(long damage, float hitRange, float knockback, int groupId) {
      PunchShieldSpell action = obtain(PunchShieldSpell.class);
      action.damage = damage;
      action.knockback = knockback;
      action.groupId = groupId;
      action.hitRange = hitRange;
      return action;
   }

   /**
    * The targets bag is held by reference, and the strike point is stored as two plain floats.
    */
   public static MissileSpell createAtPos(float targetX, float targetY, long damage, ImmutableBag<Entity> targets) {
      MissileSpell action = obtain(MissileSpell.class);
      action.targetX = targetX;
      action.targetY = targetY;
      action.damage = damage;
      action.targets = targets;
      return action;
   }

   /**
    * Size, bonus and duration are plain stores. The targets bag is shared with the caller rather
    * than copied.
    */
   public static SealShieldSpell createWaveBullet(float centerX, float centerY, float duration, float width, float height, float bonusPerTick, ImmutableBag<Entity> targets) {
      SealShieldSpell action = obtain(SealShieldSpell.class);
      action.centerX = centerX;
      action.centerY = centerY;
      action.width = width;
      action.height = height;
      action.bonusPerTick = bonusPerTick;
      action.duration = duration;
      action.targets = targets;
      return action;
   }

   /**
    * Nine arguments are set in an order unrelated to the parameter list. Each line is an
    * independent store, so reordering them is harmless. fieldTargets is kept by reference.
    */
   public static RainSpell create(float rainDuration, long dropDamage, float cloudDensity, float dropInterval, float slowAmount, ImmutableBag<Entity> fieldTargets, int cloudCount, boolean fromCaster, int level) {
      RainSpell action = obtain(RainSpell.class);
      action.slowAmount = slowAmount;
      action.dropDamage = dropDamage;
      action.rainDuration = rainDuration;
      action.dropInterval = dropInterval;
      action.fieldTargets = fieldTargets;
      action.cloudCount = cloudCount;
      action.fromCaster = fromCaster;
      action.level = level;
      action.cloudDensity = cloudDensity;
      return action;
   }

   /**
    * Only three fields are set. Anything else on a recycled TimedCastSpell keeps its previous
    * state.
    */
   public static TimedCastSpell createDelayedHit(float duration, float range, long damage) {
      TimedCastSpell action = obtain(TimedCastSpell.class);
      action.duration = duration;
      action.damage = damage;
      action.range = range;
      return action;
   }

   /**
    * Stores the BuffInfo reference as is. A null config is accepted here and only matters when the
    * action reads it.
    */
   public static MagicBoxSpell createMagicBoxSpell(BuffInfo rewardConfig) {
      MagicBoxSpell action = obtain(MagicBoxSpell.class);
      action.rewardConfig = rewardConfig;
      return action;
   }

   /**
    * The parameter called groupId is a bag of entities, and it goes into the field of the same
    * name. knockback is an int here, unlike the float knockbacks in other factories.
    */
   public static BouncingWaveSpell createBladeMove(float speed, long damage, ImmutableBag<Entity> groupId, int knockback, boolean reversing) {
      BouncingWaveSpell action = obtain(BouncingWaveSpell.class);
      action.speed = speed;
      action.damage = damage;
      action.groupId = groupId;
      action.knockback = knockback;
      action.reversing = reversing;
      return action;
   }

   /**
    * The targets bag is shared, not copied. frame, count and isCritical are stored without checks.
    */
   public static PulsingAttack cloneAttack(float duration, float interval, long damage, int frame, int count, boolean isCritical, ImmutableBag<Entity> targets) {
      PulsingAttack action = obtain(PulsingAttack.class);
      action.damage = damage;
      action.frame = frame;
      action.count = count;
      action.duration = duration;
      action.interval = interval;
      action.isCritical = isCritical;
      action.targets = targets;
      return action;
   }

   /**
    * Varargs factory. Calling it with no names gives an empty array, not null.
    */
   public static DelayedSoundQueue createRandomStrike(int stateValue, float delay, float range, String... names) {
      DelayedSoundQueue action = obtain(DelayedSoundQueue.class);
      action.delay = delay;
      action.range = range;
      action.stateValue = stateValue;
      // The queue is cleared before any names are added. That way it holds exactly the names from
      // this call, even when the recycled instance still carries names from an earlier use.
      action.pendingNames.clear();
      // names is null only when a caller passes a null array explicitly. Both null and an empty
      // array leave the queue empty. For example, createRandomStrike(1, 0.5f, 80f, "a", "b")
      // queues the two names "a" and "b".
      if (names != null && names.length > 0) {
         action.pendingNames.addAll(names);
      }

      return action;
   }

   public static BounceFall createBounceFall(boolean mirrored) {
      BounceFall action = obtain(BounceFall.class);
      action.mirrored = mirrored;
      return action;
   }

   public static BladeSlash createCurveAction(float duration, float startX, float startY, float endX, float endY, float bladeLength, long hitAmount, int targetKind) {
      BladeSlash action = obtain(BladeSlash.class);
      action.duration = duration;
      action.startX = startX;
      action.startY = startY;
      action.endX = endX;
      action.endY = endY;
      action.bladeLength = bladeLength;
      action.hitAmount = hitAmount;
      action.targetKind = targetKind;
      return action;
   }

   /**
    * The Interpolation is stored by reference, not copied. eventType and hitAmount are passed
    * through unchecked.
    */
   public static HomingArc create(float duration, float arcWidth, float arcHeight, float angleOffset, int eventType, long hitAmount, Interpolation easing) {
      HomingArc action = obtain(HomingArc.class);
      action.arcWidth = arcWidth;
      action.arcHeight = arcHeight;
      action.hitAmount = hitAmount;
      action.duration = duration;
      action.angleOffset = angleOffset;
      action.easing = easing;
      action.eventType = eventType;
      return action;
   }

   /**
    * The entity is stored in target2 as a plain reference, so the action works on the same Entity
    * object the caller passed.
    */
   public static FollowTarget create(float duration, int effectId, Entity target) {
      FollowTarget action = obtain(FollowTarget.class);
      action.duration = duration;
      action.target2 = target;
      action.effectId = effectId;
      return action;
   }

   /**
    * payload is an untyped Object, so whatever reads it has to cast it back. Nothing here checks
    * its type.
    */
   public static DelayedEvent createMotion(float delay, int eventType, long value, Object payload) {
      DelayedEvent action = obtain(DelayedEvent.class);
      action.delay = delay;
      action.eventType = eventType;
      action.payload = payload;
      action.value = value;
      return action;
   }

   /**
    * Sets the delay, the sound name and a float message value, and nothing else.
    */
   public static DelayedSound createHitBlink(float delay, String soundName, float messageValue) {
      DelayedSound action = obtain(DelayedSound.class);
      action.delay = delay;
      action.soundName = soundName;
      action.messageValue = messageValue;
      return action;
   }

   public static SweepHitbox scatter(long hitAmount, float speed, float width, float height, float knockback) {
      SweepHitbox action = obtain(SweepHitbox.class);
      action.hitAmount = hitAmount;
      action.speed = speed;
      action.width = width;
      action.height = height;
      action.knockback = knockback;
      return action;
   }

   /**
    * delay is a long in this factory, unlike the float delays elsewhere. Fractions of a unit
    * cannot be expressed.
    */
   public static DiveAttackAction createDirect(long delay) {
      DiveAttackAction action = obtain(DiveAttackAction.class);
      action.delay = delay;
      return action;
   }

   public static ChargeAction laser(float endX, float endY, ImmutableBag<Entity> targets, long duration, int stageIndex) {
      ChargeAction action = obtain(ChargeAction.class);
      action.endX = endX;
      action.endY = endY;
      action.targets = targets;
      action.duration = duration;
      action.stageIndex = stageIndex;
      return action;
   }

   /**
    * Both durations, the starting alpha and the easing are copied as given.
    */
   public static FadeAction scale(float fadeInDuration, float fadeOutDuration, float startAlpha, Interpolation easing) {
      FadeAction action = obtain(FadeAction.class);
      action.fadeInDuration = fadeInDuration;
      action.fadeOutDuration = fadeOutDuration;
      action.startAlpha = startAlpha;
      action.easing = easing;
      return action;
   }

   /**
    * Always passes true for destroyOnEnd. Call createFadeOutAction directly to build the same
    * action with false.
    */
   public static FadeOutAction interpolate(float duration, float delay, Interpolation easing) {
      return createFadeOutAction(true, duration, delay, easing);
   }

   /**
    * Shared by interpolate. Both produce FadeOutAction instances from one pool.
    */
   public static FadeOutAction createFadeOutAction(boolean destroyOnEnd, float duration, float delay, Interpolation easing) {
      FadeOutAction action = obtain(FadeOutAction.class);
      action.destroyOnEnd = destroyOnEnd;
      action.duration = duration;
      action.delay = delay;
      action.easing = easing;
      return action;
   }

   /**
    * The target entity is kept in target3 as a reference, with the given offset.
    */
   public static FollowTargetState heroCursor(Entity target, float offsetX, float offsetY) {
      FollowTargetState action = obtain(FollowTargetState.class);
      action.offsetX = offsetX;
      action.offsetY = offsetY;
      action.target3 = target;
      return action;
   }

   /**
    * Sets the base amount, the gain per step, the speed, the bounce count and the last hit type.
    * None of them is checked for range.
    */
   public static GearBounceState createTimedPush(long baseAmount, float gainStep, float speed, int bounces, int lastHitType) {
      GearBounceState action = obtain(GearBounceState.class);
      action.baseAmount = baseAmount;
      action.gainStep = gainStep;
      action.speed = speed;
      action.bounces = bounces;
      action.lastHitType = lastHitType;
      return action;
   }

   /**
    * Ten arguments are copied in an order that differs from the parameter list. Each is an
    * independent store.
    */
   public static ProjectileState createArcEffect(float startX, float startY, float endX, float endY, float duration, float radius, float spin, int targetGroup, long hitDamage, Interpolation easing) {
      ProjectileState action = obtain(ProjectileState.class);
      action.hitDamage = hitDamage;
      action.duration = duration;
      action.easing = easing;
      action.radius = radius;
      action.spin = spin;
      action.startX = startX;
      action.startY = startY;
      action.endX = endX;
      action.endY = endY;
      action.targetGroup = targetGroup;
      return action;
   }

   /**
    * The targets bag is shared with the caller. The duration, interval and radius are stored
    * unchecked.
    */
   public static GoddessSkillState createRing(float duration, float interval, float radius, long damage, ImmutableBag<Entity> targets) {
      GoddessSkillState action = obtain(GoddessSkillState.class);
      action.duration = duration;
      action.interval = interval;
      action.radius = radius;
      action.damage = damage;
      action.targets = targets;
      return action;
   }

   /**
    * This overload competes with the ArcMove create(long, float, float, float). For example,
    * create(5, 1f, 2f, 3L) picks this one, because (int, float, float, long) is the more specific
    * match. create(5, 1f, 2f, 3f) cannot come here, since a float cannot become a long without a
    * cast.
    */
   public static BatSwarmAction create(int batCount, float flightTime, float spawnSpread, long spawnDelay) {
      BatSwarmAction action = obtain(BatSwarmAction.class);
      action.batCount = batCount;
      action.spawnDelay = spawnDelay;
      action.spawnSpread = spawnSpread;
      action.flightTime = flightTime;
      return action;
   }

   /**
    * hitDelay is a long, while duration, interval and radius are floats.
    */
   public static WhirlwindAction createCannon(float duration, float hitInterval, float hitRadius, long hitDelay) {
      WhirlwindAction action = obtain(WhirlwindAction.class);
      action.hitDelay = hitDelay;
      action.hitInterval = hitInterval;
      action.duration = duration;
      action.hitRadius = hitRadius;
      return action;
   }

   /**
    * iceDuration is a long. The two x positions mark the wave's travel, and the targets bag is
    * shared.
    */
   public static IceWaveAction createWaveSpawn(long iceDuration, float waveWidth, float waveDuration, float startX, float endX, ImmutableBag<Entity> targets) {
      IceWaveAction action = obtain(IceWaveAction.class);
      action.iceDuration = iceDuration;
      action.waveWidth = waveWidth;
      action.waveDuration = waveDuration;
      action.startX = startX;
      action.endX = endX;
      action.targets = targets;
      return action;
   }

   /**
    * Holds the StageInfo by reference. Nothing else is set.
    */
   public static CloneAction createCloneAction(StageInfo config) {
      CloneAction action = obtain(CloneAction.class);
      action.config = config;
      return action;
   }

   /**
    * Three overloads are named createAi: (int, float), (int, long) and (float, int). createAi(2,
    * 3) with two int literals matches all three and does not compile, because neither (int, long)
    * nor (float, int) is more specific than the other. Write createAi(2, 3f) to reach this
    * overload, createAi(2, 3L) to reach the multi-hit one and createAi(2f, 3) to reach the jump
    * one.
    */
   public static LaneJumpAction createAi(int lane, float duration) {
      LaneJumpAction action = obtain(LaneJumpAction.class);
      action.lane = lane;
      action.duration = duration;
      return action;
   }

   /**
    * Sets no fields, so the returned PopAction's state is whatever obtain produced.
    */
   public static PopAction openChest() {
      return obtain(PopAction.class);
   }

   /**
    * The duration is fixed at 0.8 seconds rather than passed in. Every collect built here runs for
    * that long.
    */
   public static CollectAction create(SpriteInfo target) {
      CollectAction action = obtain(CollectAction.class);
      action.spriteInfo = target;
      action.duration = 0.8F;
      return action;
   }

   /**
    * Stores the sprite reference and the farSpawn flag.
    */
   public static BounceAction drop(SpriteInfo target, boolean farSpawn) {
      BounceAction action = obtain(BounceAction.class);
      action.farSpawn = farSpawn;
      action.spriteInfo = target;
      return action;
   }

   /**
    * Despite the method's name, this builds a RushAction with a speed, damage and team.
    */
   public static RushAction fadeOut(float speed, long damage, int team) {
      RushAction action = obtain(RushAction.class);
      action.speed = speed;
      action.damage = damage;
      action.team = team;
      return action;
   }

   /**
    * Eight arguments are stored unchecked. The effect name is a shared String reference.
    */
   public static ParkAreaSpell spellIcon(long power, String effectName, float interval, float radius, int lane, float lifetime, boolean spawnsArea, int range) {
      ParkAreaSpell action = obtain(ParkAreaSpell.class);
      action.power = power;
      action.effectName = effectName;
      action.interval = interval;
      action.radius = radius;
      action.lane = lane;
      action.lifetime = lifetime;
      action.spawnsArea = spawnsArea;
      action.range = range;
      return action;
   }

   /**
    * The Tower and the target Entity are both kept as references. useAltMessage is a plain flag.
    */
   public static OrbReturn create(float duration, Tower orbType, Entity targetEntity, boolean useAltMessage) {
      OrbReturn action = obtain(OrbReturn.class);
      action.duration = duration;
      action.orbType = orbType;
      action.targetEntity = targetEntity;
      action.useAltMessage = useAltMessage;
      return action;
   }

   /**
    * The speedX argument is stored as baseX.
    */
   public static BobbingPickup towerLane(Tower owner, int kind, float speedX, float baseY, float riseSpeed) {
      BobbingPickup action = obtain(BobbingPickup.class);
      action.owner = owner;
      action.kind = kind;
      action.baseX = speedX;
      action.baseY = baseY;
      action.riseSpeed = riseSpeed;
      return action;
   }

   /**
    * Stores the owner reference and the start point with the duration.
    */
   public static OrbRecycle towerMove(Tower owner, float startX, float startY, float duration) {
      OrbRecycle action = obtain(OrbRecycle.class);
      action.duration = duration;
      action.owner = owner;
      action.startX = startX;
      action.startY = startY;
      return action;
   }

   /**
    * soundName is stored in animation and volume is stored in speed. The callback Runnable is kept
    * as is, and a null callback is not rejected here.
    */
   public static DelayedAction createSkillAction(float delay, String soundName, float volume, Runnable callback) {
      DelayedAction action = obtain(DelayedAction.class);
      action.animation = soundName;
      action.delay = delay;
      action.callback = callback;
      action.speed = volume;
      return action;
   }

   /**
    * The duration argument is stored in limit.
    */
   public static StopAtBlocker approach(float duration) {
      StopAtBlocker action = obtain(StopAtBlocker.class);
      action.limit = duration;
      return action;
   }

   /**
    * The target entity is kept by reference. The effect id and offset are plain values.
    */
   public static AttachEffect create(Entity target, int effectId, float duration, float offsetX, float offsetY) {
      AttachEffect action = obtain(AttachEffect.class);
      action.effectId = effectId;
      action.duration = duration;
      action.offsetX = offsetX;
      action.target = target;
      action.offsetY = offsetY;
      return action;
   }

   /**
    * The critical flag is stored in checkSecondaryTarget and damage is stored in power.
    */
   public static ProximityExplodeEffect runner(long damage, ImmutableBag<Entity> targets, int team, boolean critical) {
      ProximityExplodeEffect action = obtain(ProximityExplodeEffect.class);
      action.power = damage;
      action.targets = targets;
      action.team = team;
      action.checkSecondaryTarget = critical;
      return action;
   }

   /**
    * Sets the duration, the damage and the interval unchecked. A zero interval is passed on as is.
    */
   public static DamageOverTime createDamageOverTime(float duration, long damage, float interval) {
      DamageOverTime action = obtain(DamageOverTime.class);
      action.duration = duration;
      action.damage = damage;
      action.interval = interval;
      return action;
   }

   /**
    * The attacker vanishes in a puff for delay seconds, then comes back with a blast of damage;
    * offsetY lifts the blast above the attacker.
    */
   public static DelayedPuffEffect createTimedPuff(float delay, long damage, float offsetY) {
      DelayedPuffEffect action = obtain(DelayedPuffEffect.class);
      action.delay = delay;
      action.seed = damage;
      action.offsetY = offsetY;
      return action;
   }

   /**
    * A whirlwind of duration seconds that hits the targets within range every cooldown seconds;
    * level is the skill grade.
    */
   public static WhirlwindSkill createPushBack(float duration, float range, float cooldown, long damage, ImmutableBag<Entity> targets, int level) {
      WhirlwindSkill action = obtain(WhirlwindSkill.class);
      action.duration = duration;
      action.range = range;
      action.cooldown = cooldown;
      action.damage = damage;
      action.targetGroup = targets;
      action.level = level;
      return action;
   }

   /**
    * Takes two separate target bags, and each is stored by reference. upgraded is an int, not a
    * boolean.
    */
   public static SpellCharge createSpellCharge(float startX, float endX, ImmutableBag<Entity> targets, float speed, long damage, float liveTime, ImmutableBag<Entity> extraTargets, int lane, int upgraded) {
      SpellCharge action = obtain(SpellCharge.class);
      action.startX = startX;
      action.endX = endX;
      action.targets = targets;
      action.speed = speed;
      action.damage = damage;
      action.liveTime = liveTime;
      action.extraTargets = extraTargets;
      action.lane = lane;
      action.upgraded = upgraded;
      return action;
   }

   /** The blast of a DelayedPuffEffect: a ground slam on the enemies at (x, y + offsetY). */
   public static GroundSlam createPuff(long damage, float x, float y, float offsetY) {
      // The targets are not a parameter: the static ResourceRegistry.alienLayer is read at call
      // time. For example, createPuff(50, 300f, 200f, 40f) gives a GroundSlam at (300, 240) with
      // 50 damage.
      return createGroundSlam(x, y + offsetY, ResourceRegistry.alienLayer, damage);
   }

   /**
    * The int count is widened into the duration field, and damage is stored in power.
    */
   public static WaterBoundEffect createAi(int count, long damage) {
      WaterBoundEffect action = obtain(WaterBoundEffect.class);
      action.duration = count;
      action.power = damage;
      return action;
   }

   /** A multi-hit, built by {@link #createAi}: the defenders take damage once a second, count times. */
   public static WaterBoundEffect createMultiHitAction(int count, long damage) {
      // Pure delegation to the (int, long) createAi, which also avoids the ambiguity that two int
      // literals cause there.
      return createAi(count, damage);
   }

   /**
    * The line's end points, width and damage are copied, and the targets bag is shared.
    */
   public static LineAttack createLineAttack(float startX, float startY, float endX, float endY, float width, long damage, ImmutableBag<Entity> targets) {
      LineAttack action = obtain(LineAttack.class);
      action.startX = startX;
      action.startY = startY;
      action.endX = endX;
      action.endY = endY;
      action.width = width;
      action.damage = damage;
      action.targets = targets;
      return action;
   }

   /**
    * Stores the spread's origin, count, team and damage as given.
    */
   public static SpawnAction createSpreadAction(float x, float y, int count, int team, long damage) {
      SpawnAction action = obtain(SpawnAction.class);
      action.x = x;
      action.team = team;
      action.y = y;
      action.count = count;
      action.damage = damage;
      return action;
   }

   /**
    * MoveToAction here is a class from this package and a SceneAction subtype. libGDX's scene2d
    * class of the same name is not imported.
    */
   public static MoveToAction createMoveAction(float x, float y, float duration) {
      MoveToAction action = obtain(MoveToAction.class);
      action.x = x;
      action.y = y;
      action.duration = duration;
      return action;
   }

   /**
    * The float is stored as duration and the int as groupId.
    */
   public static JumpEffect createAi(float delay, int state) {
      JumpEffect action = obtain(JumpEffect.class);
      action.duration = delay;
      action.groupId = state;
      return action;
   }

   public static MultiCutSkill createMultiCut(long damage, float duration, int team) {
      MultiCutSkill action = obtain(MultiCutSkill.class);
      action.hitTime = damage;
      action.speed = duration;
      action.pointCount = team;
      return action;
   }

   public static RushAttackSkill createStrikeAction(float duration, long damage, boolean critical) {
      RushAttackSkill action = obtain(RushAttackSkill.class);
      action.startX = duration;
      action.removeOnFinish = critical;
      action.hitTime = damage;
      return action;
   }

   public static CloneSkill swordmanClone(float range, long damage, float duration, float speed, int team) {
      CloneSkill action = obtain(CloneSkill.class);
      action.triggerTime = speed;
      action.damage = damage;
      action.moveSpeed = range;
      action.lane = team;
      action.attackInterval = duration;
      return action;
   }

   /**
    * The range is fixed at 1000 rather than taken from the ConfigInfo. info is kept by reference.
    */
   public static ConfigAction createConfigAction(ConfigInfo info) {
      ConfigAction action = obtain(ConfigAction.class);
      action.info = info;
      action.range = 1000.0F;
      return action;
   }

   /**
    * The level decides the cooldown. For example, level 3 gives 0.3 seconds and level 2 gives 100
    * seconds.
    */
   public static LevelledStrike createPullTarget(float targetX, float targetY, float duration, long damage, int lane, int level) {
      LevelledStrike action = obtain(LevelledStrike.class);
      action.targetX = targetX;
      action.targetY = targetY;
      action.damage = damage;
      action.duration = duration;
      action.lane = lane;
      action.level = level;
      // only level 3 and up strikes again; lower levels strike once
      action.cooldown = level >= 3 ? 0.3F : 100.0F;
      return action;
   }

   /**
    * Both strings and the targets bag are stored as references, not copies.
    */
   public static ContactDamage createBombShot(float x, float y, long damage, float radius, float duration, ImmutableBag<Entity> targets, boolean critical, String effectName, String soundName) {
      ContactDamage action = obtain(ContactDamage.class);
      action.radius = x;
      action.angle = y;
      action.damage = damage;
      action.gravity = radius;
      action.triggerY = duration;
      action.targets = targets;
      action.destroyOnHit = critical;
      action.effectName = effectName;
      action.soundName = soundName;
      return action;
   }

   /**
    * The ArcMove overload, reached when the first argument is an int or long and the last is a
    * float. For example, create(5, 1f, 2f, 3f) builds an ArcMove, with the int widened to the long
    * damage.
    */
   public static ArcMove create(long damage, float x, float y, float duration) {
      ArcMove action = obtain(ArcMove.class);
      action.duration = x;
      action.damage = damage;
      action.arcHeight = y;
      action.endX = duration;
      return action;
   }

   /**
    * The easing is stored by reference. team, damage and distance are copied as given.
    */
   public static EasedHitAction createEasedHitAction(float duration, int team, long damage, float distance, Interpolation easing) {
      EasedHitAction action = obtain(EasedHitAction.class);
      action.duration = duration;
      action.easing = easing;
      action.team = team;
      action.damage = damage;
      action.distance = distance;
      return action;
   }

   /**
    * Sets only the hit type on the BounceMove.
    */
   public static BounceMove curved(int state) {
      BounceMove action = obtain(BounceMove.class);
      action.hitType = state;
      return action;
   }

   /**
    * The orbit's centre, radius, damage and speed are plain stores.
    */
   public static OrbitAttack createOrbitAttack(float x, float y, float radius, long damage, float speed) {
      OrbitAttack action = obtain(OrbitAttack.class);
      action.damage = damage;
      action.y = y;
      action.radius = radius;
      action.speed = speed;
      action.x = x;
      return action;
   }

   public static SkillSequence flySpell(float interval, int count, int type, boolean loop) {
      SkillSequence action = obtain(SkillSequence.class);
      action.cardId = type;
      action.targetX = interval;
      action.damage = count;
      action.skipCheck = loop;
      return action;
   }

   public static SpellEffectSystem shootBullet(BulletData bulletData, long damage, ImmutableBag<Entity> targets, int team, boolean critical, int count) {
      SpellEffectSystem action = obtain(SpellEffectSystem.class);
      action.baseValue = damage;
      action.source = bulletData;
      action.targets = targets;
      action.level = team;
      action.upgraded = critical;
      action.lane = count;
      return action;
   }

   /**
    * The target entity and the Tower are kept as references, and duration becomes the delay.
    */
   public static DelayedSpellSkill createTargetedBolt(Entity target, Tower tower, float duration) {
      DelayedSpellSkill action = obtain(DelayedSpellSkill.class);
      action.target = target;
      action.spellData = tower;
      action.delay = duration;
      return action;
   }

   public static ChargeSkill createSweep(float startX, float startY, float endX, float endY, float height, float duration, long damage, ImmutableBag<Entity> targets) {
      ChargeSkill action = obtain(ChargeSkill.class);
      action.delay = startX;
      action.targetX = startY;
      action.targetY = endX;
      action.radius = endY;
      action.stunTime = height;
      action.knockback = duration;
      action.hitEffectId = damage;
      action.targets = targets;
      return action;
   }

   /**
    * Stores the level info reference with the start and end values, which are longs.
    */
   public static HeroLevelAction createHeroLevelAction(HeroLevelInfo levelInfo, long startValue, long endValue) {
      HeroLevelAction action = obtain(HeroLevelAction.class);
      action.levelInfo = levelInfo;
      action.startValue = startValue;
      action.endValue = endValue;
      return action;
   }

   /**
    * Eight arguments, including the interval and the shared targets bag, are stored unchanged.
    */
   public static BeamAttack createSpellWave(float startX, float startY, float endX, float endY, float width, float duration, float interval, ImmutableBag<Entity> targets) {
      BeamAttack action = obtain(BeamAttack.class);
      action.startX = startX;
      action.startY = startY;
      action.endX = endX;
      action.endY = endY;
      action.width = width;
      action.duration = duration;
      action.interval = interval;
      action.targets = targets;
      return action;
   }

   /**
    * Sets damage, distance and duration, and nothing else.
    */
   public static KnockbackAction createKnockbackAction(long damage, float distance, float duration) {
      KnockbackAction action = obtain(KnockbackAction.class);
      action.damage = damage;
      action.distance = distance;
      action.duration = duration;
      return action;
   }

   /**
    * One of two createExplosion overloads. This one takes eleven arguments, with hitRadius,
    * duration and damage in that order, ending in a team int. The LerpProjectile version takes ten
    * arguments with damage first, so the argument count picks the overload. damage is stored in
    * sourceId and team in effectType.
    */
   public static ProjectileSkill createExplosion(float startX, float startY, float endX, float endY, float hitRadius, float duration, long damage, String effectName, String soundName, ImmutableBag<Entity> targets, int team) {
      ProjectileSkill action = obtain(ProjectileSkill.class);
      action.startX = startX;
      action.startY = startY;
      action.endX = endX;
      action.endY = endY;
      action.radius = hitRadius;
      action.duration = duration;
      action.sourceId = damage;
      action.spawnEffect = effectName;
      action.soundName = soundName;
      action.targets = targets;
      action.effectType = team;
      return action;
   }

   /**
    * Also reached from createPuff, which supplies the alien layer as targets and shifts y.
    */
   public static GroundSlam createGroundSlam(float x, float y, ImmutableBag<Entity> targets, long damage) {
      GroundSlam action = obtain(GroundSlam.class);
      action.x = x;
      action.y = y;
      action.targets = targets;
      action.damage = damage;
      return action;
   }

   /**
    * The centre, radius, duration, interval, team and count are stored unchecked, and the bag is
    * shared.
    */
   public static CircleAttack createBurst(float x, float y, float radius, float duration, long damage, float interval, ImmutableBag<Entity> targets, int team, int count) {
      CircleAttack action = obtain(CircleAttack.class);
      action.x = x;
      action.y = y;
      action.radius = radius;
      action.damage = damage;
      action.duration = duration;
      action.targets = targets;
      action.team = team;
      action.interval = interval;
      action.count = count;
      return action;
   }

   public static AreaStatusSpell createFlashAction(float x, float y, long damage, ImmutableBag<Entity> targets, int team, int level) {
      AreaStatusSpell action = obtain(AreaStatusSpell.class);
      action.duration = x;
      action.amount = y;
      action.effectTime = damage;
      action.targets = targets;
      action.level = team;
      action.slot = level;
      return action;
   }

   public static MagicOrbSpell createSplashAim(float x, float y, float range, long damage, float interval, boolean critical, float duration, ImmutableBag<Entity> targets) {
      MagicOrbSpell action = obtain(MagicOrbSpell.class);
      action.hoverDuration = x;
      action.startX = y;
      action.startY = range;
      action.damageScale = duration;
      action.fireInterval = interval;
      action.damage = damage;
      action.targets = targets;
      action.randomTarget = critical;
      return action;
   }

   public static ProjectileVolleySpell createDropBullet(float startX, float startY, float endX, float endY, float duration, int team, long damage, int level, String spriteName, int count, String effectName, String soundName) {
      ProjectileVolleySpell action = obtain(ProjectileVolleySpell.class);
      action.remaining = team;
      action.damage = damage;
      action.interval = duration;
      action.spreadRange = endY;
      action.damageType = level;
      action.baseY = endX;
      action.spreadX = startX;
      action.spawnY = startY;
      action.strikeSize = count;
      action.spriteName = spriteName;
      action.impactSprite = effectName;
      action.impactSound = soundName;
      return action;
   }

   public static StoneRainAttack createHomingSpell(float startX, float startY, float endX, float endY, float duration, int team, long damage, ImmutableBag<Entity> targets) {
      StoneRainAttack action = obtain(StoneRainAttack.class);
      action.stoneCount = team;
      action.ownerId = damage;
      action.interval = duration;
      action.spreadRange = endY;
      action.targets = targets;
      action.groundY = endX;
      action.spawnOffsetX = startX;
      action.spawnY = startY;
      return action;
   }

   /**
    * Passing through obtain means MusicTimerComponent is a SceneAction subtype. The Music object
    * is stored by reference and is not started here.
    */
   public static MusicTimerComponent createSoundAction(float duration, Music music) {
      MusicTimerComponent action = obtain(MusicTimerComponent.class);
      action.duration = duration;
      action.music = music;
      return action;
   }

   /**
    * The small Shift, MoveSpeed and EaseX factories below each set just one or two fields on their
    * action.
    */
   public static ShiftX createShiftX(float amount) {
      ShiftX action = obtain(ShiftX.class);
      action.amount = amount;
      return action;
   }

   public static ShiftS createShiftS(float rate) {
      ShiftS action = obtain(ShiftS.class);
      action.rate = rate;
      return action;
   }

   public static ShiftWidth createShiftWidth(float amount) {
      ShiftWidth action = obtain(ShiftWidth.class);
      action.amount = amount;
      return action;
   }

   public static MoveSpeed createMoveSpeed(float factor) {
      MoveSpeed action = obtain(MoveSpeed.class);
      action.factor = factor;
      return action;
   }

   public static ShiftY createShiftY(float amount) {
      ShiftY action = obtain(ShiftY.class);
      action.amount = amount;
      return action;
   }

   public static EaseX createEaseX(float targetX, float duration) {
      EaseX action = obtain(EaseX.class);
      action.duration = duration;
      action.targetX = targetX;
      return action;
   }

   /**
    * Sets the three coordinates, the seed and the count, with no checks.
    */
   public static SmokeEffect createMissAction(float x, float y, float z, long seed, int count) {
      SmokeEffect action = obtain(SmokeEffect.class);
      action.x = x;
      action.y = y;
      action.z = z;
      action.seed = seed;
      action.count = count;
      return action;
   }

   /**
    * The ten-argument createExplosion, which builds a LerpProjectile. Its strings and bag are kept
    * as references.
    */
   public static LerpProjectile createExplosion(float startX, float startY, float endX, float endY, long damage, float hitRadius, float duration, String arriveEffect, String arriveSound, ImmutableBag<Entity> targets) {
      LerpProjectile action = obtain(LerpProjectile.class);
      action.startX = startX;
      action.startY = startY;
      action.endX = endX;
      action.endY = endY;
      action.damage = damage;
      action.hitRadius = hitRadius;
      action.duration = duration;
      action.arriveEffect = arriveEffect;
      action.arriveSound = arriveSound;
      action.targets = targets;
      return action;
   }

   /**
    * maxTries is an int cap stored as given. Zero or negative values are not rejected here.
    */
   public static SpellCaster summon(float cooldown, long damage, int maxTries) {
      SpellCaster action = obtain(SpellCaster.class);
      action.cooldown = cooldown;
      action.damage = damage;
      action.maxTries = maxTries;
      return action;
   }

   /**
    * Stores the distance, the duration and a shared Interpolation reference.
    */
   public static SlideTo createBi(float distance, float duration, Interpolation easing) {
      SlideTo action = obtain(SlideTo.class);
      action.distance = distance;
      action.duration = duration;
      action.easing = easing;
      return action;
   }

   /**
    * Sets the damage, the origin point and the shot interval.
    */
   public static SnakeBombEffect createSnakeBombEffect(long damage, float originX, float originY, float shotInterval) {
      SnakeBombEffect action = obtain(SnakeBombEffect.class);
      action.damage = damage;
      action.originX = originX;
      action.originY = originY;
      action.shotInterval = shotInterval;
      return action;
   }

   /**
    * damage is a float here, while hitTime is a long.
    */
   public static DownThrustSkill createBlinkDamage(long hitTime, float hitRadius, float damage) {
      DownThrustSkill action = obtain(DownThrustSkill.class);
      action.hitTime = hitTime;
      action.hitRadius = hitRadius;
      action.damage = damage;
      return action;
   }

   /**
    * effectParam is a long. The lane and level are stored unchecked.
    */
   public static RushSkill createRush(float targetX, float targetY, float duration, long effectParam, int lane, int level) {
      RushSkill action = obtain(RushSkill.class);
      action.targetX = targetX;
      action.targetY = targetY;
      action.duration = duration;
      action.effectParam = effectParam;
      action.level = level;
      action.lane = lane;
      return action;
   }

   /**
    * Sets only the keepAlive flag.
    */
   public static DelayedReset createStatus(boolean keepAlive) {
      DelayedReset action = obtain(DelayedReset.class);
      action.keepAlive = keepAlive;
      return action;
   }

   public static SeekTarget homing(int hitType) {
      SeekTarget action = obtain(SeekTarget.class);
      action.hitType = hitType;
      return action;
   }

   /**
    * Sets nothing, so the IdleAction comes back as obtain returned it.
    */
   public static IdleAction createIdleAction() {
      return obtain(IdleAction.class);
   }

   public static BuffAuraSpell createBeamAction(float duration, float reduceDamage, float addDamage, float centerX, float centerY, float sizeBonus, int slot) {
      BuffAuraSpell action = obtain(BuffAuraSpell.class);
      action.duration = duration;
      action.addDamage = addDamage;
      action.reduceDamage = reduceDamage;
      action.slot = slot;
      // a 400 x 360 area centred on the given point, widened by the bonus
      float width = 400.0F * (1.0F + sizeBonus);
      // Writes into the action's existing Rectangle rather than replacing it, so that rectangle
      // must be non-null.
      action.area.set(centerX - width / 2.0F, centerY - 360.0F / 2.0F, width, 360.0F);
      return action;
   }

   /**
    * Sets the start point, the duration, the damage and the angle offset.
    */
   public static SineHoming timedMove(float startX, float startY, float duration, long damage, float angleOffset) {
      SineHoming action = obtain(SineHoming.class);
      action.startX = startX;
      action.startY = startY;
      action.duration = duration;
      action.damage = damage;
      action.angleOffset = angleOffset;
      return action;
   }

   /**
    * Sets the damage scale, the start point, the strike interval and the move speed, and shares
    * the bag.
    */
   public static LightningStrikeSpell createWaveSpell(float startX, float y, float damageScale, float strikeInterval, float moveSpeed, ImmutableBag<Entity> targets) {
      LightningStrikeSpell action = obtain(LightningStrikeSpell.class);
      action.damageScale = damageScale;
      action.startX = startX;
      action.y = y;
      action.strikeInterval = strikeInterval;
      action.moveSpeed = moveSpeed;
      action.targets = targets;
      return action;
   }

   public static MissileStrikeAttack createTargetedSpell(float targetX, float targetY, ImmutableBag<Entity> targets, long ownerId) {
      MissileStrikeAttack action = obtain(MissileStrikeAttack.class);
      action.targetX = targetX;
      action.targetY = targetY;
      action.targets = targets;
      action.ownerId = ownerId;
      return action;
   }

   /**
    * Sets only restX on the DigEffect.
    */
   public static DigEffect leap(float restX) {
      DigEffect action = obtain(DigEffect.class);
      action.restX = restX;
      return action;
   }

   public static BackDashSkill createBackDashSkill() {
      return obtain(BackDashSkill.class);
   }

   /**
    * effectDuration is a long and maxHits is an int cap. Both are stored as given.
    */
   public static TitansSkill createSpecial(float range, long effectDuration, int maxHits) {
      TitansSkill action = obtain(TitansSkill.class);
      action.effectDuration = effectDuration;
      action.maxHits = maxHits;
      action.range = range;
      return action;
   }

   public static FireBallSpell createTimedBlast(float lifetime, float interval, long seed) {
      FireBallSpell action = obtain(FireBallSpell.class);
      action.seed = seed;
      action.lifetime = lifetime;
      action.interval = interval;
      return action;
   }

   public static WallStopState ranged(float interval) {
      WallStopState action = obtain(WallStopState.class);
      action.interval = interval;
      return action;
   }

   public static Retreat createRetreat() {
      return obtain(Retreat.class);
   }

   /**
    * One of two createDelay overloads, told apart by arity. This one builds a TimerAction, and the
    * two-argument one builds a DelayedCastAction.
    */
   public static TimerAction createDelay(float duration) {
      TimerAction action = obtain(TimerAction.class);
      action.duration = duration;
      return action;
   }

   public static FadeOut fade(float duration) {
      FadeOut action = obtain(FadeOut.class);
      action.duration = duration;
      return action;
   }

   /**
    * Sets only the duration, on the assets package's TimedSkill.
    */
   public static TimedSkill slowField(float duration) {
      TimedSkill action = obtain(TimedSkill.class);
      action.duration = duration;
      return action;
   }

   public static TargetHighlight createTargetHighlight(float delay) {
      TargetHighlight action = obtain(TargetHighlight.class);
      action.delay = delay;
      return action;
   }

   public static RushUntilBlocked charge(float groundY) {
      RushUntilBlocked action = obtain(RushUntilBlocked.class);
      action.groundY = groundY;
      return action;
   }

   public static DelayedColorFlash colorFlash(float delay) {
      DelayedColorFlash action = obtain(DelayedColorFlash.class);
      action.delay = delay;
      return action;
   }

   public static BezierMoveAction createAttribute(float duration) {
      BezierMoveAction action = obtain(BezierMoveAction.class);
      action.duration = duration;
      return action;
   }

   /**
    * The Runnable is stored as given, and a null callback is not rejected here.
    */
   public static DelayedCallbackAction createDelayedCallbackAction(float duration, Runnable callback) {
      DelayedCallbackAction action = obtain(DelayedCallbackAction.class);
      action.duration = duration;
      action.callback = callback;
      return action;
   }

   /**
    * The DropBurstSpawner overload of create, with three floats then a bag. The bag is stored as
    * entities by reference.
    */
   public static DropBurstSpawner create(float lifetime, float pulse, float interval, ImmutableBag<Entity> entities) {
      DropBurstSpawner action = obtain(DropBurstSpawner.class);
      action.lifetime = lifetime;
      action.entities = entities;
      action.interval = interval;
      action.pulse = pulse;
      return action;
   }

   /**
    * Sets the interval and lifetime of the BurstSpawner and shares the entities bag.
    */
   public static BurstSpawner createTargeting(float interval, float lifetime, ImmutableBag<Entity> entities) {
      BurstSpawner action = obtain(BurstSpawner.class);
      action.interval = interval;
      action.lifetime = lifetime;
      action.entities = entities;
      return action;
   }

   /**
    * Sets the spawn point, the duration, the interval and the alpha, and shares the targets bag.
    */
   public static FireRainEffect createGroundSpell(float spawnX, float spawnY, float duration, float interval, float alpha, ImmutableBag<Entity> targets) {
      FireRainEffect action = obtain(FireRainEffect.class);
      action.spawnX = spawnX;
      action.spawnY = spawnY;
      action.duration = duration;
      action.interval = interval;
      action.alpha = alpha;
      action.targets = targets;
      return action;
   }

   /**
    * Sets the stun time, speed and damage, and shares the targets bag.
    */
   public static DashSkill bulletStorm(float stunTime, float speed, long damage, ImmutableBag<Entity> targets) {
      DashSkill action = obtain(DashSkill.class);
      action.damage = damage;
      action.speed = speed;
      action.stunTime = stunTime;
      action.targets = targets;
      return action;
   }

   public static FireVestigeSpell createFireVestigeSpell(float lifetime, float spawnInterval, long damage) {
      FireVestigeSpell action = obtain(FireVestigeSpell.class);
      action.damage = damage;
      action.lifetime = lifetime;
      action.spawnInterval = spawnInterval;
      return action;
   }

   public static CannonAction createCannonAction(float speed) {
      CannonAction action = obtain(CannonAction.class);
      action.speed = speed;
      return action;
   }

   /**
    * The two-argument createDelay. The int castId is stored with the delay.
    */
   public static DelayedCastAction createDelay(float delay, int castId) {
      DelayedCastAction action = obtain(DelayedCastAction.class);
      action.delay = delay;
      action.castId = castId;
      return action;
   }

   public static JumpAction createJumpAction(int landingRow, float jumpDuration) {
      JumpAction action = obtain(JumpAction.class);
      action.landingRow = landingRow;
      action.jumpDuration = jumpDuration;
      return action;
   }

   /**
    * Stores the shift, the duration, the hold time and the easing reference.
    */
   public static InterpolatedPulse createBiDelayed(float shift, float duration, float holdTime, Interpolation easing) {
      InterpolatedPulse action = obtain(InterpolatedPulse.class);
      action.duration = duration;
      action.shift = shift;
      action.holdTime = holdTime;
      action.easing = easing;
      return action;
   }

   // Takes an instance from the shared pool of its class and tells it which pool to go back to.
   public static AttackController swordman(HeroLevelInfo aiConfig) {
      AttackController action = obtain(AttackController.class);
      action.aiConfig = aiConfig;
      // he walks no further right than x 1020, as his clone (CloneSkill) and the hero's dashes do
      action.maxX = 1020;
      return action;
   }

   /**
    * The bound on T means every class given here must extend SceneAction, and the compiler
    * enforces this for each factory above.
    */
   public static <T extends SceneAction> T obtain(Class<T> type) {
      // Pools.get makes a ReflectionPool for the class on its first call and returns that same
      // pool afterwards. The 1000 only sets the cap on free objects kept when the pool is first
      // made, and later calls ignore it.
      Pool pool = Pools.get(type, 1000);
      // Returns a waiting free instance if there is one, otherwise builds a new one by reflection.
      // Building one needs a reachable no-argument constructor, or this throws at runtime.
      SceneAction action = (SceneAction)pool.obtain();
      // The pool given is the one this instance was just drawn from, which is looked up by the
      // instance's class.
      action.setPool(pool);
      // The cast is unchecked at compile time. The pool was looked up by type, and a
      // ReflectionPool creates only instances of that class.
      return (T) action;
   }
}
