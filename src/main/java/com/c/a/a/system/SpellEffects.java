/*
 * Resolves spell events in two phases. Action 1 takes the Skill from the event data. When
 * BattleState.isDepleted is true for it, the skill is recorded, the battle is paused and
 * OrbLaunchSystem starts the launch. Action 2 resumes the battle and casts the skill whose id is
 * the event amount, but only while GameState.fontE is active. Each cast helper reads its numbers
 * from the skill's parameters and BattleState incomes. It then either plays an effect on entities
 * in ResourceRegistry's defender or alien layers, or builds a new entity carrying a pooled action
 * and adds it to a group.
 */
package com.c.a.a.system;

import com.ecs.Engine;
import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.c.a.a.actions.PoolFactory;
import com.c.a.a.battle.BattleState;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.buff.ActionFactory;
import com.game.defense.core.component.ActorState;
import com.game.defense.core.component.AnimationComponent;
import com.game.defense.core.component.RenderLayer;
import com.c.a.a.effect.BattleHelper;
import com.game.data.Skill;
import com.c.a.a.battle2.OrbLaunchSystem;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.core.GameConfig;
import com.privodex.game.effect.Effect;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.motion.EntityAttribute;
import com.privodex.game.motion.Gauge;
import com.privodex.game.motion.Position;
import com.privodex.game.security.UiUtils;

public class SpellEffects extends BaseSystem<SpellEvent> {

	/**
	 * The skill comes from GameProfile.orbSkills by id. An id with no skill returns early, and an
	 * id with no case below does nothing. The id alone picks the helper.
	 */
	private void castSpell(Entity e, int id) {
		GameProfile d = ServiceLocator.getInjector().getInstance(GameProfile.class);
		Skill s = d.orbSkills.get(id);
		if (s == null) return;

		switch (id) {
			case 11: slowAllEnemies(s); break;
			case 10: hitNearestEnemies(s); break;
			case 15: spawnSpellOrb(s); break;
			case 18: healCaster(s); break;
			case 12: castAimedSpell(s); break;
			case 16: castBurst(s); break;
			case 19: pushAllEnemies(s); break;
			case 13: applyCasterBuff(s); break;
			case 9: applyChainBuff(s); break;
			case 14: missSpell(s); break;
			case 7: launchCurveBlade(s); break;
			case 8: summonDragonSoul(s); break;
			case 6: stunTarget(s); break;
		}
	}

	/**
	 * Creates a UI entity from a summon action placed 200 units left of the screen width at height
	 * 184, and tags it "gp_spell".
	 */
	private void spawnSpellOrb(Skill s) {
		Entity orb = UiUtils.createUiEntity(engine, PoolFactory.createSummonSkill(GameConfig.width - 200, 184));
		ResourceRegistry.groupManager.add(orb, "gp_spell");
	}

	/**
	 * Runs only while fontE is active, so fontE is known to be non-null and active in the second
	 * block below.
	 */
	private void applyChainBuff(Skill s) {
		Entity de = GameState.fontE;
		if (de == null || !de.isActive()) return;

		Position tp = ResourceRegistry.positions.get(de);
		EntityFactory.createEffectByName(engine, tp.x, tp.y, "fx_cast1");

		float val = s.getParami1();

		ImmutableBag<Entity> targets = ResourceRegistry.defenderLayer;

		for (int i = 0, n = targets.size(); i < n; ++i) {
			Entity e = targets.get(i);

			Gauge b = ResourceRegistry.gauges.getSafe(e);
			if (b == null) {
				// An entity without a Gauge gets a new one. changedInWorld makes the world
				// re-check that entity against its systems after the component is added.
				b = engine.createComponent(Gauge.class);
				e.addComponent(b).changedInWorld();
			}
			b.timer = 0;
			b.active = true;
			b.speed = 0.8f;
			b.count = 5;
			b.value = val;
			// The gauge value is also written to moveSpeed. applyStatusChain in SkillEffects
			// applies its extra action only when moveSpeed is not above zero.
			ResourceRegistry.bulletGroup.get(e).moveSpeed = b.value;
		}

		if (GameState.fontE != null) {
			Entity e = GameState.fontE;
			Gauge b = ResourceRegistry.gauges.getSafe(e);
			if (b == null) {
				b = engine.createComponent(Gauge.class);
				e.addComponent(b).changedInWorld();
			}
			b.timer = 0;
			b.active = true;
			b.speed = 0.8f;
			b.count = 5;
			b.value = val;
			// For fontE the value goes into ActorState.linkedValue instead of moveSpeed.
			ActorState state = ResourceRegistry.pageGroup.get(e);
			state.linkedValue = b.value;
		}
	}

