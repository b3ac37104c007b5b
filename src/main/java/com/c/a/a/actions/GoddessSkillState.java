/*
 * Runs a timed skill: every interval seconds until duration has passed, it either launches a
 * homing sprite at a lone target or strikes every target within radius of a randomly chosen one.
 * begin resets both timers, clears the entity's Offset and starts the looping skill animation with
 * flipX set. apply fires at most one tick per frame, skips its effects while GameState.flagW is
 * set, and once elapsed exceeds duration switches to the looping move animation and calls finish.
 * Damage goes out as kind 4 MessageEvents enqueued on EventDispatchSystem.
 */
package com.c.a.a.actions;

import com.artemis.utils.ImmutableBag;
import com.artemis.Entity;
import com.ecs.Engine;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.framework.core.service.ServiceLocator;
import com.game.defense.core.component.AnimationComponent;
import com.c.a.a.system.MessageEvent;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.CameraFollower;
import com.privodex.game.motion.EntityAttribute;
import com.privodex.game.motion.Offset;
import com.privodex.game.motion.Position;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.system.LayerSortSystem;
import com.privodex.game.security.RandomUtil;

public class GoddessSkillState extends SceneAction {

	public static final int STATE_ID = TypeIds.next();

	public float launchDelay = 0.5f;
	public float interval;
	public float duration;
	public float radius;
	public long damage;
	/**
	 * Entities the skill acts on, read on every tick; must be non-null because its size is read
	 * unconditionally.
	 */
	public ImmutableBag<Entity> targets;

	private float elapsed;
	/**
	 * Seconds since the last tick, carried over rather than zeroed.
	 */
	private float tickTimer;

	public GoddessSkillState() {
		type = STATE_ID;
	}

	@Override
	public void apply(
			Engine engine,
			LayerSortSystem renderBatch,
			Entity entity,
			float delta) {

		elapsed += delta;
		tickTimer += delta;

		if (tickTimer >= interval) {
			// Subtracting keeps the leftover: with interval 0.5 and a tick at 0.52, the next one
			// comes 0.48 s later; a long frame fires only one tick and leaves the rest for later
			// frames.
			tickTimer -= interval;

			// While GameState.flagW is true the tick is used up without any effect.
			if (!GameState.flagW) {
				TrackingShotAction shotAction =
						(TrackingShotAction)
								BattleHelper.findAction(
										entity,
										TrackingShotAction.skillId
								);

				if (shotAction != null) {
					// The entity's TrackingShotAction, when present, advances by one interval per
					// tick.
					shotAction.advanceTimer(interval);
				}

				// A single target gets a homing shot; several get an area blast.
				if (targets.size() == 1) {
					Entity target =
							targets.get(0);

					// An inactive lone target means this tick fires nothing.
					if (target.isActive()) {
						Position position =
								ResourceRegistry.positionMapper
										.get(entity);

						// The shot starts at the caster's position; the CameraFollower points it
						// at the target, and the attribute entry carries damage * 2L with random
						// values for its other fields.
						Entity sprite =
								EntityFactory
										.createSizedSprite(
												engine,
												position.x,
												position.y,
												"goddess_atk_blue",
												109,
												131,
												34
										);

						CameraFollower follower =
								engine.createComponent(CameraFollower.class);

						follower.target =
								target;

						sprite.addComponent(follower);

						EntityAttribute attribute =
								engine.createComponent(EntityAttribute.class);

						attribute.add(
								PoolFactory.create(
										RandomUtil.randomFloat(0.8f, 1.4f),
										RandomUtil.randomIntInRange(-200, 200),
										RandomUtil.randomIntInRange(-200, 200),
										0f,
										6,
										damage * 2L,
										(Interpolation) null
								)
						);

						sprite.addComponent(attribute);

						ServiceLocator
								.get()
								.getInstance(
										MusicManager.class
								)
								.playSound(
										"launch_missile_stanley2.mp3"
								);
					}
				} else {
					// The null check covers pickRandom returning no entity.
					Entity target =
							BattleHelper.pickRandom(
									targets
							);

					if (target != null) {
						Position position =
								ResourceRegistry.positionMapper
										.get(target);

						Entity effect =
								EntityFactory
										.createNamedEffect(
												engine,
												position.x,
												position.y,
												"fx_greenlight",
												2f
										);

						ResourceRegistry.groupManager
								.add(
										effect,
										"gp_spell"
								);

						ServiceLocator
								.get()
								.getInstance(
										MusicManager.class
								)
								.playSound(
										"sfx_goddess_chant_bomb.mp3"
								);

						// Centre captured before the loop; every target within radius of it takes
						// damage, including the chosen one, which is at distance 0 when radius is
						// above 0.
						float posX =
								position.x;

						float posY =
								position.y;

						// Squared radius compared with dst2: radius 100 hits enemies closer than
						// 100 units.
						float radiusSquared =
								radius * radius;

						EventDispatchSystem eventDispatch =
								engine.getSystem(
										EventDispatchSystem.class
								);

						for (int i = 0, n = targets.size(); i < n; i++) {
							Entity enemy =
									targets.get(i);

							Position enemyPosition =
									ResourceRegistry.positionMapper
											.get(enemy);

							if (Vector2.dst2(
									posX,
									posY,
									enemyPosition.x,
									enemyPosition.y
							) < radiusSquared) {
								// Recorded once per enemy hit, so a blast hitting three enemies
								// records damage three times.
								BattleHelper.recordDamage(
										damage
								);

								MessageEvent event =
										MessageEvent.of(
												4
										);

								event.set(
										entity,
										enemy,
										damage,
										2
								);

								eventDispatch.enqueue(
										event
								);
							}
						}
					}
				}
			}
		}

		// Checked after the tick, so a tick due in the final frame still fires before finish.
		if (elapsed > duration) {
			AnimationComponent animation =
					ResourceRegistry.dropGroup
							.get(entity);

			animation.setAnimation(
					0,
					"move",
					true
			);

			finish(
					engine,
					renderBatch,
					entity,
					delta
			);
		}
	}

	@Override
	protected void begin(
			Engine engine,
			LayerSortSystem renderBatch,
			Entity entity,
			float delta) {

		elapsed = 0f;
		tickTimer = 0f;

		// Clearing Offset starts the skill with no leftover offset values.
		Offset offset =
				ResourceRegistry.offsetMapper
						.get(entity);

		offset.clear();

		AnimationComponent animation =
				ResourceRegistry.dropGroup
						.get(entity);

		// flipX is left true when the skill ends; only the animation changes back.
		animation.flipX = true;

		animation.setAnimation(
				0,
				"skill",
				true
		);
	}
}
