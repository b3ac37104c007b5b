/*
 * Static factories that hand out effect objects for the buff system. Each method takes an instance
 * from the libGDX pool for its class through allocate, copies its arguments into that instance's
 * public fields and returns it for the caller to apply. Every instance is told its pool through
 * setPool, so an object handed out may be one that was freed and obtained again. Java overloads
 * only by parameter list, so factories whose argument types would collide carry numbered names,
 * create2 through create8, or createAction.
 */
package com.c.a.a.buff;

import com.artemis.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.c.a.a.actions.DamageNumber;
import com.game.data.Tower;
import com.privodex.game.effect.Effect;

public class ActionFactory {
   /**
    * Hands the tower record to an orbit heal orb; create2 through create6 with a Tower argument do
    * the same for the other orbit boosts.
    */
   public static OrbitHealOrb create(Tower tower) {
      OrbitHealOrb h = allocate(OrbitHealOrb.class);
      h.data = tower;
      return h;
   }

   /**
    * lv becomes the bleed rate, while delay and spriteName set the timing and the sprite.
    */
   public static BleedEffect create(float delay, String spriteName, float cachedTpCost, float heal, float lv) {
      BleedEffect b = allocate(BleedEffect.class);
      b.delay = delay;
      b.sprite = spriteName;
      b.rate=lv;
      return b;
   }

   /**
    * Argument order matters here: v fills spPerSecond, mpPerSecond fills hpPerSecond and n fills
    * mpPerSecond, so create(1f, 2f, 3f, 4f) gives delay 1, sp 2, hp 3 and mp 4 per second.
    */
   public static RegenBuff create(float delay,float v, float mpPerSecond, float n) {
      RegenBuff b = allocate(RegenBuff.class);
      b.delay = delay;
      b.spPerSecond = v;
      b.hpPerSecond = mpPerSecond;
      b.mpPerSecond = n;
      return b;
   }

   /**
    * x becomes the target index and y the damage, both kept as ints.
    */
   public static IceBulletSkill create(int x,int y) {
      IceBulletSkill sk = allocate(IceBulletSkill.class);
      sk.targetIndex = x;
      sk.damage =y;
      return sk;
   }

   public static OxBuff create(float n) {
      OxBuff b = allocate(OxBuff.class);
      b.regenRate = n;
      return b;
   }

   /**
    * delay and s are written to the effect, s as the aura's fx name.
    */
   public static AuraEffect create(float delay, String s, float cachedTpCost, float heal) {
      AuraEffect sk = allocate(AuraEffect.class);
      sk.delay = delay;
      sk.fxName = s;
      return sk;
   }

   /**
    * cachedTpCost is stored as the drain rate and heal as the fx name.
    */
   public static DimEffect create(float delay, float cachedTpCost, String heal) {
      DimEffect sk = allocate(DimEffect.class);
      sk.delay = delay;
      sk.drainRate = cachedTpCost;
      sk.fxName = heal;
      return sk;
   }

   /**
    * Positional mapping: s and cachedTpCost are the x and y offsets, heal and lv the x and y
    * speeds, and p the level.
    */
   public static SealSkill create(float delay, float s, float cachedTpCost, float heal, float lv, int p) {
      SealSkill sk = allocate(SealSkill.class);
      sk.delay = delay;
      sk.offsetX=s;
      sk.offsetY=cachedTpCost;
      sk.speedX = heal;
      sk.speedY=lv;
      sk.level = p;
      return sk;
   }

   /**
    * s sets speedRatio, cachedTpCost sets driftX, heal sets pulseAmplitude and p decides
    * applyStatus.
    */
   public static PulseScaleBuff create(float delay, float s, float cachedTpCost, boolean p, float heal) {
      PulseScaleBuff sk = allocate(PulseScaleBuff.class);
      sk.applyStatus = p;
      sk.delay = delay;
      sk.driftX=cachedTpCost;
      sk.speedRatio=s;
      sk.pulseAmplitude=heal;
      return sk;
   }

