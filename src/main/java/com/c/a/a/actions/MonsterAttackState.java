/*
 * Drives a monster through states 1 (waiting on the ground while cooldown refills), 2 (wandering
 * inside bounds), 4 (following GameState.fontE) and 5 (walking to a random ground point, then back
 * to 1). setState does each state's entry work: mover setup, render layer, animation and, for 1, 2
 * and 4, a kind 61 MessageEvent handed to GameController. apply runs per-state movement through
 * moveTowardTarget, which steers by writing velocities into the entity's Offset. In every state,
 * apply plays attack1 once attackTimer reaches nextAttackTime, cooldown is positive and
 * findNearestAliveTarget finds something. countDown drains cooldown and starts state 5 at zero.
 * begin must run before setState, moveX, pause or resume, since it caches position, animator and
 * mover.
 */
package com.c.a.a.actions;

import com.artemis.Entity;
import com.ecs.Engine;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.framework.core.service.ServiceLocator;
import com.game.defense.core.component.AnimationComponent;
import com.game.defense.core.component.RenderLayer;
import com.game.data.SkillInfo;
import com.c.a.a.system.MessageEvent;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.battle.BattleState;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.CameraFollower;
import com.privodex.game.motion.Offset;
import com.privodex.game.motion.Position;
import com.privodex.game.core.GameConfig;
import com.privodex.game.system.LayerSortSystem;
import com.privodex.game.security.RandomUtil;

public class MonsterAttackState extends SceneAction {

	public static final int STATE_ID = TypeIds.next();

	public SkillInfo stats;

	/**
	 * begin sets 4 directly, so the entry work for 4 is not done at start.
	 */
	private int state;
	/**
	 * Starts at stats.energy, refills by reviveEpc per second in state 1 and drops by
	 * attackConsume in countDown; attacks need it above zero.
	 */
	private float cooldown;
	/**
	 * Seconds spent in state 2; once above attackThreshold, leaving state 1 goes to 4 instead of
	 * 2. Reset on entering 4.
	 */
	private float elapsed;
	/**
	 * Drawn from 20 to 80 in begin and redrawn from randomIntInRange(10, 20) on each entry to 4.
	 */
	private float attackThreshold;
	private boolean paused;
	private float targetX;
	/**
	 * Advances only in states 2 and 4 and only while not paused.
	 */
	private float attackTimer;

	private float offsetX = -20f;
	private float offsetY = 96f;
	/**
	 * Height the monster is snapped to on entering 1 and aims for in state 5.
	 */
	private float groundY = 387f;

	private float nextAttackTime;
	private Position position;
	private CameraFollower mover;
	private AnimationComponent animator;

	/**
	 * Covers x from 100 to WIDTH - 100 and y from 369 to HEIGHT - 50.
	 */
	private Rectangle bounds =
			new Rectangle(
					100f,
					369f,
					GameConfig.WIDTH - 200,
					GameConfig.HEIGHT - 369 - 50
			);

	public MonsterAttackState() {
		type = STATE_ID;
	}

