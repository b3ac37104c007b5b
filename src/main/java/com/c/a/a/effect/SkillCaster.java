/*
 * Turns a hero's talent skill into battle effects. tryCastSkill rejects a cast while
 * GameState.flagW is set or when the line's hero is missing, inactive or holding a DelayedAction.
 * It then reads the hero config and skill from the GameProfile and branches on skill type to one
 * cast method per skill. Type 113 routes through dispatchSkill, which picks the hero by the
 * BattleState cap instead. Each cast method reads the hero's GemPowerState and the epic artifact 9
 * bonus and derives damage, duration, rate or area. It then spawns a spell entity, schedules a
 * delayed task or attaches a task to the caster's skill animation.
 */
package com.c.a.a.effect;

import com.artemis.utils.ImmutableBag;
import com.artemis.Entity;
import com.ecs.Engine;
import com.badlogic.gdx.math.Rectangle;
import com.c.a.a.actions.ClawSkill;
import com.c.a.a.actions.DelayedAction;
import com.c.a.a.actions.PoolFactory;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.ModeFlags;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.game.pet.stats.StatTracker;
import com.c.a.a.battle.BattleState;
import com.c.a.a.battle.GemPowerManager;
import com.c.a.a.battle.GemPowerState;
import com.c.a.a.buff.ActionFactory;
import com.game.defense.core.component.ActorComponent;
import com.game.defense.core.component.AnimationComponent;
import com.game.data.AttackSkillInfo;
import com.game.data.HeroConfig;
import com.c.a.a.dialog.PetSkill;
import com.privodex.game.motion.EntityAttribute;
import com.privodex.game.motion.Position;
import com.privodex.game.security.UiUtils;
import com.framework.core.service.ServiceLocator;

public class SkillCaster {
	// Casts the talent skill of the hero chosen by the battle state.
	private static void dispatchSkill(Engine engine, Entity entity, GameProfile gameProfile, HeroConfig petConfig, AttackSkillInfo attackSkillInfo, boolean hasBadge) {
		// The cast is driven by the cap read here: it indexes gameProfile.pets, keys the unlock
		// check and chooses the case below, so the config, skill and badge flag handed in do not
		// decide what is cast.
		BattleState battleState = ServiceLocator.injector().getInstance( BattleState.class );
		int cap = battleState.getCap();
		HeroConfig config = gameProfile.pets.get( cap );
		AttackSkillInfo skill = gameProfile.attackSkills.get( config.talentSkill );
		boolean unlocked = gameProfile.player.hasUnlockState( cap );
		int missionId = battleState.missionData.index;
		// hasTalent is true only when the player is not enabled, so talent bonuses on this path
		// depend on player state, while tryCastSkill always passes true.
		boolean hasTalent = gameProfile.player.isEnabled() ? false : true;
		// cachedCap is cleared before the switch, so it is reset even when the cap matches no
		// case.
		battleState.cachedCap = 0;
		// Cap values 1 to 12 each map to one cast method, in an order that differs from the skill
		// type numbers in tryCastSkill: cap 2 casts the barrage while type 102 casts rain drops.
		// Any other cap casts nothing.
		switch (cap) {
		case 1:
			castTsBilly( engine, entity, gameProfile, config, skill, unlocked, hasTalent );
			break;
		case 2:
			castBarrage( engine, entity, gameProfile, config, skill, unlocked, hasTalent );
			break;
		case 3:
			castRainDrops( engine, entity, gameProfile, config, skill, unlocked, hasTalent );
			break;
		case 4:
			castDelayedStrike( engine, entity, gameProfile, config, skill, unlocked, hasTalent );
			break;
		case 5:
			castHealPulse( engine, entity, gameProfile, config, skill, unlocked, hasTalent );
			break;
		case 6:
			castAreaBlast( engine, entity, gameProfile, config, skill, unlocked, hasTalent );
			break;
		case 7:
			castBeam( engine, entity, gameProfile, config, skill, unlocked, hasTalent );
			break;
		case 8:
			castShockwave( engine, entity, gameProfile, config, skill, unlocked, hasTalent );
			break;
		case 9:
			castBarSummon( engine, entity, gameProfile, config, skill, unlocked, hasTalent );
			break;
		case 10:
			castSlowField( engine, entity, gameProfile, config, skill, unlocked, hasTalent );
			break;
		case 11:
			castParkSummon( engine, entity, gameProfile, config, skill, unlocked, hasTalent );
			break;
		case 12:
			castBuffSkill( engine, entity, gameProfile, config, skill, unlocked, hasTalent );
			break;

		default:
			break;
		}
	}