   public static AttachedSpriteEffect create(float delay, String s) {
      AttachedSpriteEffect sk = allocate(AttachedSpriteEffect.class);
      sk.delay = delay;
      sk.spriteName = s;
      return sk;
   }

   /**
    * Unlike most factories the bonus comes first and the delay second, so create(0.2f, 5f) gives a
    * 0.2 bonus with a delay of 5.
    */
   public static LuckBuff2 create(float luckBonus, float s) {
      LuckBuff2 sk = allocate(LuckBuff2.class);
      sk.luckBonus = luckBonus;
      sk.delay = s;
      return sk;
   }

   public static FixedEffectSkill create(Entity effcet) {
      FixedEffectSkill sk = allocate(FixedEffectSkill.class);
      sk.effect = effcet;
      return sk;
   }

   /**
    * Offsets are forced to zero rather than left at whatever the pooled instance holds; the colour
    * is copied into the existing tint with Color.set, so later changes to off do not reach the
    * skill.
    */
   public static BladeStormSkill create(int  width, int height, Color off) {
      BladeStormSkill sk = allocate(BladeStormSkill.class);
      sk.offsetX = 0.0F;
      sk.offsetY = 0.0F;
      sk.width = width;
      sk.height = height;
      sk.tint.set(off);
      return sk;
   }

   /**
    * Positional mapping: heal and uuid are the x and y offsets, offset is the delay, counter the
    * duration and width_i the frame count; width and heightS give the sprite size.
    */
   public static SpriteSkill create(String s, int width, int heightS, float heal, float uuid, float offset, int width_i, boolean attachFollower, float counter) {
      SpriteSkill sk = allocate(SpriteSkill.class);
      sk.spriteName = s;
      sk.offsetX = heal;
      sk.offsetY = uuid;
      sk.delay = offset;
      sk.duration=counter;
      sk.width = width;
      sk.height = heightS;
      sk.attachFollower = attachFollower;
      sk.frameCount = width_i;
      return sk;
   }

   /**
    * delay goes into delay3, the countdown AttachedEffectAction.test runs down before fading over
    * duration.
    */
   public static AttachedEffectAction create(String spriteName, int width, int height, float offsetX, float offsetY, float delay, float duration) {
      AttachedEffectAction effect = allocate(AttachedEffectAction.class);
      effect.delay3 = delay;
      effect.duration = duration;
      effect.height = height;
      effect.width = width;
      effect.offsetX = offsetX;
      effect.offsetY = offsetY;
      effect.spriteName = spriteName;
      return effect;
   }

   public static FaintAction create(float delay, float offsetX, float offsetY) {
      FaintAction faint = allocate(FaintAction.class);
      faint.delay = delay;
      faint.offsetX = offsetX;
      faint.offsetY = offsetY;
      return faint;
   }

   public static FadeEffectAction create(float delay, String spriteName, int width, int height, float offsetX, float offsetY, boolean followTarget) {
      FadeEffectAction fade = allocate(FadeEffectAction.class);
      fade.delay = delay;
      fade.spriteName = spriteName;
      fade.width = width;
      fade.height = height;
      fade.offsetX = offsetX;
      fade.offsetY = offsetY;
      fade.followTarget  = followTarget;
      return fade;
   }

   public static FireSkill create(float delay, float interval, long skillId) {
      FireSkill fire = allocate(FireSkill.class);
      fire.skillId = skillId;
      fire.delay = delay;
      fire.interval = interval;
      return fire;
   }

   /**
    * Offsets are fixed at zero; only delay and skillId vary between calls.
    */
   public static FreezeSkill create(float delay,  long skillId) {
      FreezeSkill fire = allocate(FreezeSkill.class);
      fire.delay = delay;
      fire.offsetX = 0.0F;
      fire.offsetY = 0.0F;
      fire.skillId = skillId;
      return fire;
   }

