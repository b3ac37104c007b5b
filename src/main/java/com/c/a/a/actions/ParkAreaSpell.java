/*
 * Runs a timed area spell on one lane. Every interval seconds, while effectName is set, it looks
 * for the nearest alive target in the lane. If that target's edge gap is under 40, it plays the
 * effect animation. Then either it spawns a moving "park_area" sprite and queues damage message 4
 * with power for every lane target within range, adding experience for each, or it damages only
 * the nearest target. In the last two seconds the spell's alpha flickers. After lifetime it
 * deletes itself and frees GameState.slotsV[lane]. reset posts message 60 with the spell's
 * position when its entity is still active.
 */
package com.c.a.a.actions;

import com.ecs.Engine;
import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.math.MathUtils;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.AnimationComponent;
import com.game.defense.core.component.EmptyComponent;
import com.game.defense.core.component.MoveComponent;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.system.MessageEvent;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.system.LayerSortSystem;

public class ParkAreaSpell extends SceneAction {
	public static final int typeId = TypeIds.next();
	@Override
	public void apply(Engine engine, LayerSortSystem renderer, Entity entity, float deltaTime) {
		Position p = ResourceRegistry.positionMapper.get(entity);
		elapsed += deltaTime; tickTimer += deltaTime;
		// tickTimer is reset to 0 rather than reduced by interval, so leftover time is dropped.
		// With interval 0 the check runs on every frame with a positive deltaTime.
		if (tickTimer > interval && effectName != null) {
			tickTimer = 0;
			ImmutableBag<Entity> targets = BattleHelper.getLineTargetsByIndex(lane);
			Entity target = BattleHelper.findNearestAliveTarget(targets, p.x, p.y);
			if (target != null && target.isActive()) {
				Position pos = ResourceRegistry.positionMapper.get(entity);
				Position targetPos = ResourceRegistry.positionMapper.get(target);
				AnimationComponent eanim = ResourceRegistry.animationMapper.get(entity);
				AnimationComponent tanim = ResourceRegistry.animationMapper.get(target);
				// The gap is measured edge to edge, using half of each width. For example, centres
				// 100 apart with widths 80 and 60 give 100 − 40 − 30 = 30, which is under 40, so
				// the spell fires. Overlapping entities give a negative gap.
				float distance = Math.abs(pos.x - targetPos.x) - eanim.width / 2f - tanim.width / 2f;
				if (distance < 40) {
					BattleHelper.playAnimationLooped(entity, effectName, false, false, 3);
					if (spawnsArea) {
						// The sprite is placed 70 to the right of and 50 below the spell.
						Entity sprite =  EntityFactory.createInterpolatedSprite(engine, pos.x + 70, p.y - 50, "park_area", 150, 63, 34, 0.2f, 0.2f, null);
						sprite.addComponent(engine.createComponent(EmptyComponent.class));
						MoveComponent move = engine.createComponent(MoveComponent.class);
						move.direction = 6;
						move.velocity = 3;
						sprite.addComponent(move);
						// The sprite joins the "gp_spell" group along with its MoveComponent.
						ResourceRegistry.groupManager.add(sprite, "gp_spell");
						int c = targets.size();
						for (int i = 0; i < c; i++) {
							Entity next = targets.get(i);
							Position en = ResourceRegistry.positionMapper.get(next);
							AnimationComponent nextAnim = ResourceRegistry.animationMapper.get(next);
							// This uses the same edge-to-edge gap as above but compares it with
							// range, so the nearest target is also hit when it falls within range.
							float gap = Math.abs(pos.x - en.x) - eanim.width / 2f - nextAnim.width / 2f;
							if (gap < range) {
								// Experience equal to power is added once for each target hit.
								BattleHelper.addExperience(power);
								MessageEvent e2 = MessageEvent.of(4);
								e2.set(entity, next, power, 2);
								engine.getSystem(EventDispatchSystem.class).enqueue(e2);
							}
						}
					} else {
						MessageEvent e2 = MessageEvent.of(4);
						e2.set(entity, target, power, 2);
						engine.getSystem(EventDispatchSystem.class).enqueue(e2);
					}
				}
			}
		}
		// fade out during the last two seconds
		if (elapsed + 2 > lifetime) {
			// t = |sin(2π·remaining)| is 0 at each half second left. Alpha 0.5·(1 − t) therefore
			// pulses twice per second. For example, 1.0 s left gives alpha 0.5, and 1.25 s left
			// gives 0.
			float t = Math.abs(MathUtils.sin(MathUtils.PI2 * (lifetime - elapsed)));
			AnimationComponent anim = ResourceRegistry.animationMapper.get(entity);
			anim.skeletonData.getColor().a = 0.5f * Math.max(0f, 1f - t);
		}
		if (elapsed > lifetime) {
			entity.deleteFromWorld();
			// The lane slot is freed only after lifetime expires, so nothing here frees it while
			// the spell runs.
			GameState.slotsV[lane] = false;
			return;
		}
	}
	private Entity source;
	@Override
	protected void begin(Engine engine, LayerSortSystem renderer, Entity entity, float deltaTime) {
		// The entity is kept so reset can read its position after the action ends.
		source = entity;
		elapsed = 0; tickTimer = 0;
		AnimationComponent anim = ResourceRegistry.animationMapper.get(entity);
		anim.skeletonData.getColor().a = 0.5f;
	}
	@Override
	public void reset() {
		super.reset();
		if (source != null && source.isActive()){
			Position position = ResourceRegistry.positionMapper.getSafe(source);
			if (position != null) {
				GameController c = ServiceLocator.getInjector().getInstance(GameController.class);
				MessageEvent e = MessageEvent.of(60);
				// The spell's coordinates travel in the timestamp and count fields, truncated to
				// integers.
				e.timestamp = (long)position.x;
				e.count = (int)position.y;
				c.addSystem(e);
			}
		}
	}
	public int lane;
	public int range;
	public float interval;
	public float radius;
	public float lifetime;
	public long power;
	public boolean spawnsArea;
	public String effectName;
	private float elapsed, tickTimer;
	public ParkAreaSpell() {
		super();
		type = typeId;
	}
}