	/**
	 * Adds one buff action carrying the computed damage and an area multiplier to the caster,
	 * unless an action with ClawSkill.skillId is already present, so repeated casts do not stack.
	 */
	private static void castBuffSkill(Engine engine, Entity entity, GameProfile gameProfile, HeroConfig config, AttackSkillInfo skill, boolean unlocked, boolean hasTalent) {
		ActorComponent ac = ResourceRegistry.bulletGroup.get( entity );
		EntityAttribute actAttr = ResourceRegistry.attributeMapper.get( entity );
		GemPowerManager gemMgr = ServiceLocator.injector().getInstance( GemPowerManager.class );
		GemPowerState gemPower = gemMgr.getPower( config.monsterId );
		float actDamageRate = 0.5f;
		long dmg = 0;
		// Heroes whose action level is 200 or more roll damage with a 0.5 rate; below that the
		// plain rolled damage is used. Either way the multiplier is skill.damage as a percent plus
		// the talent damage bonus, e.g. damage 150 and talentDmg 0.2 give 1.7.
		if (ac.monsterAction.level >= 200) {
			dmg = (long) (ac.getDamageRoll( actDamageRate ) * (skill.damage / 100f + (hasTalent ? gemPower.talentDmg : 0f)));
		}
		else {
			dmg = (long) (ac.getRolledDamage() * (skill.damage / 100f + (hasTalent ? gemPower.talentDmg : 0f)));
		}
		// The talent area bonus is capped at 2 and then 1 is added, so the multiplier never
		// exceeds 3 and is exactly 1 without talent. Example: talentArea 2.5 becomes 2, then 3.
		float areaRatio = Math.min( 2f, hasTalent ? gemPower.talentArea : 0f );
		float areaRatio2 = areaRatio + 1f;
		if(!actAttr.hasAction( ClawSkill.skillId )){
			actAttr.add( PoolFactory.createBuffAction( dmg, ResourceRegistry.alienLayer, areaRatio2 ) );
		}
	}