   /**
    * Takes no arguments; the delay is always 2.
    */
   public static CureSkill create() {
      CureSkill fire = allocate(CureSkill.class);
      fire.delay = 2.0F;
      return fire;
   }

   public static OxBuffSkill create(float buffPower, int level) {
      OxBuffSkill fire = allocate(OxBuffSkill.class);
      fire.buffPower = buffPower;
      fire.level = level;
      return fire;
   }

   public static DamageNumber create(int count) {
      DamageNumber fire = allocate(DamageNumber.class);
      fire.count = count;
      return fire;
   }

   /**
    * The level-up effect always gets a 0.6 delay.
    */
   public static LevelUpEffect create2() {
      LevelUpEffect fire = allocate(LevelUpEffect.class);
      fire.delay = 0.6F;
      return fire;
   }


   public static OrbitDefBoost create2(Tower tower) {
      OrbitDefBoost fire = allocate(OrbitDefBoost.class);
      fire.data = tower;
      return fire;
   }

   /**
    * ratio comes first, before delay and the fx name.
    */
   public static PoisonEffect create2(float ratio, float delay, String fxName) {
      PoisonEffect fire = allocate(PoisonEffect.class);
      fire.delay = delay;
      fire.fxName = fxName;
      fire.ratio = ratio;
      return fire;
   }

   public static BurnEffect create2(float delay, float offsetX, float offsetY) {
      BurnEffect fire = allocate(BurnEffect.class);
      fire.delay = delay;
      fire.offsetX = offsetX;
      fire.offsetY = offsetY;
      return fire;
   }

   /**
    * accumulated is passed as a long, unlike the float fields set by most factories.
    */
   public static SummonPadSkill create2(float delay, long accumulated) {
      SummonPadSkill fire = allocate(SummonPadSkill.class);
      fire.delay = delay;
      fire.accumulated = accumulated;
      return fire;
   }


   /**
    * Note the order: speedY before speedX, then ratioX and driftY.
    */
   public static OxRageBuff create2(float speedY, float speedX, float ratioX, float driftY) {
      OxRageBuff fire = allocate(OxRageBuff.class);
      fire.speedY = speedY;
      fire.speedX = speedX;
      fire.ratioX = ratioX;
      fire.driftY = driftY;
      return fire;
   }

   /**
    * Same arguments as the AttachedEffectAction factory, but delay lands in delay2, the countdown
    * DelayedEffectAction.test runs down.
    */
   public static DelayedEffectAction create2(String spriteName, int width, int height, float offsetX, float offsetY, float delay, float duration) {
      DelayedEffectAction fire = allocate(DelayedEffectAction.class);
      fire.delay2 = delay;
      fire.duration = duration;
      fire.height = height;
      fire.width = width;
      fire.offsetX = offsetX;
      fire.offsetY = offsetY;
      fire.spriteName = spriteName;
      return fire;
   }

   public static ImmobilizeAction create2(float delay) {
      ImmobilizeAction fire = allocate(ImmobilizeAction.class);
      fire.delay = delay;
      return fire;
   }

   /**
    * delay bounds how long the fire points last and delay2 becomes fireInterval, the spacing
    * between shots in FirePointAction.test; create2(3f, 0.5f, id) allows roughly six shots while
    * the cooldown stays ready.
    */
   public static FirePointAction create2(float delay,float delay2,long skillID) {
      FirePointAction fire = allocate(FirePointAction.class);
      fire.skillId=skillID;
      fire.delay = delay;
      fire.fireInterval = delay2;
      return fire;
   }


   /**
    * The bubble scale is capped at 0.9: maxScale 1.2 gives 0.9, while maxScale 0.5 stays 0.5.
    */
   public static GoldenBubbleSkill create2(float delay,float maxScale) {
      GoldenBubbleSkill fire = allocate(GoldenBubbleSkill.class);
      fire.delay = delay;
      fire.offsetX = 0.0F;
      fire.offsetY = 0.0F;
      fire.bubbleScale = Math.min(0.9F, maxScale);
      return fire;
   }