	private void stunTarget(Skill s) {
		Entity de = GameState.fontE;
		if (de == null) return;
		// The target is the alien at the index stored in fontE's ActorState. A null result skips
		// the effect.
		Entity target = BattleHelper.getAlienTargetByIndex(ResourceRegistry.pageGroup.get(de).targetIndex);
		System.out.println("cast bozang on target=" + target + " duration=" + s.getParami1());
		if (target != null) {
			AnimationComponent a = ResourceRegistry.dropGroup.get(target);
			// The effect is anchored half the target's height plus 10 up; a height of 80 gives 50.
			Effect b = ActionFactory.create8(s.getParami1(), 0, a.height / 2 + 10);
			BattleHelper.playSkillEffect(engine, target, b);
		}
	}

	private void slowAllEnemies(Skill s) {
		// Iterates the defender layer. Duration is integer param 1 and amount is float param 1.
		// Each effect sits 10 above the entity's height.
		ImmutableBag<Entity> aliens = ResourceRegistry.defenderLayer;
		float dur = s.getParami1();
		float amt = s.getParamf1();
		for (int i = 0, n = aliens.size(); i < n; ++i) {
			Entity a = aliens.get(i);
			AnimationComponent b = ResourceRegistry.dropGroup.get(a);
			Effect c = ActionFactory.create6(dur, amt, 0, b.height + 10);
			BattleHelper.playSkillEffect(engine, a, c);
		}
	}

	private void hitNearestEnemies(Skill s) {
		ImmutableBag<Entity> aliens = ResourceRegistry.alienLayer;
		int c = s.getParami1();
		float dmg = s.getParami2();
		float armorPen = s.getParamf1();
		// Only the first c entities in bag order are hit: with c = 3 and five aliens, indices 0 to
		// 2. With c at or below zero, none are hit.
		for (int i = 0, n = aliens.size(); i < n && i < c; ++i) {
			Entity a = aliens.get(i);
			AnimationComponent b = ResourceRegistry.dropGroup.get(a);
			Effect d = ActionFactory.create4(dmg, armorPen, 0, b.height + 10);
			BattleHelper.playSkillEffect(engine, a, d);
		}
	}

	private void applyCasterBuff(Skill s) {
		if (GameState.fontE != null) {
			float pct = s.getParamf1();
			Effect c = ActionFactory.create7(pct);
			BattleHelper.playSkillEffect(engine, GameState.fontE, c);
		}
	}

	private void summonDragonSoul(Skill s) {
		BattleState bt = ServiceLocator.getInjector().getInstance(BattleState.class);
		Entity de = engine.createEntity();

		// Components are created and attached before addToWorld, so systems see the complete
		// entity when it enters the world.
		Position tp = engine.createComponent(Position.class);
		tp.x = -200;
		tp.y = 200;
		de.addComponent(tp);


		AnimationComponent cl = engine.createComponent(AnimationComponent.class);
		cl.width = 290;
		cl.height = 54;
		cl.skeletonName = "dragon_soul";
		cl.animationName = "move";
		cl.flipY=false;
		cl.layer = RenderLayer.DECORATOR;
		cl.flipX=false;
		cl.scale=2;
		
		de.addComponent(cl);
		
		EntityAttribute ec = engine.createComponent(EntityAttribute.class);
		// Amount is base income times float param 1, truncated: 1000 × 1.5 gives 1500.
		SceneAction dc = PoolFactory.createWaveSpawn((long) (bt.getBaseIncome() * s.getParamf1()), 240, 2, -300, 2400, ResourceRegistry.alienLayer);
		ec.add(dc);
		de.addComponent(ec);
		de.addToWorld();
		ResourceRegistry.groupManager.add(de, "gp_spell");
	}

	private void missSpell(Skill s) {
		float dur = s.getParami1();
		float spd = s.getParamf1();
		// Duration is integer param 1 and speed is float param 1. The targeting action works over
		// the defender layer, and the entity goes into "gp_miss".
		Entity e = UiUtils.createUiEntity(engine, PoolFactory.createTargeting(dur, spd, ResourceRegistry.defenderLayer));
		ResourceRegistry.groupManager.add(e, "gp_miss");
	}