	// Casts the skill of the running hero on the given line; cases are skill types.
	public static boolean tryCastSkill(Engine engine, int line) {
		// Returning false means nothing was cast and no battle state was changed.
		if (GameState.flagW) {
			return false;
		}
		Entity entity = BattleHelper.getRunningTargetByLine( line );
		if (entity == null || !entity.isActive()) {
			return false;
		}
		BattleState battleState = ServiceLocator.injector().getInstance( BattleState.class );
		ActorComponent ac = ResourceRegistry.bulletGroup.get( entity );
		EntityAttribute attr = ResourceRegistry.attributeMapper.get( entity );
		// A caster still holding a DelayedAction is refused; otherwise its action kind is dropped
		// from the battle state before casting.
		if (attr.hasAction( DelayedAction.TYPE_ID )) {
			return false;
		}
		else {
			battleState.removeKind( ac.actionId );
		}
		// Flag 128 is set and the action kind is removed before the switch, so both happen even
		// when the skill type matches no case.
		ModeFlags.addFlag( 128 );
		GameProfile gameProfile = ServiceLocator.injector().getInstance( GameProfile.class );
		// The hero config is looked up by the actor's monsterAction.primaryDamage value, while
		// unlock state is keyed by that config's monsterId.
		HeroConfig config = gameProfile.pets.get( ac.monsterAction.primaryDamage );
		AttackSkillInfo skill = gameProfile.attackSkills.get( config.talentSkill );
		boolean unlocked = gameProfile.player.hasUnlockState( config.monsterId );
		// Direct casts always pass hasTalent as true; type 113 defers to dispatchSkill, which
		// chooses the hero and the talent flag itself.
		switch (skill.type) {
		case 101:
			castTsBilly( engine, entity, gameProfile, config, skill, unlocked, true );
			break;
		case 102:
			castRainDrops( engine, entity, gameProfile, config, skill, unlocked, true );
			break;
		case 103:
			castBarrage( engine, entity, gameProfile, config, skill, unlocked, true );
			break;
		case 104:
			castDelayedStrike( engine, entity, gameProfile, config, skill, unlocked, true );
			break;
		case 105:
			castHealPulse( engine, entity, gameProfile, config, skill, unlocked, true );
			break;
		case 106:
			castAreaBlast( engine, entity, gameProfile, config, skill, unlocked, true );
			break;
		case 107:
			castBeam( engine, entity, gameProfile, config, skill, unlocked, true );
			break;
		case 108:
			castShockwave( engine, entity, gameProfile, config, skill, unlocked, true );
			break;
		case 109:
			castBarSummon( engine, entity, gameProfile, config, skill, unlocked, true );
			break;
		case 110:
			castSlowField( engine, entity, gameProfile, config, skill, unlocked, true );
			break;
		case 111:
			castParkSummon( engine, entity, gameProfile, config, skill, unlocked, true );
			break;
		case 112:
			castBuffSkill( engine, entity, gameProfile, config, skill, unlocked, true );
			break;
		case 113:
			dispatchSkill( engine, entity, gameProfile, config, skill, unlocked );
			break;
		default:
			break;
		}
		// Stat 9 is incremented by one for every cast that gets past the checks, including an
		// unmatched skill type, and the method then reports success.
		StatTracker st = ServiceLocator.injector().getInstance( StatTracker.class );
		st.record( 9, 1L );
		return true;
	}

	/**
	 * Starts the caster's skill animation, plays the cast sound and schedules a SpellBurst to run
	 * 0.7 seconds later.
	 */
	private static void castTsBilly(Engine engine, Entity entity, GameProfile gameProfile, HeroConfig config, AttackSkillInfo skill, boolean unlocked, boolean hasTalent) {
		ActorComponent ac = ResourceRegistry.bulletGroup.get( entity );
		Position pos = ResourceRegistry.positionMapper.get( entity );
		AnimationComponent ps = ResourceRegistry.dropGroup.get( entity );
		EntityAttribute attr = ResourceRegistry.attributeMapper.get( entity );
		GemPowerManager gemMgr = ServiceLocator.injector().getInstance( GemPowerManager.class );
		GemPowerState gemPower = gemMgr.getPower( config.monsterId );
		float artifactDmg = gameProfile.epicArtifacts.get( 9 ).getValue( config.monsterId );
		// y lies half the animation height plus 14 below pos.y.
		float y = pos.y - ps.height / 2f - 14f;
		int cnt = ac.hitCount;
		float dur = skill.paramF1 * ((hasTalent ? gemPower.talentDuration : 0f) + 1f);
		// The interval shrinks with talent frequency but never drops under 0.2, and this bonus
		// applies whether or not hasTalent is set. Example: talentFrequency 1.5 gives 0.5 / 2.5 =
		// 0.2, while 0 gives 0.5.
		float spellDur = Math.max( 0.2f, 0.5f / (1f + gemPower.talentFrequency) );
		int spellLevel = hasTalent ? gemPower.step : 0;
		long dmg = 0;
		float x;
		// With an artifact bonus, damage uses a 0.2 damage roll and the burst starts 100 units
		// left of the caster, clamped at 0 (pos.x 60 gives 0). Otherwise damage is damageOffset
		// plus one random draw. Both scale by paramF2 and add talentDmg regardless of hasTalent.
		if (artifactDmg > 0) {
			dmg = (long) (ac.getDamageRoll( 0.2f ) * skill.paramF2 * (1f + gemPower.talentDmg + artifactDmg));
			x = Math.max( 0f, pos.x - 100f );
		}
		else {
			dmg = (long) ((ac.damageOffset + ac.randomSource.get()) * skill.paramF2 * (1f + gemPower.talentDmg));
			x = pos.x;
		}
		attr.add( PoolFactory.createSkillAction( 1f, "skill", 1f, null ) );
		MusicManager mm = ServiceLocator.injector().getInstance( MusicManager.class );
		mm.playSound( "sfx_ts_billy.mp3" );
		// SpellBurst takes its arguments by position: unlocked becomes wavesEnabled, dur goes to
		// spawnY, spellDur to scale, y to angle and the hit count to skillId.
		BattleHelper.spawnDelayedAction( engine, 0.7f, new SpellBurst( unlocked, engine, x, dur, dmg, spellDur, spellLevel, y, cnt ) );
	}

