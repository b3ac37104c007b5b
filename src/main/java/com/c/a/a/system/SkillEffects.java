package com.c.a.a.system;

import com.ecs.Engine;
import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.math.Vector2;
import com.c.a.a.actions.PoolFactory;
import com.c.a.a.actions.PunchShieldSpell;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.PooledEntry;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.buff.ActionFactory;
import com.c.a.a.effect.BattleHelper;
import com.game.data.AttackSkillInfo;
import com.game.data.BulletData;
import com.game.defense.core.component.ActorComponent;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.effect.Effect;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.motion.EntityAttribute;
import com.privodex.game.motion.Position;
import com.privodex.game.system.EventDispatchSystem;

/**
 * Resolves entity events by kind. Most kinds destroy the source entity and
 * then apply their effect to the target entity.
 */
public class SkillEffects extends BaseSystem<EntityEvent> {

	/** True when the entity is missing or already removed. */
	private boolean skipIfTargetGone(Entity other) {
		return other == null || !other.isActive();
	}

	/** Unless GameState.flagW is set, destroys the source and plays "hit3" at the target. */
	private void playHitEffect(Entity a, Entity b) {
		// When GameState.flagW is set nothing happens at all: the source is not destroyed and no
		// effect plays.
		if (!GameState.flagW) {
			a.deleteFromWorld();
			if (skipIfTargetGone(b)) return;
			Position pos = ResourceRegistry.positions.get(b);
			EntityFactory.createEffectByName(engine, pos.x, pos.y, "hit3");
			BattleHelper.spawnMagicBox(engine, b);
		}
	}

	/** Destroys the source and posts a damage event for the target. */
	private void dealDamage(Entity a, Entity b, long time) {
		a.deleteFromWorld();
		if (skipIfTargetGone(b)) return;
		MessageEvent ev = MessageEvent.of(4);
		ev.set(a, b, time, 2);
		getWorld().enqueue(ev);
	}

	/** Destroys the source and damages every defender within range of its position. */
	private void explodeNearby(Entity a, Entity b, long time, float range) {
		// The blast centre is copied into locals before the source is destroyed. The effect and
		// every distance check below use only these copies.
		Position pos = ResourceRegistry.positions.get(a);
		float cx = pos.x, cy = pos.y;
		a.deleteFromWorld();
		EntityFactory.createEffectByName(engine, cx, cy, "barlong_explode");
		ImmutableBag<Entity> targets = ResourceRegistry.defenderLayer;
		// Squared distances avoid a square root. For example, a range of 50 compares against 2500.
		// The test is strict, so a target exactly at the range is missed.
		float rangeSq = range * range;
		EventDispatchSystem ma = engine.getSystem(EventDispatchSystem.class);
		for (int i = 0, n = targets.size(); i < n; i++) {
			Entity target = targets.get(i);
			Position tPos = ResourceRegistry.positions.get(target);
			if (Vector2.dst2(tPos.x, tPos.y, cx, cy) < rangeSq) {
				MessageEvent ev = MessageEvent.of(4);
				ev.set(a, target, time, 2);
				ma.enqueue(ev);
			}
		}
		// GameState.fontE gets its own range test, and only while it exists and has not been
		// removed (id -1).
		if (GameState.fontE != null && GameState.fontE.isActive()) {
			Entity defender = GameState.fontE;
			Position tPos = ResourceRegistry.positions.get(defender);
			if (Vector2.dst2(tPos.x, tPos.y, cx, cy) < rangeSq) {
				MessageEvent ev = MessageEvent.of(4);
				ev.set(a, defender, time, 2);
				ma.enqueue(ev);
			}
		}
	}

	/** Destroys the bullet, plays its hit effect on the target and posts a damage event. */
	private void applyHitSkill(Entity a, Entity b) {
		// The pooled entry is read before the bullet is destroyed. Its pageIndex serves as the
		// damage event's time value.
		PooledEntry proxy = ResourceRegistry.pooledEntries.get(a);
		BulletData data = proxy.page;
		long time = proxy.pageIndex;

		a.deleteFromWorld();
		if (skipIfTargetGone(b)) return;

		Position pos = ResourceRegistry.positions.get(b);
		if (data.hitEffect != null) {
			EntityFactory.createEffectByName(engine, pos.x, pos.y, data.hitEffect);
		}

		MessageEvent ev = MessageEvent.of(4);
		ev.set(a, b, time, 2);
		getWorld().enqueue(ev);
	}

	/** Adds the attack skill's component to the target unless it already has the shield spell. */
	private void healTarget(Entity a, Entity b, long time) {
		a.deleteFromWorld();
		if (skipIfTargetGone(b)) return;
		// The event time is used as the attack skill index. The int cast keeps only the low 32
		// bits.
		AttackSkillInfo ai = ServiceLocator.getInjector().getInstance(GameProfile.class).attackSkills.get((int) time);

		if (ai != null) {
			EntityAttribute ec = ResourceRegistry.attributes.get(b);
			if (!ec.hasAction(PunchShieldSpell.SPELL_ID)) {
				ActorComponent ba = ResourceRegistry.bulletGroup.get(b);
				// The skill's damage is a percentage of the rolled damage, truncated toward zero.
				// For example, 200 at 150 gives 300.
				long val = (long) (ba.getRolledDamage() * ai.damage / 100f);
				SceneAction dc = PoolFactory.createDamage(val, ai.paramI1, ai.paramI2, 2);
				ec.add(dc);
			}
		}
	}