	/**
	 * Returns false without moving when the mover is stopped. The goal is the followed entity's
	 * position plus (offsetX, offsetY), or (posX, posY) without an active target; arrival is
	 * judged on the distance before this frame's move.
	 */
	private boolean moveTowardTarget(
			Engine engine,
			Entity entity,
			float delta) {

		Offset offset =
				ResourceRegistry.offsetMapper.get(entity);

		CameraFollower move =
				ResourceRegistry.followerMapper.get(entity);

		boolean reached = false;

		if (move.stopped) {
			offset.clear();
		} else {
			move.elapsed += delta;

			float targetX;
			float targetY;

			if (move.target == null
					|| !move.target.isActive()) {
				targetX = move.posX;
				targetY = move.posY;
			} else {
				Position targetPos =
						ResourceRegistry.positionMapper
								.get(move.target);

				targetX =
						targetPos.x
								+ offsetX;

				targetY =
						targetPos.y
								+ offsetY;
			}

			Position pos =
					ResourceRegistry.positionMapper
							.get(entity);

			float currentX = pos.x;
			float currentY = pos.y;

			float distanceSq =
					Vector2.dst2(
							targetX,
							targetY,
							currentX,
							currentY
					);

			// Flooring at smoothing keeps speeds finite after duration runs out: 100 units to go
			// with duration 2, elapsed 1.5 and smoothing 1 gives 100 per second.
			float remaining =
					Math.max(
							move.duration
									- move.elapsed,
							move.smoothing
					);

			// gravity raises the cap for one frame only, since it is zeroed below.
			float speedLimit =
					Math.max(
							0,
							move.maxSpeed
									+ move.gravity
					);

			// Each axis is capped separately; a target below allows a faster vertical speed.
			float desiredVX =
					Math.abs(targetX - currentX)
							/ remaining;

			float vx =
					Math.signum(
							targetX - currentX
					)
							* Math.min(
									move.maxDecel,
									Math.min(
											desiredVX,
											speedLimit
									)
							);

			float desiredVY =
					Math.abs(targetY - currentY)
							/ remaining;

			// With speedLimit 200, a target below allows 300 vertically and one above 200, before
			// the maxAccel cap.
			float verticalSpeed =
					Math.min(
							move.maxAccel,
							Math.min(
									desiredVY,
									speedLimit
											* (targetY < currentY
											? 1.5f
											: 1f)
							)
					);

			float vy =
					Math.signum(
							targetY - currentY
					)
							* verticalSpeed;

			offset.offsetX = vx;
			offset.offsetY = vy;

			// While paused and within 100 units of GameState.fontE as its target, flipX stays
			// false; otherwise flipX is set only when vx is below -10.
			if (paused) {
				if (move.target ==
						GameState.fontE
						&& distanceSq < 100f * 100f) {
					animator.flipX = false;
				} else if (vx > 10f) {
					animator.flipX = false;
				} else if (vx < -10f) {
					animator.flipX = true;
				} else {
					animator.flipX = false;
				}
			} else if (vx > 10f) {
				animator.flipX = false;
			} else if (vx < -10f) {
				animator.flipX = true;
			} else {
				animator.flipX = false;
			}

			move.gravity = 0f;

			// maxRange is compared with a squared distance: 400 means within 20 units.
			reached =
					distanceSq
							< move.maxRange;
		}

		return reached;
	}

	/**
	 * Shifts the cached position directly, and only in state 1.
	 */
	public void moveX(float dx) {
		if (state == 1) {
			position.x += dx;
		}
	}

	public void setState(int newState) {

		// Re-entering the current state does nothing; state 5 sends no event and keeps the
		// previous layer and animation, and other values only change state.
		if (state != newState) {
			state = newState;

			MessageEvent event;

			switch (state) {
				case 1:
					mover.stopped = true;

					position.y = groundY;

					animator.layer =
							RenderLayer.DEFAULT;

					animator.setAnimation(
							0,
							"idle",
							true
					);

					event =
							MessageEvent.of(61);

					ServiceLocator
							.get()
							.getInstance(
									GameController.class
							)
							.addSystem(event);

					break;

				case 2:
					mover.maxSpeed =
							stats.speed;

					mover.setBounds(
							bounds
					);

					mover.startRandom();

					mover.stopped = false;

					animator.layer =
							RenderLayer.DECORATOR;

					animator.setAnimation(
							0,
							"move",
							true
					);

					event =
							MessageEvent.of(61);

					ServiceLocator
							.get()
							.getInstance(
									GameController.class
							)
							.addSystem(event);

					break;

				case 4:
					elapsed = 0f;

					attackThreshold =
							RandomUtil.randomIntInRange(
									10,
									20
							);

					mover.maxSpeed =
							stats.speed;

					mover.follow(
							GameState.fontE,
							MathUtils.random(
									1,
									4
							)
					);

					mover.stopped = false;

					animator.layer =
							RenderLayer.DECORATOR;

					animator.setAnimation(
							0,
							"move",
							true
					);

					event =
							MessageEvent.of(61);

					ServiceLocator
							.get()
							.getInstance(
									GameController.class
							)
							.addSystem(event);

					break;

				case 5:
					// Stored in the field and drawn across the full width of bounds.
					targetX =
							RandomUtil.randomFloat(
									bounds.x,
									bounds.x
											+ bounds.width
							);

					mover.moveTo(
							targetX,
							groundY,
							RandomUtil.randomIntInRange(
									1,
									3
							)
					);

					break;
			}
		}
	}