	private void castAimedSpell(Skill s) {
		Entity de = GameState.fontE;
		// fontE is not null-checked here; the only caller checks that it is active first.
		Position p = ResourceRegistry.positions.get(de);
		float dur = s.getParami1();
		float x = p.x + 98;
		float y = p.y;
		float aoe = s.getParamf1();
		BattleState bt = ServiceLocator.getInjector().getInstance(BattleState.class);
		// Damage uses current income, not base income as the other casts do.
		long dmg = bt.getIncome();
		Entity e = UiUtils.createUiEntity(engine, PoolFactory.createSplashAim(dur, x, y, dmg, s.getParamf2(), true, aoe, ResourceRegistry.alienLayer));
		ResourceRegistry.groupManager.add(e, "gp_spell");
	}

	private void healCaster(Skill s) {
		Entity de = GameState.fontE;
		if (de != null) {
			float dur = s.getParami1();
			float pct = s.getParamf1();
			BattleState bt = ServiceLocator.getInjector().getInstance(BattleState.class);
			// The amount is base income times the fraction, truncated to a whole number.
			Effect c = ActionFactory.create3(dur, (long) (bt.getBaseIncome() * pct));
			BattleHelper.playSkillEffect(engine, de, c);
		}
	}

	private void castBurst(Skill s) {
		Entity de = GameState.fontE;
		Position p = ResourceRegistry.positions.get(de);
		ActorState a = ResourceRegistry.pageGroup.get(de);
		BattleState bt = ServiceLocator.getInjector().getInstance(BattleState.class);
		float x = p.x;
		float y = p.y;
		float radius = s.getParami1();
		float aoe = s.getParami2();
		float pct = s.getParamf1();
		// The cast to long happens after the addition: baseTime 200, base income 1000 and pct 0.5
		// give 700.
		long dmg = (long) (a.baseTime + bt.getBaseIncome() * pct);
		UiUtils.createUiEntity(engine, PoolFactory.createSweep(0.6f, x, y, radius, 0.4f, aoe, dmg, ResourceRegistry.alienLayer));
	}

	private void pushAllEnemies(Skill s) {
		float pct = s.getParamf1();
		ImmutableBag<Entity> aliens = ResourceRegistry.alienLayer;
		for (int i = 0, n = aliens.size(); i < n; ++i) {
			Entity a = aliens.get(i);
			AnimationComponent b = ResourceRegistry.dropGroup.get(a);
			// Each push effect is offset downward by half the entity's height.
			Effect c = ActionFactory.create5(pct, 0, -b.height / 2);
			BattleHelper.playSkillEffect(engine, a, c);
		}
	}

	private void launchCurveBlade(Skill s) {
		Entity de = GameState.fontE;
		Position p = ResourceRegistry.positions.get(de);
		BattleState bt = ServiceLocator.getInjector().getInstance(BattleState.class);
		float x = p.x;
		float y = p.y;
		// The blade travels horizontally from the caster to the screen width at the caster's
		// height, over 2.5 time units.
		float x2 = GameConfig.width;
		float y2 = p.y;
		float dmgPct = s.getParamf1();
		long dmg = (long) (bt.getBaseIncome() * dmgPct);
		int w = 160, h = 160;

		Entity e = EntityFactory.createSizedSprite(engine, x, y, "curve_blade", w, h, 34);
		EntityAttribute ec = engine.createComponent(EntityAttribute.class);
		SceneAction dc = PoolFactory.createCurveAction(2.5f, x, y, x2, y2, w, dmg, 2);
		ec.add(dc);
		e.addComponent(ec);
		ResourceRegistry.groupManager.add(e, "gp_spell");
	}

	@Override
	public void onUpdateWith(SpellEvent e, Engine cm) {
		switch (e.action) {
			case 1:
				Skill s = (Skill) e.data;
				BattleState bt = ServiceLocator.getInjector().getInstance(BattleState.class);
				// A skill is only queued when it is depleted; otherwise the event is ignored.
				if (bt.isDepleted(s)) {
					bt.addEntry(s);
					// The battle is paused before the launch starts and stays paused until an
					// action 2 event arrives.
					bt.pause();
					cm.getSystem(OrbLaunchSystem.class).startLaunch(s);
				}
				break;
			case 2:
				// Resume runs even when the cast below is skipped, so the battle never stays
				// paused after action 2.
				ServiceLocator.getInjector().getInstance(BattleState.class).resume();
				if (GameState.fontE != null && GameState.fontE.isActive()) {
					// The event amount carries the skill id and is narrowed to int.
					castSpell(GameState.fontE, (int) e.amount);
				}
				break;
		}
	}
}