	/**
	 * Explodes 100 units below the bullet's position and damages every alien
	 * within the bullet's radius.
	 */
	private void explodeAt(Entity a, Entity other) {
		PooledEntry proxy = ResourceRegistry.pooledEntries.get(a);
		BulletData data = proxy.page;
		Position pos = ResourceRegistry.positions.get(a);
		long time = proxy.pageIndex;
		float radius = data.param1;
		// The explosion centre sits 100 units below the bullet. It is used both for the effect and
		// for the radius test.
		float cx = pos.x, cy = pos.y - 100f;
		a.deleteFromWorld();

		if (data.hitEffect != null) {
			EntityFactory.createEffectByName(engine, cx, cy, data.hitEffect);
		}

		ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_explosion.mp3");
		ImmutableBag<Entity> targets = ResourceRegistry.alienLayer;
		EventDispatchSystem ma = engine.getSystem(EventDispatchSystem.class);
		for (int i = 0, n = targets.size(); i < n; i++) {
			Entity target = targets.get(i);
			Position tPos = ResourceRegistry.positions.get(target);
			// This is a strict squared-distance test against param1. For example, a radius of 80
			// compares against 6400.
			if (Vector2.dst2(cx, cy, tPos.x, tPos.y) < radius * radius) {
				// Experience is added once for each alien inside the radius, not once per
				// explosion.
				BattleHelper.addExperience(time);
				MessageEvent ev = MessageEvent.of(4);
				ev.set(a, target, time, 2);
				ma.enqueue(ev);
			}
		}
	}

	/** Destroys the source and lets the battle helper resolve the hit on the target. */
	private void applyEffectTo(Entity a, Entity b, long time) {
		a.deleteFromWorld();
		BattleHelper.healTarget(engine, b, time);
	}

	/**
	 * Destroys the bullet, damages the target and, when the target is not moving,
	 * applies the extra action bound to the bullet type.
	 */
	private void applyStatusChain(Entity a, Entity b) {
		PooledEntry proxy = ResourceRegistry.pooledEntries.get(a);
		BulletData data = proxy.page;
		long time = proxy.pageIndex;
		a.deleteFromWorld();
		if (skipIfTargetGone(b)) return;
		// A target without an ActorComponent gets no effect, no experience and no damage.
		if (ResourceRegistry.bulletGroup.getSafe(b) == null) return;

		Position pos = ResourceRegistry.positions.get(b);
		if (data.hitEffect != null) {
			EntityFactory.createEffectByName(engine, pos.x, pos.y, data.hitEffect);
		}

		BattleHelper.addExperience(time);

		MessageEvent ev = MessageEvent.of(4);
		ev.set(a, b, time, 2);
		getWorld().enqueue(ev);

		ActorComponent ta = ResourceRegistry.bulletGroup.getSafe(b);
		// !(moveSpeed > 0) also holds for zero, negative values and NaN, so all of these count as
		// not moving.
		if (ta == null || !(ta.moveSpeed > 0)) {
			switch (data.type) {
				case 5:
					if (ResourceRegistry.statusMapper.get(b).isActive()) {
						// time / 2 is long division, so an odd value rounds down. For example, 7
						// gives 3.
						Effect ec = ActionFactory.create(3f, 0.5f, time / 2);
						BattleHelper.playSkillEffect(engine, b, ec);
					}
					break;
				case 12:
					if (ResourceRegistry.statusMapper.get(b).isActive()) {
						Effect ec = ActionFactory.create2(0.5f);
						BattleHelper.playSkillEffect(engine, b, ec);
					}
					break;
				case 13:
					if (ResourceRegistry.statusMapper.get(b).isActive()) {
						Effect ec = ActionFactory.create(1f, 0);
						BattleHelper.playSkillEffect(engine, b, ec);
					}
					break;
			}
		}
	}

	/** Destroys the source and damages the target only if it is still in the alien layer. */
	private void markTarget(Entity a, Entity other, long time) {
		a.deleteFromWorld();
		if (skipIfTargetGone(other)) return;
		// Targets that have left the alien layer are skipped, after the source is already gone.
		if (!ResourceRegistry.alienLayer.contains(other)) return;
		Position pos = ResourceRegistry.positions.get(other);
		EntityFactory.createEffectByName(engine, pos.x, pos.y, "hit3");
		BattleHelper.addExperience(time);
		MessageEvent ev = MessageEvent.of(4);
		ev.set(a, other, time, 2);
		engine.getSystem(EventDispatchSystem.class).enqueue(ev);
	}

	@Override
	public void onUpdateWith(EntityEvent event, Engine engine) {
		// Unknown kinds are ignored. Kind 2 only resets the first entity's cooldown and never
		// touches the second.
		switch (event.kind) {
			case 1: applyStatusChain(event.firstEntity, event.secondEntity); break;
			case 2: ResourceRegistry.countdown.get(event.firstEntity).reset(); break;
			case 3: explodeAt(event.firstEntity, event.secondEntity); break;
			case 4: applyHitSkill(event.firstEntity, event.secondEntity); break;
			case 5: playHitEffect(event.firstEntity, event.secondEntity); break;
			case 6: markTarget(event.firstEntity, event.secondEntity, event.time); break;
			case 7: applyEffectTo(event.firstEntity, event.secondEntity, event.time); break;
			case 8: healTarget(event.firstEntity, event.secondEntity, event.time); break;
			case 9: explodeNearby(event.firstEntity, event.secondEntity, event.time, event.strength); break;
			case 10: dealDamage(event.firstEntity, event.secondEntity, event.time); break;
		}
	}
}