	/**
	 * Spawns a repeating spell entity in the gp_spell group; talent duration stretches its
	 * lifetime and talent frequency shortens its interval.
	 */
	private static void castBarrage(Engine engine, Entity entity, GameProfile gameProfile, HeroConfig config, AttackSkillInfo skill, boolean unlocked, boolean hasTalent) {
		ActorComponent ac = ResourceRegistry.bulletGroup.get( entity );
		EntityAttribute attr = ResourceRegistry.attributeMapper.get( entity );
		GemPowerManager gemMgr = ServiceLocator.injector().getInstance( GemPowerManager.class );
		GemPowerState gemPower = gemMgr.getPower( config.monsterId );
		float artifactDmg = gameProfile.epicArtifacts.get( 9 ).getValue( config.monsterId );
		long dmg;
		// The artifact branch uses final damage times skill.damage as a percent times (1 +
		// talentDmg + artifact); the other branch uses minimum damage and has no artifact term.
		if (artifactDmg > 0) {
			dmg = (long) (ac.getFinalDamage() * (skill.damage / 100f) * (artifactDmg + (1f + gemPower.talentDmg)));
		}
		else {
			dmg = (long) (ac.getMinDamage() * (skill.damage / 100f) * (1f + gemPower.talentDmg));
		}
		float dur = skill.paramF1 * ((hasTalent ? gemPower.talentDuration : 0f) + 1f);
		// The interval floor is 0.15: paramF2 0.6 with talentFrequency 1 gives 0.3, and a large
		// bonus stops at 0.15.
		float freq = Math.max( 0.15f, skill.paramF2 / (1f + gemPower.talentFrequency) );
		int spellLevel = hasTalent ? gemPower.step : 0;
		attr.add( PoolFactory.createSkillAction( 1f, "skill", 1f, null ) );
		Entity np = UiUtils.spawn( engine, PoolFactory.createSpellAction( dur, freq, 1f, dmg, ResourceRegistry.alienLayer, ac.hitCount, spellLevel ) );
		ResourceRegistry.groupManager.add( np, "gp_spell" );
	}

