/*
 * Drives a missile strike as a per-frame state machine. begin spawns a missile sprite at the
 * target point and plays a launch sound, then apply advances phases 1 to 3 using phaseTimer. The
 * missile pauses, flies up off the top of the screen, is re-aimed over the last target or a random
 * point, waits, then drops until it passes the aim height. On impact it spawns a ground effect,
 * credits the owner, and enqueues a message event for each target inside hitArea. reset and begin
 * both delete any missile left from a previous run.
 */
package com.c.a.a.actions;

import com.badlogic.gdx.math.Rectangle;
import com.ecs.Engine;
import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.MoveComponent;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.system.MessageEvent;
import com.privodex.game.core.GameConfig;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.ComponentSprite;
import com.privodex.game.motion.Position;
import com.privodex.game.motion.Scale;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.system.LayerSortSystem;
import com.privodex.game.security.RandomUtil;
import com.framework.core.service.ServiceLocator;

public class MissileStrikeAttack extends SceneAction {
	public static final int attackId = TypeIds.next();

	public float targetX;
	public float targetY;

	public ImmutableBag<Entity> targets;

	public long ownerId;

	private int phase;
	private float phaseTimer;
	private Entity missile;
	/**
	 * Impact box, 200 wide and 240 tall. setCenter later places it so it spans hitX±100 and
	 * hitY±120.
	 */
	private Rectangle hitArea = new Rectangle(0, 0, 200, 240);

	private float aimX;

	private float aimY;

	public MissileStrikeAttack() {
		type = attackId;
	}

	@Override
	protected void begin(Engine world, LayerSortSystem layers, Entity entity,
			float delta) {
		phaseTimer = 0;
		phase = 1;
		// Clears a missile left over if this action instance is reused, so only one missile sprite
		// exists per run.
		releaseMissile();
		missile = EntityFactory.createSizedSprite(world, targetX, targetY,
				"pink_fly", 80, 130, 18);
		// play launch sound
		ServiceLocator
				.injector()
				.getInstance(MusicManager.class)
				.playSound(
						"launch_missile_stanley2.mp3");
	}

	@Override
	public void apply(Engine world, LayerSortSystem layers, Entity entity,
			float delta) {
		phaseTimer += delta;
		switch (phase) {
		case 1:
			// Short pause of just over 0.2 seconds before the climb.
			if (phaseTimer > 0.2f) {
				phaseTimer = 0;
				phase = 2;
			}
			break;
		case 2:
			if (missile != null && missile.isActive()) {
				Position p = ResourceRegistry.positionMapper.get(missile);
				// Climbs at 1000 units per second, which is about 16.7 units per frame at 60
				// frames per second.
				p.y += 1000 * delta;
				if (p.y > GameConfig.screenHeight + 400) {
					phaseTimer = 0;
					phase = 3;
					ComponentSprite s = ResourceRegistry.spriteMapper
							.get(missile);
					if (s != null) {
						s.released = true;
					}

					// Aims at the last target if it is still active. Otherwise it picks a random x
					// in 180–1000 and y in 50–319, so the missile always has a landing point.
					Entity realTarget = BattleHelper.getLastTarget(targets);
					if (realTarget != null && realTarget.isActive()) {
						Position rp = ResourceRegistry.positionMapper
								.get(realTarget);
						aimX = rp.x;
						aimY = rp.y;
					} else {
						aimX = RandomUtil.randomFloat(180f, 1000f);
						aimY = RandomUtil.randomIntInRange(50, 319);
					}
					// Only x is moved here. y stays above the screen so the drop in phase 3 starts
					// from there.
					p.x = aimX;
				}
			}
			break;
		case 3:
			// Waits half a second off screen, then falls at 1500 units per second until y passes
			// below aimY.
			if (phaseTimer > 0.5f && missile != null && missile.isActive()) {
				Position p = ResourceRegistry.positionMapper.get(missile);

				p.y -= 1500 * delta;
				if (p.y < aimY) {
					entity.deleteFromWorld();
					float hitX = p.x;
					float hitY = p.y;
					Entity groundFx = EntityFactory
							.createInterpolatedSprite(world, hitX, hitY,
									"sprite_hit_ground", 128, 44, 34, 0.3f,
									0.1f, null);
					MoveComponent mh = world
							.createComponent(MoveComponent.class);
					mh.direction = 6;
					mh.velocity = 6f;
					groundFx.addComponent(mh);

					Scale sc = world.createComponent(Scale.class);
					sc.amount = 0.6f;

					groundFx.addComponent(sc);
					// hit targets
					hitArea.setCenter(hitX, hitY);

					ImmutableBag<Entity> targets = this.targets;
					EventDispatchSystem events = world.getSystem(
							EventDispatchSystem.class);
					// Only each target's position is tested against the box centred on the impact
					// point. Each target inside adds currency to the owner's group and gets its
					// own event.
					for (int i = 0, size = targets.size(); i < size; i++) {
						Entity target = targets.get(i);
						Position pt = ResourceRegistry.positionMapper
								.get(target);
						if (hitArea.contains(pt.x, pt.y)) {
							BattleHelper.addCurrencyToGroup(11, ownerId);
							MessageEvent e = MessageEvent
									.of(4);
							e.set(entity, target, ownerId, 2);
							events.enqueue(e);
						}
					}
				}
			}
			break;
		}

	}

	@Override
	public void reset() {
		super.reset();
		releaseMissile();
	}

	private void releaseMissile() {

		if (this.missile != null) {
			this.missile.deleteFromWorld();
			this.missile = null;
		}
	}

}