   /**
    * rate comes first, and fxName is stored as spriteName.
    */
   public static TimedEffect create3(float rate,float delay, String fxName) {
      TimedEffect fire = allocate(TimedEffect.class);
      fire.delay = delay;
      fire.spriteName = fxName;
      fire.rate = rate;
      return fire;
   }


   public static AlphaFlicker create3(float delay) {
      AlphaFlicker fire = allocate(AlphaFlicker.class);
      fire.delay = delay;
      return fire;
   }

   public static OrbitStatBoost create3(Tower tower) {
      OrbitStatBoost fire = allocate(OrbitStatBoost.class);
      fire.data = tower;
      return fire;
   }

   /**
    * heal becomes healRatio and offset becomes the interval.
    */
   public static HealEffect create3(float delay,float heal,float offset) {
      HealEffect fire = allocate(HealEffect.class);
      fire.delay = delay;
      fire.healRatio = heal;
      fire.interval = offset;
      return fire;
   }

   public static GoldenShieldEffect create3(float bonus,float threshold) {
      GoldenShieldEffect fire = allocate(GoldenShieldEffect.class);
      fire.bonus = bonus;
      fire.threshold = threshold;
      return fire;
   }
   /**
    * longds is stored as extraEnergy.
    */
   public static PulseEffect create3(float delay,long longds) {
      PulseEffect fire = allocate(PulseEffect.class);
      fire.delay = delay;
      fire.extraEnergy = longds;
      return fire;
   }


   /**
    * Arguments go in S, T, R order; ReviveBuffAction.test adds rateR to damage and rateT to speed
    * on every call, and rateS times the elapsed time to defence.
    */
   public static ReviveBuffAction create3(float delay,float rateS,float rateT,float rateR) {
      ReviveBuffAction fire = allocate(ReviveBuffAction.class);
      fire.delay = delay;
      fire.rateS = rateS;
      fire.rateR=rateR;
      fire.rateT=rateT;

      return fire;
   }
   public static LinkDamageBuff create4(float delay,float rate,float cooldown,float spreadOffset) {
      LinkDamageBuff fire = allocate(LinkDamageBuff.class);
      fire.delay = delay;
      fire.rate =rate;
      return fire;
   }


   public static OrbitHpBoost create4(Tower tower) {
      OrbitHpBoost fire = allocate(OrbitHpBoost.class);
      fire.data = tower;
      return fire;
   }

   /**
    * cachedFireSpeed becomes rate and spreadOffset becomes rate2.
    */
   public static TimedRage create4(float delay, float cachedFireSpeed, float spreadOffset) {
      TimedRage fire = allocate(TimedRage.class);
      fire.delay = delay;
      fire.rate = cachedFireSpeed;
      fire.rate2 = spreadOffset;
      return fire;
   }

   /**
    * The first argument, maxScale, is stored as duration and the second, delay, as bonusRate.
    */
   public static ReviveEffect create4(float maxScale,float delay) {
      ReviveEffect fire = allocate(ReviveEffect.class);
      fire.duration = maxScale;
      fire.bonusRate = delay;
      return fire;
   }
   public static CloneEffect create4(float delay) {
      CloneEffect fire = allocate(CloneEffect.class);
      fire.delay = delay;
      return fire;
   }

   public static WhiteFlash create5(float delay) {
      WhiteFlash fire = allocate(WhiteFlash.class);
      fire.delay = delay;
      return fire;
   }
   public static OrbitCritBonus create5(Tower tower) {
      OrbitCritBonus fire = allocate(OrbitCritBonus.class);
      fire.data = tower;
      return fire;
   }
   public static GrabSkill create5(float delay, float offsetX, float offsetY) {
      GrabSkill fire = allocate(GrabSkill.class);
      fire.delay = delay;
      fire.offsetX = offsetX;
      fire.offsetY = offsetY;
      return fire;
   }