	/**
	 * Plays the cast sounds and hands a SpellCastTask to the caster's skill action with a 0.5
	 * value, instead of scheduling it through BattleHelper.
	 */
	private static void castRainDrops(Engine engine, Entity entity, GameProfile gameProfile, HeroConfig config, AttackSkillInfo skill, boolean unlocked, boolean hasTalent) {
		ActorComponent ac = ResourceRegistry.bulletGroup.get( entity );
		EntityAttribute attr = ResourceRegistry.attributeMapper.get( entity );
		GemPowerManager gemMgr = ServiceLocator.injector().getInstance( GemPowerManager.class );
		GemPowerState gemPower = gemMgr.getPower( config.monsterId );
		float artifactDmg = gameProfile.epicArtifacts.get( 9 ).getValue( config.monsterId );
		float dmg;
		if (artifactDmg > 0) {
			// Damage stays a float here. With an artifact bonus it uses a 0.2 damage roll and adds
			// the artifact value to the multiplier; otherwise it uses minimum damage.
			dmg = (1f + (hasTalent ? gemPower.talentDmg : 0f) + artifactDmg) * ac.getDamageRoll( 0.2f ) * skill.damage / 100f;
		}
		else {
			dmg = (1f + (hasTalent ? gemPower.talentDmg : 0f)) * ac.getMinDamage() * skill.damage / 100f;
		}
		// Duration and area come from the integer params paramI1 and paramI2, while the interval
		// comes from paramF1 with a floor of 0.2.
		float dur = skill.paramI1 * ((hasTalent ? gemPower.talentDuration : 0f) + 1f);
		float areaRatio = skill.paramI2;
		float freq = Math.max( 0.2f, skill.paramF1 / ((hasTalent ? gemPower.talentFrequency : 0f) + 1f) );
		int cnt = ac.hitCount;
		// The range multiplier is 1 plus talent area plus 0.5 when unlocked, e.g. talentArea 0.3
		// and unlocked give 1.8.
		float spellRange = 1f + (hasTalent ? gemPower.talentArea : 0f) + (unlocked ? 0.5f : 0f);
		int spellLevel = hasTalent ? gemPower.step : 0;
		MusicManager mm = ServiceLocator.injector().getInstance( MusicManager.class );
		mm.playSound( "sfx_cast_watson.mp3" );
		mm.playSound( "sfx_rain_drop.mp3" );
		attr.add( PoolFactory.createSkillAction( 0.5f, "skill", 1f, new SpellCastTask( engine, dur, dmg, spellRange, freq, areaRatio, cnt, spellLevel ) ) );
	}

	/**
	 * Only starts the animation and schedules an EffectRenderTask after 0.8 seconds. All damage
	 * and area numbers are left to that task, which receives the profile, config, skill, gem state
	 * and flags.
	 */
	private static void castDelayedStrike(Engine engine, Entity entity, GameProfile gameProfile, HeroConfig config, AttackSkillInfo skill, boolean unlocked, boolean hasTalent) {
		EntityAttribute attr = ResourceRegistry.attributeMapper.get( entity );
		GemPowerManager gemMgr = ServiceLocator.injector().getInstance( GemPowerManager.class );
		GemPowerState gemPower = gemMgr.getPower( config.monsterId );
		attr.add( PoolFactory.createSkillAction( 1.f, "skill", 1f, null ) );
		BattleHelper.spawnDelayedAction( engine, 0.8f, new EffectRenderTask( gameProfile, config, skill, hasTalent, gemPower, unlocked, engine ) );
	}

	/**
	 * Heals every entity in the defender layer by the same amount at once, then shows the orb
	 * background when talent gems are active.
	 */
	private static void castHealPulse(Engine engine, Entity entity, GameProfile gameProfile, HeroConfig config, AttackSkillInfo skill, boolean unlocked, boolean hasTalent) {
		EntityAttribute attr = ResourceRegistry.attributeMapper.get( entity );
		GemPowerManager gemMgr = ServiceLocator.injector().getInstance( GemPowerManager.class );
		GemPowerState gemPower = gemMgr.getPower( config.monsterId );
		float artifactDmg = gameProfile.epicArtifacts.get( 9 ).getValue( config.monsterId );
		PetSkill petSkill = gameProfile.badges.get( 5 );
		// The heal base is the caster's range value times (1 + talentDmg + artifact). Example:
		// range 200 and a multiplier of 1.5 give 300; skill.damage 50 plus badge param 10 then
		// gives hp = 60 * 300 / 100 = 180.
		float dmg = ResourceRegistry.rangeMapper.get( entity ).range * (1f + (hasTalent ? gemPower.talentDmg : 0f) + artifactDmg);
		long hp = (long) ((skill.damage + (unlocked ? petSkill.param1 : 0)) * dmg / 100f);
		ImmutableBag<Entity> actors = ResourceRegistry.defenderLayer;
		for (int i = 0, size = actors.size(); i < size; i++) {
			Entity tmp = actors.get( i );
			BattleHelper.healTarget( engine, tmp, hp );
		}
		// The orb effect needs both a gem step above 0 and hasTalent.
		if (gemPower.step > 0 && hasTalent) {
			BattleHelper.playSkillEffect( engine, entity, ActionFactory.create( 1f, "orb_skill_bg", 178, 177, 0, 0, true ) );
		}
		attr.add( PoolFactory.createSkillAction( 1f, "skill", 1f, null ) );
		MusicManager mm = ServiceLocator.injector().getInstance( MusicManager.class );
		mm.playSound( "sfx_healing.mp3" );
	}

