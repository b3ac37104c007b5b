/*
 * Moves a projectile left by config.velocity each frame, optionally spinning it and growing its
 * sprite. It then resolves hits with one of four strategies chosen by config.type. Type 3 is a
 * piercing sweep that hits each target once. Type 18 strikes the single target found for the lane.
 * Type 1 hits the first defender whose bulletGroup hitCount equals lane. Type 11 hits
 * GameState.fontE when the projectile's point lies in its box. Hits become message events:
 * chainAttack enqueues them and the other modes call dispatch. The actor is deleted once its x
 * drops below -50.
 */
package com.c.a.a.actions;

import com.ecs.Engine;
import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.buff.ActionFactory;
import com.game.defense.core.component.AnimationComponent;
import com.game.data.BulletData;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.system.MessageEvent;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.ComponentSprite;
import com.privodex.game.motion.Position;
import com.privodex.game.security.RandomUtil;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.system.LayerSortSystem;

public class AttackBehavior extends SceneAction{
	/**
	 * Entities already struck by chainAttack in this run, compared by identity.
	 */
	Array<Entity> hitList = new Array<>();
	/**
	 * Sent as the long value of every hit message, in the slot where other actions pass damage.
	 */
	public long startTime;
	public int lane;
	/**
	 * Chooses the last message argument: 4 when set, otherwise 2 for chain hits and 6 for sweep
	 * and lane strikes. Hits on fontE outside chainAttack always send 2.
	 */
	public boolean reversed;
	public static final int typeId = TypeIds.next();
	/**
	 * A scratch rectangle reused by sweepAhead and areaAttack.
	 */
	private Rectangle bounds = new Rectangle();
	public BulletData config;
	
	public AttackBehavior() {
		super();
		this.type = typeId;
	}
	
	@Override
	protected void begin(Engine engine, LayerSortSystem layerSystem,
			Entity actor, float delta) {
		// Clearing on begin stops victims from an earlier run of this instance from blocking new
		// hits.
		hitList.clear();
		if(this.config.launchSfx != null) {
			ServiceLocator.injector().getInstance(MusicManager.class).playSound(config.launchSfx);
		}

	}
	
