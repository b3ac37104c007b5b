/*
 * Drives a companion actor through the state machine described on the state field. In the idle and
 * sit states it switches randomly between idle and sit animations every 6 seconds. In any state
 * except 3, 4 and 5, it checks at most once every 0.5 s for the frontmost bubble near the right
 * edge that carries a BezierFlight. If one is found, it plays fly_attack, sets a 5 s cooldown and
 * a 0.6 s timer that spawns a bullet, and it also runs autoUpgradeStep. rushTo starts a 0.5 s run
 * to a point. State 4 then queues message 52 hits each frame until rushBack starts a 0.8 s return
 * home. begin must run first, because it sets animator and the home position.
 */
package com.c.a.a.actions;

import com.ecs.Engine;
import com.artemis.Entity;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.Pools;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.battle.BattleState;
import com.game.defense.core.component.ActorComponent;
import com.game.defense.core.component.ActorState;
import com.game.defense.core.component.AnimationComponent;
import com.game.defense.core.component.RenderLayer;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.system.MessageEvent;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.core.GameConfig;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.EntityAttribute;
import com.privodex.game.motion.Position;
import com.privodex.game.security.RandomUtil;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.system.LayerSortSystem;

public class RushAttack extends SceneAction {
	public static final int typeId = TypeIds.next();
	@Override
	public void apply(Engine engine, LayerSortSystem renderer, Entity entity, float deltaTime) {
		// stateTime measures time in the current state, and totalTime limits the flying-attack
		// check to once per 0.5 s.
		stateTime += deltaTime;
		age += deltaTime; totalTime += deltaTime;
		switch (state) {
			case 3:
				// running to target
				float t = stateTime / 0.5f;
				float ft = Interpolation.pow2Out.apply(t);
				Position pos = ResourceRegistry.positionMapper.get(entity);
				if (t >= 1) {
					state = 4;
					pos.x = targetX;
					pos.y = targetY;
					stateTime = 0;
					// The attack animation loops at speed 5.
					animator.setAnimationWithSpeed(0, "cut_attack", true, 5);
					
					// Holding the scale at 1.5 matches the end of the run-up, where the scale is 1
					// + 0.5·1.
					animator.skeletonData.getRootBone().setScale(1.5f);
					hitCount = 0; offsets.clear();
					// spread the extra hits (at most 200) over the first 47 attack ticks
					int uneven = Math.min(200, BattleHelper.getLevelByExp(ServiceLocator.getInjector().getInstance(GameProfile.class).player.getForgeExp()));
					// Below 47, each of the first uneven ticks gets one extra hit. For example, 10
					// gives +1 on ticks 0–9.
					if (uneven < 47) {
						for (int i = 0; i < uneven; i++) {
							offsets.add(1);
						}
					} else {
						// Otherwise the extra hits are spread evenly with the remainder going to
						// the first ticks. For example, 100 gives base 2 and mod 6: ticks 0–5 get
						// 3 and the other 41 get 2, which adds up to 100.
						final int ranks = 47;
						int base = uneven / ranks;
						int mod = uneven % ranks;
						for (int i = 0; i < ranks; i++) {
							offsets.add(base);
						}
						for (int i = 0; i < mod; i++) {
							offsets.set(i, offsets.get(i) + 1);
						}
					}
				} else {
					pos.x = homeX + (targetX - homeX) * ft;
					pos.y = homeY + (targetY - homeY) * ft;
					animator.skeletonData.getRootBone().setScale(1f + 0.5f * ft);
				}
				break;
			case 4:
				int hits;
				// Each tick has a 30% chance of two base hits instead of one. State 4 has no exit
				// of its own; it lasts until rushBack or resetState changes the state.
				if (RandomUtil.randomBooleanWithChance(0.3f)) {
					hits = 2;
				} else {
					hits = 1;
				}
				// Once hitCount passes the last offset, each tick deals only its base hits.
				if (hitCount < offsets.size) {
					hits += offsets.get(hitCount);
				}
				hitCount++;
				for (int i = 0; i < hits; i++) {
					MessageEvent e = MessageEvent.of(52);
					// Each hit point is jittered by up to 20 on each axis and passed in the
					// timestamp and count fields.
					e.timestamp = (long) (targetX + RandomUtil.randomIntInRange(-20, 20));
					e.count = (int) (targetY + RandomUtil.randomIntInRange(-20, 20));
					EventDispatchSystem s = engine.getSystem(EventDispatchSystem.class);
					s.enqueue(e);
				}
				break;
			case 5:
				// returning to home
				t = stateTime / 0.8f;
				ft = Interpolation.pow2Out.apply(t);
				pos = ResourceRegistry.positionMapper.get(entity);
				if (t >= 1) {
					// This undoes the rotation, flip, layer and scale that rushTo and rushBack
					// set.
					state = 0;
					pos.x = homeX;
					pos.y = homeY;
					stateTime = 0; 
					animator.skeletonData.getRootBone().setRotation(0f);
					animator.setAnimation(0, "idle", true);
					animator.skeletonData.setFlipX(false);
					animator.layer = RenderLayer.DEFAULT;
					animator.skeletonData.getRootBone().setScale(1);	
					// Message 61 is also posted in rushTo, so both the start and the end of a rush
					// are signalled.
					MessageEvent e = MessageEvent.of(61);
					GameController s = ServiceLocator.getInjector().getInstance(GameController.class);
					s.addSystem(e);
				} else {
					pos.x = targetX + (homeX - targetX) * ft;
					pos.y = targetY + (homeY - targetY) * ft;
					animator.skeletonData.getRootBone().setScale(1.5f - 0.5f * ft);
				}
				break;
			default:
				// The bullet spawns once, when the countdown crosses zero, which is 0.6 s after
				// fly_attack starts, at 60 right and 50 above the actor.
				if (spawnTimer > 0) {
					spawnTimer -= deltaTime;
					if (spawnTimer <= 0) {
						pos = ResourceRegistry.positionMapper.get(entity);
						EntityFactory.createNanaBullet(engine, pos.x + 60, pos.y + 50);
					}
				}
				// Flying (state 1) never switches animation. Subtracting 6 instead of zeroing
				// keeps the leftover time.
				if (stateTime > 6 && state != 1) {
					stateTime -= 6;
					idleOrSit();
				}
				// attackTimer starts at 0 and first goes negative after one decrement, so the
				// first check happens a frame later.
				if (attackTimer < 0) {
					if (totalTime > 0.5f) {
						totalTime = 0f;
						GameProfile pd = ServiceLocator.getInjector().getInstance(GameProfile.class);
						BattleState bs = ServiceLocator.getInjector().getInstance(BattleState.class);
						if (pd.player.hasNanSk(1) && ResourceRegistry.bubbleLayer.size() > 0) {
							Entity lm = BattleHelper.getFrontmostTarget(ResourceRegistry.bubbleLayer);
							Position em = ResourceRegistry.positionMapper.get(lm);
							// The bubble must be within 420 of the right edge of the screen, and
							// bs.flagB must be false.
							if (em.x > GameConfig.screenWidth - 420 && !bs.flagB) {
								BezierFlight flight = (BezierFlight) BattleHelper.getStatusByType(lm, BezierFlight.typeId);
								// The bubble must be flying, and its linked sprite must not be
								// flagged ad unless the player owns nana.
								if (flight != null && (!flight.linkedSprite.ad || (pd.player.nanaOwned))) {
									// cooldown before the next flying attack starts
									attackTimer = 5f;
									// spawnTimer delays the bullet until partway through the
									// fly_attack animation.
									spawnTimer = 0.6f;
									BattleHelper.playAnimationLooped(entity, "fly_attack", false, false, 1);
									MusicManager mm = ServiceLocator.getInjector().getInstance(MusicManager.class);
									mm.playSound("mizu02.mp3");
								}
							}
						}
					}
				} else {
					attackTimer -= deltaTime;
				}
				autoUpgradeStep(engine, deltaTime);
				break;
		}
	}
	/**
	 * Every 3 seconds, compares the state of the leftmost target with the state of
	 * the current actor and, when they differ, adds a new action to the actor
	 * (with a delay of 0.3f).
	 * @param engine
	 * @param deltaTime
	 */
	private void autoUpgradeStep(Engine engine, float deltaTime) {
		// With flagW set, the step returns before the cooldown accumulates, so no time is banked.
		if (GameState.flagW) return;
		// Subtracting 3 keeps the remainder, so checks stay on a steady 3-second cycle.
		if (GameState.autoMode || GameState.flagC) {
			cooldown += deltaTime;
			if (cooldown > 3f) {
				cooldown -= 3f;
				GameProfile pd = ServiceLocator.getInjector().getInstance(GameProfile.class);
				BattleState bs = ServiceLocator.getInjector().getInstance(BattleState.class);
				if (pd.player.hasNanSk(2)){
					// The check needs a running battle, a positive spawn rate and no link id 2 on
					// the player.
					if (bs.running && bs.spawnRate > 0f && !pd.player.naLinkIds.contains(2)) {
						if (GameState.fontE != null && GameState.fontE.isActive()) {
							Entity leftmost = BattleHelper.findLeftmostTarget(ResourceRegistry.alienLayer, GameState.fontF);
							ActorState as = ResourceRegistry.pageGroup.get(GameState.fontE);
							if (leftmost != null) {
								ActorComponent stats = ResourceRegistry.bulletGroup.get(leftmost);
								if (stats.hitCount != as.type) {
									int goal = 0;
									// The goal is 2 when hitCount is 0. It is hitCount when flag 2
									// is absent. Otherwise it is as.type, which adds nothing. For
									// example, hitCount 3 without flag 2 and as.type 1 gives goal
									// 3, so an action is added.
									if (stats.hitCount == 0) goal = 2;
									else if (!stats.hasFlag(2)) goal = stats.hitCount;
									else goal = as.type;
									if (as.type != goal) {
										EntityAttribute ea = ResourceRegistry.attributeMapper.get(GameState.fontE);
										// Skipped while a LaneJumpAction is already attached, so
										// actions do not stack.
										if (!ea.hasAction(LaneJumpAction.typeId)) {
											ea.add(PoolFactory.createAi(goal, 0.3f));
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	/**
	 * Starts the run from home to (x, y) in state 3 with the rush animation. It rotates the root
	 * bone toward the target, moves the actor to the DECORATOR layer and posts message 61.
	 */
	public void rushTo(float x, float y) {
		state = 3;
		stateTime = 0f;
		targetX = x;
		targetY = y;
		animator.setAnimationWithSpeed(0, "rush", false, 3);
		Vector2 dir = Pools.obtain(Vector2.class);
		dir.set(x, y);
		dir.sub(homeX, homeY);
		// The angle is in degrees from the +x axis. For example, a target straight above home
		// gives 90.
		float rotation = dir.nor().angle();
		Pools.free(dir);
		animator.skeletonData.getRootBone().setRotation(rotation);
		animator.layer = RenderLayer.DECORATOR;
		MessageEvent e = MessageEvent.of(61);
		GameController gc = ServiceLocator.getInjector().getInstance(GameController.class);
		gc.addSystem(e);
	}
	/**
	 * Picks sit or idle with equal odds. The state changes only from 0 to 2 or from 2 to 0, so
	 * other states keep their value. The "1" animation variants are used in auto mode or when
	 * flagC is set.
	 */
	public void idleOrSit(){
		boolean aState = RandomUtil.randomBoolean();
		boolean sh = GameState.flagC || GameState.autoMode;
		if (aState) {
			if (state == 0) state = 2;
			animator.setAnimation(0, sh ? "sit1" : "sit", true);
		} else {
			if (state == 2) state = 0;
			animator.setAnimation(0, sh ? "idle1" : "idle", true);
		}
	}
	/**
	 * cooldown paces autoUpgradeStep, attackTimer spaces flying attacks, and spawnTimer delays the
	 * bullet.
	 */
	float cooldown, attackTimer, spawnTimer;
	Entity owner;
	/**
	 * Sets state 1, which the default branch handles without switching between idle and sit.
	 */
	public void startFlying() {
		state = 1;
		stateTime = 0f;
		age = 0f;
		spawnTimer = 0;
		animator.setAnimation(0, "fly", true);
	}
	AnimationComponent animator;
	/**
	 * 0 - idling,
	 * 1 - flying
	 * 2 - sitting
	 * 3 - rush to target
	 * 4 - start attack while reaching the target
	 * 5 - returning to home
	 */
	int state;
	/**
	 * homeX and homeY are set in begin and serve as the start and end point of every rush.
	 */
	float stateTime, age, targetX, targetY, homeX, homeY, totalTime;
	// number of attack ticks since the target was reached
	int hitCount;
	// extra hits for each attack tick
	IntArray offsets = new IntArray();
	public RushAttack() {
		super();
		type = typeId;
	}
	@Override
	protected void begin(Engine engine, LayerSortSystem renderer, Entity entity, float deltaTime) {
		// The home position and animator are captured here, and every later state change relies on
		// them.
		owner = entity;
		stateTime = 0; cooldown = 0; spawnTimer = 0;
		animator = ResourceRegistry.animationMapper.get(entity);
		state = 0;
		age = 0; totalTime = 0;
		Position pos = ResourceRegistry.positionMapper.get(entity);
		homeX = pos.x;
		homeY = pos.y;
		BattleHelper.setExclusiveVisibility(animator.skeletonData, GameState.flagC);
	}
	/**
	 * Returns to idle but leaves the root bone's rotation, scale, flip and layer as they were.
	 */
	public void resetState() {
		state = 0;
		stateTime = 0; age = 0;
		animator.setAnimation(0, "idle", true);
	}
	/**
	 * Points the root bone from the target back toward home and flips the skeleton. The scale of 1
	 * set here is replaced on the next apply, which starts the return at 1.5.
	 */
	public void rushBack() {
		float rotation;
		Vector2 dir = Pools.obtain(Vector2.class);
		dir.set(homeX, homeY);
		dir.sub(targetX, targetY);
		rotation = dir.nor().angle();
		Pools.free(dir);
		state = 5;
		stateTime = 0f;
		animator.skeletonData.getRootBone().setRotation(rotation);
		animator.setAnimation(0, "rush", false);
		animator.skeletonData.getRootBone().setScale(1);	
		animator.skeletonData.setFlipX(true);
	};
}