	/**
	 * Attaches a RockSkillTask to the caster's skill action; actors whose actionId is 13 play
	 * skill2 instead of skill.
	 */
	private static void castAreaBlast(Engine engine, Entity entity, GameProfile gameProfile, HeroConfig config, AttackSkillInfo skill, boolean unlocked, boolean hasTalent) {
		ActorComponent ac = ResourceRegistry.bulletGroup.get( entity );
		EntityAttribute attr = ResourceRegistry.attributeMapper.get( entity );
		GemPowerManager gemMgr = ServiceLocator.injector().getInstance( GemPowerManager.class );
		GemPowerState gemPower = gemMgr.getPower( config.monsterId );
		float artifactDmg = gameProfile.epicArtifacts.get( 9 ).getValue( config.monsterId );
		PetSkill petSkill = gameProfile.badges.get( 6 );
		Position pos = ResourceRegistry.positionMapper.get( entity );
		long dmg;
		// skill.damage, plus badge 6 param1 when unlocked, is the percent applied to the base.
		// With an artifact bonus the base is a 0.3 damage roll; otherwise it is minimum damage.
		if (artifactDmg > 0) {
			float finalDmg = ac.getDamageRoll( 0.3f ) * (1f + (hasTalent ? gemPower.talentDmg : 0f) + artifactDmg);
			dmg = (long) ((skill.damage + (unlocked ? petSkill.param1 : 0)) * finalDmg / 100f);
		}
		else {
			float minDmg = ac.getMinDamage() * (1f + (hasTalent ? gemPower.talentDmg : 0f));
			dmg = (long) ((skill.damage + (unlocked ? petSkill.param1 : 0)) * minDmg / 100f);
		}
		float x = pos.x;
		float y = pos.y - 100f;
		float area = skill.paramF1;
		int cnt = ac.hitCount;
		Rectangle rectfield = new Rectangle();
		// The hit rectangle is 600 by 400 scaled by talent area, plus 240 by 100 when unlocked.
		// Since y is pos.y minus 100, the rectangle is centred at pos.y minus 50 when unlocked and
		// at pos.y otherwise. Example: talentArea 0.5 and unlocked give 1140 by 700.
		rectfield.width = (600f * ((hasTalent ? gemPower.talentArea : 0f) + 1f)) + (unlocked ? 240 : 0);
		rectfield.height = 400f * ((hasTalent ? gemPower.talentArea : 0f) + 1f) + (unlocked ? 100 : 0);
		rectfield.setCenter( x, (unlocked ? 50 : 100) + y );
		attr.add( PoolFactory.createSkillAction( 0.7f, ac.actionId == 13 ? "skill2" : "skill", 1f, new RockSkillTask( engine, x, y, unlocked, rectfield, area, cnt, dmg ) ) );
	}