	@Override
	public void apply(
			Engine engine,
			LayerSortSystem renderBatch,
			Entity entity,
			float delta) {

		boolean reached;

		switch (state) {

			case 1:
				// With energy 10 and reviveEpc 2, a refill from zero takes 5 s; leaving state 1
				// waits while paused.
				cooldown +=
						stats.reviveEpc
								* delta;

				if (cooldown >= stats.energy
						&& !paused) {

					if (elapsed > attackThreshold) {
						setState(4);
					} else {
						setState(2);
					}

					// Flags the entity as changed so the world re-checks it after the state
					// switch.
					entity.changedInWorld();
				}

				break;

			case 2:
				if (!paused) {
					attackTimer += delta;
				}

				elapsed += delta;

				reached =
						moveTowardTarget(
								engine,
								entity,
								delta
						);

				// apply never leaves state 2 or 4 itself; arrival only restarts the mover with
				// randomIntInRange(4, 7).
				if (reached) {
					mover.start(
							RandomUtil.randomIntInRange(
									4,
									7
							)
					);
				}

				break;

			case 4:
				if (!paused) {
					attackTimer += delta;
				}

				reached =
						moveTowardTarget(
								engine,
								entity,
								delta
						);

				break;

			case 5:
				reached =
						moveTowardTarget(
								engine,
								entity,
								delta
						);

				if (reached) {
					ResourceRegistry.offsetMapper
							.get(entity)
							.clear();

					setState(1);
					entity.changedInWorld();
				}

				break;
		}

		// Runs in every state; in 1 and 5 attackTimer does not advance, but a timer already past
		// nextAttackTime can still trigger here.
		if (attackTimer >= nextAttackTime
				&& cooldown > 0f
				&& BattleHelper
				.findNearestAliveTarget(
						ResourceRegistry.alienLayer,
						position.x,
						position.y
				) != null) {

			// The timer resets even when battleState.flagB blocks the attack, and nextAttackTime
			// then stays unchanged.
			attackTimer = 0f;

			BattleState battleState =
					ServiceLocator
							.get()
							.getInstance(
									BattleState.class
							);

			if (!battleState.flagB) {
				// cd 3 with cdOffset 0.5 gives a wait between 2.5 and 3.5 s.
				nextAttackTime =
						stats.cd
								+ RandomUtil.randomFloat(
								-stats.cdOffset,
								stats.cdOffset
						);

				BattleHelper.playAnimationLooped(
						entity,
						"attack1",
						false,
						true,
						1f
				);
			}
		}
	}

	public void pause() {
		paused = true;
		// Lifts the maxSpeed cap so maxDecel, maxAccel and the remaining time limit speed instead.
		mover.maxSpeed = 100_000f;
	}

	public void resume() {
		paused = false;
		mover.maxSpeed =
				stats.speed;
	}

	@Override
	protected void begin(
			Engine engine,
			LayerSortSystem renderBatch,
			Entity entity,
			float delta) {

		attackTimer = 0f;

		state = 4;
		paused = false;
		elapsed = 0f;

		// MathUtils.random(int, int) includes both ends, 20 and 80.
		attackThreshold =
				MathUtils.random(20, 80);

		cooldown = stats.energy;

		nextAttackTime =
				stats.cd
						+ MathUtils.random(
						-stats.cdOffset,
						stats.cdOffset
				);

		position =
				ResourceRegistry.positionMapper
						.get(entity);

		animator =
				ResourceRegistry.dropGroup
						.get(entity);

		mover =
				ResourceRegistry.followerMapper
						.get(entity);
	}

	/**
	 * Refills cooldown at once and picks 4 or 2 by the same elapsed test as apply; ignored outside
	 * state 1 or while paused, and it does not call changedInWorld.
	 */
	public void restartAttack() {
		if (state == 1 && !paused) {
			cooldown = stats.energy;

			if (elapsed > attackThreshold) {
				setState(4);
			} else {
				setState(2);
			}
		}
	}

	public void countDown() {
		cooldown -=
				stats.attackConsume;

		// Energy 10 with attackConsume 4: the third call leaves -2 and starts state 5.
		if (cooldown <= 0f) {
			setState(5);
		}
	}
}