	private void chainAttack(Engine engine, Entity entity, float delta) {
		Position p = ResourceRegistry.positionMapper.get(entity);
		// cx is the leading left edge: x 300 with width 40 gives 280, and a target counts as
		// reached once its x exceeds cx.
		float cx = p.x - config.width /2;
		long st = startTime;
		ImmutableBag<Entity> targets = null;
		// Target modes 1 and 3 scan defenderLayer and mode 2 scans alienLayer. Any other value
		// leaves targets null, so nothing is hit.
		switch (this.config.target) {
		case 1:
		case 3:
			targets = ResourceRegistry.defenderLayer; break;
		case 2:
			targets = ResourceRegistry.alienLayer; break;
		}
		if(targets != null) {
			int n = targets.size();
			for(int i = 0; i < n; i ++) {
				Entity e2 = targets.get(i);
				// Each entity is hit at most once, and the projectile is never deleted here, so it
				// passes through every target it reaches.
				if(!hitList.contains(e2, true)) {
					Position p2 = ResourceRegistry.positionMapper.get(e2);
					if(cx < p2.x) {
						hitList.add(e2);
						if(this.config.hitEffect != null) {
							String eff = config.hitEffect;
							// The effect appears at the projectile's position, not at the
							// target's.
							EntityFactory.createAnimationEffect(engine, p.x, p.y, ServiceLocator.injector().getInstance(GameProfile.class).frameAnimations.get(eff));
						}
						if(this.config.hitSfx != null) {
							ServiceLocator.injector().getInstance(MusicManager.class).playSound(config.hitSfx);
						}
						MessageEvent ev = MessageEvent.of(4);
						ev.set(entity, e2, st, reversed? 4: 2);
						engine.getSystem(EventDispatchSystem.class).enqueue(ev);
						
					}
					
				}
			}
			
			// Mode 3 also hits fontE once, but only when it shares this projectile's lane and has
			// been reached.
			if(config.target == 3 && this.hitList.contains(GameState.fontE, true) == false) {
				if(GameState.fontE != null) {
					Position p2 = ResourceRegistry.positionMapper.get(GameState.fontE);
					if(cx < p2.x && lane == ResourceRegistry.pageGroup.get(GameState.fontE).lane) {
						this.hitList.add(GameState.fontE);
						if(this.config.hitEffect != null) {
							String eff = config.hitEffect;
							EntityFactory.createAnimationEffect(engine, p.x, p.y, ServiceLocator.injector().getInstance(GameProfile.class).frameAnimations.get(eff));
						}
						if(this.config.hitSfx != null) {
							ServiceLocator.injector().getInstance(MusicManager.class).playSound(config.hitSfx);
						}
						MessageEvent ev = MessageEvent.of(4);
						ev.set(entity, GameState.fontE, st, reversed? 4: 2);
						engine.getSystem(EventDispatchSystem.class).enqueue(ev);
					}
				}
				
			}
		}
	}
	private void strikeLane(Engine engine, Entity entity, float delta) {
		Position p = ResourceRegistry.positionMapper.get(entity);
		float cx = p.x - config.width /2;
		// Only the one entity returned for this lane is considered, and the projectile is deleted
		// on that hit.
		Entity enemy = BattleHelper.findTargetInLane(lane);
		boolean hit = false;
		if(enemy != null) {
			Position p2 = ResourceRegistry.positionMapper.get(enemy);
			if(cx < p2.x) {

				if(this.config.hitEffect != null) {
					String eff = config.hitEffect;
					EntityFactory.createAnimationEffect(engine, p.x, p.y, ServiceLocator.injector().getInstance(GameProfile.class).frameAnimations.get(eff));
				}
				if(this.config.hitSfx != null) {
					ServiceLocator.injector().getInstance(MusicManager.class).playSound(config.hitSfx);
				}
				// param1 is divided by 100 before it is passed as the chance, so param1 25 becomes
				// 0.25.
				if(RandomUtil.randomBooleanWithChance(config.param1/100f)) {
					BattleHelper.knockBack(engine, enemy, -90, 0.2f);
				}
				MessageEvent ev = MessageEvent.of(4);
				ev.set(entity, enemy, startTime, reversed? 4: 6);
				engine.getSystem(EventDispatchSystem.class).dispatch(ev);
				hit = true;
				BattleHelper.applyStatusEffect(engine, enemy, ActionFactory.create5(10f, .5f));
				entity.deleteFromWorld();
			}
		}
		
		// If no enemy was hit, fontE in the same lane is struck once the leading edge is left of x
		// 80.
		if(hit == false && GameState.fontE != null && GameState.fontE.isActive()) {
			
			Entity fontE = GameState.fontE;
			if(ResourceRegistry.pageGroup.get(fontE).lane == lane && cx < 80) {
				MessageEvent ev = MessageEvent.of(4);
				ev.set(entity, fontE, startTime, 2);
				engine.getSystem(EventDispatchSystem.class).dispatch(ev);
				BattleHelper.playPainAnim();
				entity.deleteFromWorld();
			}

		}
	}
	private void sweepAhead(Engine engine, Entity entity, float delta) {
		Position p = ResourceRegistry.positionMapper.get(entity);
		bounds.setSize(config.width, config.height);
		bounds.setCenter(p.x, p.y);
		ImmutableBag<Entity> targets = ResourceRegistry.defenderLayer;
		int n = targets.size();
		boolean hit = false;
		for(int i = 0; i < n; i++) {
			Entity nb = targets.get(i);
			// Only defenders whose bulletGroup hitCount equals lane are candidates.
			if(ResourceRegistry.bulletGroup.get(nb).hitCount == lane) {
				Position p2 = ResourceRegistry.positionMapper.get(nb);
				// The test uses x only and must fall strictly inside the box centred on the
				// projectile. The break means one projectile damages at most one defender.
				if(p2.x > bounds.x && p2.x < bounds.x + bounds.width) {
					if(this.config.hitEffect != null) {
						String eff = config.hitEffect;
						EntityFactory.createAnimationEffect(engine, p.x, p.y, ServiceLocator.injector().getInstance(GameProfile.class).frameAnimations.get(eff));
					}
					if(this.config.hitSfx != null) {
						ServiceLocator.injector().getInstance(MusicManager.class).playSound(config.hitSfx);
					}
					if(RandomUtil.randomBooleanWithChance(config.param1/100f)) {
						BattleHelper.knockBack(engine, nb, -90, 0.2f);
					}
					MessageEvent ev = MessageEvent.of(4);
					ev.set(entity, nb, startTime, reversed? 4: 6);
					engine.getSystem(EventDispatchSystem.class).dispatch(ev);
					entity.deleteFromWorld();
					hit = true;
					break;
				}
			}
		}
		if (hit == false && GameState.fontE != null && GameState.fontE.isActive()) {
			Entity fontE = GameState.fontE;
			// Unlike strikeLane, this test uses the projectile's centre p.x rather than its
			// leading edge.
			if(ResourceRegistry.pageGroup.get(fontE).lane == lane && p.x < 80) {
				MessageEvent ev = MessageEvent.of(4);
				ev.set(entity, fontE, startTime, 2);
				engine.getSystem(EventDispatchSystem.class).dispatch(ev);
				BattleHelper.playPainAnim();
				entity.deleteFromWorld();
				hit = true;
			}
		}
		if(hit == false && p.x < -100) {
			entity.deleteFromWorld();
		}
	}
	private void areaAttack(Engine engine, Entity entity, float delta) {
		Position p = ResourceRegistry.positionMapper.get(entity);
		float cx = p.x - config.width /2, cy = p.y;
		if (GameState.fontE != null && GameState.fontE.isActive()) {
			Entity fontE = GameState.fontE;
			Position p2 = ResourceRegistry.positionMapper.get(fontE);
			AnimationComponent a = ResourceRegistry.dropGroup.get(fontE);
			bounds.setSize(a.width, a.height);
			bounds.setCenter(p2.x, p2.y);
			// The point tested is the leading edge cx at centre height, and the box is sized from
			// fontE's AnimationComponent.
			if(bounds.contains(cx, cy)){
				MessageEvent ev = MessageEvent.of(4);
				ev.set(entity, fontE, startTime, 2);
				engine.getSystem(EventDispatchSystem.class).dispatch(ev);
				BattleHelper.playPainAnim();
				entity.deleteFromWorld();
			}

		}
		if(p.x < -100) {
			entity.deleteFromWorld();
		}
	}
	
	@Override
	public void apply(Engine engine, LayerSortSystem layerSystem,
			Entity actor, float delta) {
		Position p = ResourceRegistry.positionMapper.get(actor);		
		// Position is updated before the hit checks, so they see this frame's location; a positive
		// velocity moves left.
		p.x -= config.velocity * delta;
		
		ComponentSprite c = ResourceRegistry.spriteMapper.get(actor);
		if(config.rotVelocity != 0) {
			c.rotation += config.rotVelocity * delta;
		}
		if(this.config.fromScale != 1) {
			// Scale grows by delta per second and is capped at 1, so a scale of 0.5 reaches full
			// size in half a second.
			c.scaleY = c.scaleX = Math.min(1, c.scaleX + delta);
		}
		
		// Types other than 1, 3, 11 and 18 only move the projectile.
		switch (config.type) {
		case 1:
			sweepAhead(engine, actor, delta);
			break;
		case 3:
			chainAttack(engine, actor, delta);
			break;
		case 11:
			areaAttack(engine, actor, delta);
			break;
		case 18:
			strikeLane(engine, actor, delta);
			break;
		}
		if(p.x < -50) {
			actor.deleteFromWorld();
			
		}
		
	}
}