	/**
	 * Spawns a beam entity in gp_spell directly; unlike most casts it queues no skill animation on
	 * the caster.
	 */
	private static void castBeam(Engine engine, Entity entity, GameProfile gameProfile, HeroConfig config, AttackSkillInfo skill, boolean unlocked, boolean hasTalent) {
		GemPowerManager gemMgr = ServiceLocator.injector().getInstance( GemPowerManager.class );
		GemPowerState gemPower = gemMgr.getPower( config.monsterId );
		PetSkill petSkill = gameProfile.badges.get( 7 );
		float artifactDmg = gameProfile.epicArtifacts.get( 9 ).getValue( config.monsterId );
		// Duration is paramI1 scaled by talent duration, plus badge 7 param1 when unlocked; the
		// refresh rate adds the badge's paramFloat1 when unlocked.
		float time = (skill.paramI1 * ((hasTalent ? gemPower.talentDuration : 0f) + 1f) + (unlocked ? petSkill.param1 : 0));
		float refreshRate = (skill.paramF2 + (unlocked ? petSkill.paramFloat1 : 0f));
		// Damage per second is paramF1 scaled by the talent buff value and the artifact bonus, not
		// by talentDmg, and the beam row is fixed at y 160.
		float damagePersec = skill.paramF1 * ((hasTalent ? gemPower.talentBuff : 0f) + 1f + artifactDmg);
		float areaFactor = ((hasTalent ? gemPower.talentArea : 0f) + 1f + (unlocked ? 0.5f : 0f));
		Position pos = ResourceRegistry.positionMapper.get( entity );
		float y = 160f;
		float x = pos.x;
		Entity e = UiUtils.spawn( engine, PoolFactory.createBeamAction( time, refreshRate, damagePersec, x, y, areaFactor, hasTalent ? gemPower.step : 0 ) );
		ResourceRegistry.groupManager.add( e, "gp_spell" );
	}

	private static void castShockwave(Engine engine, Entity entity, GameProfile gameProfile, HeroConfig config, AttackSkillInfo skill, boolean unlocked, boolean hasTalent) {
		ActorComponent ac = ResourceRegistry.bulletGroup.get( entity );
		EntityAttribute attr = ResourceRegistry.attributeMapper.get( entity );
		GemPowerManager gemMgr = ServiceLocator.injector().getInstance( GemPowerManager.class );
		GemPowerState gemPower = gemMgr.getPower( config.monsterId );
		float artifactDmg = gameProfile.epicArtifacts.get( 9 ).getValue( config.monsterId );
		attr.add( PoolFactory.createSkillAction( 1f, "skill", 1f, null ) );
		float radius = skill.paramI1;
		// Damage uses final damage with skill.damage as a percent, radius comes from paramI1, and
		// the FlashSpellTask fires 0.5 seconds later.
		long dmg = (long) ((1f + (hasTalent ? gemPower.talentDmg : 0f) + artifactDmg) * ac.getFinalDamage() * skill.damage / 100f);
		int cnt = ac.hitCount;
		int spellLevel = hasTalent ? gemPower.step : 0;
		BattleHelper.spawnDelayedAction( engine, 0.5f, new FlashSpellTask( engine, radius, dmg, cnt, spellLevel ) );
	}

	private static void castBarSummon(Engine engine, Entity entity, GameProfile gameProfile, HeroConfig config, AttackSkillInfo skill, boolean unlocked, boolean hasTalent) {
		EntityAttribute attr = ResourceRegistry.attributeMapper.get( entity );
		PetSkill petSkill = gameProfile.badges.get( 9 );
		GemPowerManager gemMgr = ServiceLocator.injector().getInstance( GemPowerManager.class );
		GemPowerState gemPower = gemMgr.getPower( config.monsterId );
		float artifactDmg = gameProfile.epicArtifacts.get( 9 ).getValue( config.monsterId );
		ActorComponent ac = ResourceRegistry.bulletGroup.get( entity );
		long dmg;
		// Without an artifact bonus the base is a single random draw rather than a damage roll.
		if (artifactDmg > 0) {
			dmg = (long) ((1f + (hasTalent ? gemPower.talentDmg : 0f) + artifactDmg) * ac.getDamageRoll( 0.12f ) * skill.damage / 100f);
		}
		else {
			dmg = (long) (ac.randomSource.get() * (1f + (hasTalent ? gemPower.talentDmg : 0f)) * skill.damage / 100f);
		}
		// The volley count is paramI1 plus badge 9 param1 when unlocked, paramI2 is the interval,
		// and the VolleyTask starts after one second.
		int cnt = skill.paramI1 + (unlocked ? petSkill.param1 : 0);
		int interval = skill.paramI2;
		attr.add( PoolFactory.createSkillAction( 1f, "skill", 1f, null ) );
		MusicManager mm = ServiceLocator.injector().getInstance( MusicManager.class );
		mm.playSound( "sfx_barlong_summon.mp3" );
		BattleHelper.spawnDelayedAction( engine, 1f, new VolleyTask( engine, cnt, dmg, interval ) );
	}