   public static RageBuff2 create5(float delay, float driftX, float speedX, float speedY) {
      RageBuff2 fire = allocate(RageBuff2.class);
      fire.delay = delay;
      fire.driftX = driftX;
      fire.speedX = speedX;
      fire.speedY = speedY;
      return fire;
   }

   /**
    * dralRate becomes the drainRate that DrainAction.test multiplies by a random value on each
    * call.
    */
   public static DrainAction create5(float delay, float dralRate) {
      DrainAction fire = allocate(DrainAction.class);
      fire.delay = delay;
      fire.drainRate=dralRate;
      return fire;
   }
   /**
    * cachedParticleDamage becomes rate and cooldown becomes rate2.
    */
   public static LuckBuff create6(float delay, float bonus, float cachedParticleDamage, float cooldown) {
      LuckBuff fire = allocate(LuckBuff.class);
      fire.delay = delay;
      fire.bonus = bonus;
      fire.rate = cachedParticleDamage;
      fire.rate2 = cooldown;
      return fire;
   }

   public static PassiveOrbit create6(Tower tower) {
      PassiveOrbit fire = allocate(PassiveOrbit.class);
      fire.data = tower;
      return fire;
   }

   /**
    * delay is the last argument here, after percent and regen.
    */
   public static AddDamageBuff create6(float percent,float regen, float delay) {
      AddDamageBuff fire = allocate(AddDamageBuff.class);
      fire.delay = delay;
      fire.percent = percent;
      fire.regen = regen;
      return fire;
   }

   public static TaijiSwordSkill create6(float offsetX, float offsetY) {
      TaijiSwordSkill fire = allocate(TaijiSwordSkill.class);
      fire.offsetX = offsetX;
      fire.offsetY = offsetY;
      return fire;
   }

   public static ShakeBuff createAction(float delay) {
      ShakeBuff fire = allocate(ShakeBuff.class);
      fire.delay = delay;
      return fire;
   }

   public static MulAttackBuff create7(float delay) {
      MulAttackBuff fire = allocate(MulAttackBuff.class);
      fire.delay = delay;
      return fire;
   }

   /**
    * delay is written to duration rather than the delay field, and percent to rate; the create8
    * factory for AddSpeedBuff maps its arguments the same way.
    */
   public static RageBuff create7(float delay,float percent) {
      RageBuff fire = allocate(RageBuff.class);
      fire.duration = delay;
      fire.rate = percent;
      return fire;
   }

   public static AddDamageBuff2 create7(float delay, float driftX, float speedX) {
      AddDamageBuff2 fire = allocate(AddDamageBuff2.class);
      fire.delay = delay;
      fire.driftX = driftX;
      fire.speedX = speedX;
      return fire;
   }

   /**
    * The delay is fixed at 1.5 and particleDamage is stored as the drain rate.
    */
   public static OrbSkill create8(float particleDamage) {
      OrbSkill fire = allocate(OrbSkill.class);
      fire.delay = 1.5F;
      fire.drainRate  = particleDamage;
      return fire;
   }

   public static AddSpeedBuff create8(float delay, float percent) {
      AddSpeedBuff fire = allocate(AddSpeedBuff.class);
      fire.duration = delay;
      fire.rate = percent;
      return fire;
   }
   public static BozangBuff create8(float delay, float offsetX, float offsetY) {
      BozangBuff fire = allocate(BozangBuff.class);
      fire.delay = delay;
      return fire;
   }

   // obtains a pooled instance that knows the pool it returns to
   public static <T extends Effect> T allocate(Class<T> type) {
      // Pools.get keeps one pool per class, created on first use with room for up to 1000 free
      // objects; obtain hands back a freed instance if one is waiting, or else builds a new one
      // through the class's no-argument constructor.
      Pool<T> pool = Pools.get(type, 1000);
      T b = pool.obtain();
      // Records the pool on the instance, so that freeing it later gives it back to the pool it
      // came from.
      b.setPool(pool);
      return b;
   }

}
