/*
 * Drives a flying dive attack in three phases from the start point that begin records. Phase 1
 * lifts the actor over two seconds from startY to rightX; every 0.3 s it drops a fading gem sprite
 * and sends each defender a small shake and a message carrying delay / 3. Phase 2 waits 0.5 s,
 * then moves the actor straight to the dive start. Phase 3 dives in one second to the screen
 * center at startY, where every defender is moved, shaken and sent the full delay; event 1021 is
 * then posted and the action finishes. The actor's dead flag is held true on every frame until the
 * dive lands.
 */
package com.c.a.a.actions;

import com.ecs.Engine;
import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.math.Interpolation;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.system.MessageEvent;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.core.GameConfig;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.system.LayerSortSystem;

/** 俯冲攻击. */
public class DiveAttackAction extends SceneAction {
	public static final int typeId = TypeIds.next();
	/**
	 * rightX is the height the actor climbs to in phase 1: screen height plus 250.
	 */
	static final float rightX = GameConfig.screenHeight + 250;
	static final float diveX = GameConfig.screenWidth + 250;
	static final float diveY = GameConfig.screenHeight + 200;
	static final float centerX = GameConfig.screenWidth / 2;

	public long delay;
	private float startY;
	private float startX;
	private float stateTime;
	private int phase;
	private float gemTimer;

	public DiveAttackAction() {
		type = typeId;
	}

	@Override
	public void apply(Engine engine, LayerSortSystem renderSystem, Entity actor, float deltaTime) {
		stateTime += deltaTime;
		ResourceRegistry.bulletGroup.get(actor).dead = true;
		switch (phase) {
		case 1:
			// 飞到指定位置
			gemTimer += deltaTime;
			float percent = stateTime / 2f;
			Position p2 = ResourceRegistry.positions.get(actor);
			// Subtracting 0.3 keeps the remainder, so gem drops stay evenly spaced even when a
			// frame overshoots the interval.
			if (gemTimer > 0.3f) {
				gemTimer -= 0.3f;
				Entity gem = EntityFactory.createFadingSprite(engine, p2.x, startY - 100, "sprite_gem_levelup", 143,
						46, 5, 0.5f, null);
				ResourceRegistry.groupManager.add(gem, "gp_spell");
				ImmutableBag<Entity> heroes = ResourceRegistry.defenderLayer;
				EventDispatchSystem es = engine.getSystem(EventDispatchSystem.class);
				for (int i = 0, len = heroes.size(); i < len; i++) {
					Entity e = heroes.get(i);
					BattleHelper.applyShakeMotion(engine, e, -50, 0.3f);
					MessageEvent me = MessageEvent.of(4);
					// delay is a long, so delay / 3 truncates: a delay of 100 sends 33.
					me.set(actor, e, delay / 3, 1);
					es.enqueue(me);
				}
			}
			if (percent < 1) {
				p2.y = startY + Interpolation.pow2In.apply(percent) * (rightX - startY);
				break;
			}
			p2.y = rightX;
			phase = 2;
			stateTime = 0;
			break;
		case 2:
			// 等特效播
			if (stateTime > 0.5f) {
				phase = 3;
				Position p1 = ResourceRegistry.positions.get(actor);
				p1.x = diveX;
				p1.y = diveY;
				stateTime = 0;
				BattleHelper.playAnimation(actor, "dive", 0, true);
			}
			break;
		case 3:
			// 俯冲到底
			percent = stateTime / 1f;
			Position p = ResourceRegistry.positions.get(actor);
			if (percent < 1) {
				float pv = Interpolation.pow2In.apply(percent);
				p.x = diveX + (centerX - diveX) * pv;
				// pow2In makes the dive start slow and speed up; at half time pv is 0.25, a
				// quarter of the way down.
				p.y = diveY + pv * (startY - diveY);
			} else {
				p.x = centerX;
				p.y = startY;

				ImmutableBag<Entity> items = ResourceRegistry.defenderLayer;
				EventDispatchSystem es = engine.getSystem(EventDispatchSystem.class);
				for (int i = 0, len = items.size(); i < len; i++) {
					Entity e = items.get(i);
					Position p3 = ResourceRegistry.positions.get(e);
					BattleHelper.applyMoveEffect(engine, e, 2.5f, 0, ResourceRegistry.dropGroup.get(e).height / 2);
					// The shake offset is 180 minus the defender's x, so a defender at x 300 gets
					// -120 and one at x 100 gets 80.
					BattleHelper.applyShakeMotion(engine, e, 180 - p3.x, 0.2f);
					MessageEvent me = MessageEvent.of(4);
					me.set(actor, e, delay, 1);
					es.enqueue(me);
				}
				Entity gem = EntityFactory.createFadingSprite(engine, p.x, 50, "sprite_gem_levelup", 143, 46, 8, 0.7f,
						null);
				ResourceRegistry.groupManager.add(gem, "gp_spell");

				BattleHelper.playAnimation(actor, "move", 0, true);
				ServiceLocator.getInjector().getInstance(EventBus.class).post(1021, null);
				ResourceRegistry.bulletGroup.get(actor).dead = false;
				finish(engine, renderSystem, actor, deltaTime);
			}
			break;
		}
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem renderSystem, Entity actor, float deltaTime) {
		Position p = ResourceRegistry.positions.get(actor);
		stateTime = 0;
		gemTimer = 0;
		phase = 1;
		BattleHelper.playAnimation(actor, "fly", 0, true);
		this.startX = p.x;
		this.startY = p.y;
	}
}