	private static void castSlowField(Engine engine, Entity entity, GameProfile gameProfile, HeroConfig config, AttackSkillInfo skill, boolean unlocked, boolean hasTalent) {
		EntityAttribute attr = ResourceRegistry.attributeMapper.get( entity );
		attr.add( PoolFactory.createSkillAction( 1.f, "skill", 1f, null ) );
		GemPowerManager gemMgr = ServiceLocator.injector().getInstance( GemPowerManager.class );
		GemPowerState gemPower = gemMgr.getPower( config.monsterId );
		float artifactDmg = gameProfile.epicArtifacts.get( 9 ).getValue( config.monsterId );
		PetSkill petSkill = gameProfile.badges.get( 10 );
		// Duration is paramI1 scaled by talent duration, plus badge 10 paramFloat1 when unlocked,
		// plus the artifact value added straight in. Example: paramI1 5, talentDuration 0.4, badge
		// 1.5 and artifact 0.5 give 7 + 1.5 + 0.5 = 9.
		float dur = skill.paramI1 * ((hasTalent ? gemPower.talentDuration : 0f) + 1f) + (unlocked ? petSkill.paramFloat1 : 0f) + artifactDmg;
		GoldFlashTask spellCaster = new GoldFlashTask( dur );
		BattleHelper.spawnDelayedAction( engine, 0.5f, spellCaster );
	}

	private static void castParkSummon(Engine engine, Entity entity, GameProfile gameProfile, HeroConfig config, AttackSkillInfo skill, boolean unlocked, boolean hasTalent) {
		ActorComponent ac = ResourceRegistry.bulletGroup.get( entity );
		EntityAttribute attr = ResourceRegistry.attributeMapper.get( entity );
		PetSkill petSkill = gameProfile.badges.get( 11 );
		GemPowerManager gemMgr = ServiceLocator.injector().getInstance( GemPowerManager.class );
		GemPowerState gemPower = gemMgr.getPower( config.monsterId );
		float artifactDmg = gameProfile.epicArtifacts.get( 9 ).getValue( config.monsterId );
		System.out.println( "gemPower.talentDmg=" + gemPower.talentDmg );
		long dmg;
		if (artifactDmg > 0) {
			// Badge 11 param1 is added to skill.damage whether or not the hero is unlocked. That
			// sum is taken as a percent and added to talentDmg, plus the artifact value when
			// present. Example: 20 + 80 gives 1.0, and talentDmg 0.2 makes it 1.2 times the rolled
			// damage.
			dmg = (long) ((artifactDmg + (petSkill.param1 + skill.damage) / 100f + (hasTalent ? gemPower.talentDmg : 0f)) * ac.getDamageRoll( 0.1f ));
		}
		else {
			dmg = (long) (((petSkill.param1 + skill.damage) / 100f + (hasTalent ? gemPower.talentDmg : 0f)) * ac.getRolledDamage());
		}
		// The interval divides paramF1 by 1 plus the badge's paramFloat1 plus talent frequency,
		// with a floor of 0.5.
		float freq = Math.max( 0.5f, skill.paramF1 / (1f + petSkill.paramFloat1 + (hasTalent ? gemPower.talentFrequency : 0f)) );
		MusicManager mm = ServiceLocator.injector().getInstance( MusicManager.class );
		mm.playSound( "sfx_park_summon.mp3" );
		// unlocked and the caster entity go to the MissEffectTask attached to the 0.8 skill
		// action.
		attr.add( PoolFactory.createSkillAction( 0.8f, "skill", 1f, new MissEffectTask( engine, freq, dmg, unlocked, entity ) ) );
	}
}
