/*
 * Dashes the hero to (targetX, targetY). State 1 waits 0.3 s, then posts event 1021 and plays a
 * sound. State 2 eases the position with pow3Out over duration seconds. On arrival it may deal
 * effectParam damage, pushes lane enemies overlapping the dash span past the hero, and restores
 * the multiplier set in begin before finishing. At level 3 and above the dash leaves shadow
 * sprites, and level 4 adds a particle trail.
 */
package com.c.a.a.actions;

import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.ecs.Engine;
import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.math.Interpolation;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.ActorComponent;
import com.game.defense.core.component.AnimationComponent;
import com.game.defense.core.component.EmptyComponent;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.SkillEffects;
import com.c.a.a.system.MessageEvent;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.system.LayerSortSystem;

public class RushSkill extends SceneAction {
	public static final int typeId = TypeIds.next();

	public float targetX;
	public float targetY;
	public float duration;
	public long effectParam;
	public int level;
	public int lane;
	
	private float stateTimer;
	private float startX;
	private float startY;
	private int state;
	private float spawnTimer;
	private AnimationComponent animator;
	
	public RushSkill() {
		this.type = typeId;
	}
	
	@Override
	public void apply(Engine engine, LayerSortSystem sortSystem, Entity entity,
			float delta) {
		stateTimer += delta;
		switch (state) {
		case 1:
			if (stateTimer > 0.3f) {
				stateTimer = 0;
				state = 2;
				ServiceLocator.getInjector().getInstance(EventBus.class).post(1021, 0.5f);
				ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_swordman_spurt.mp3");
			}
			break;
		case 2:
			// stateTimer was zeroed on entering state 2, so scale is the fraction of the dash
			// completed.
			float scale = stateTimer / duration;
			Position p = ResourceRegistry.positions.get(entity);
			if (level >= 3) {
				spawnTimer += delta;
				if (spawnTimer > 0.03f) {
					// Subtracting instead of zeroing keeps a steady 0.03 s cadence. At most one
					// shadow spawns per frame.
					spawnTimer -= 0.03f;
					Entity shadow = EntityFactory.createInterpolatedSprite(engine, p.x, p.y, "sprite_swordman_shadow_blue", 160, 137, 34, 0.1f, 0.1f, Interpolation.pow3Out);
					shadow.addComponent(engine.createComponent(EmptyComponent.class));
					ResourceRegistry.spriteMapper.get(shadow).flipX = animator.flipX;
					ResourceRegistry.spriteMapper.get(shadow).scaleX = 0.7f;
					ResourceRegistry.spriteMapper.get(shadow).scaleY = 0.7f;
					ResourceRegistry.groupManager.add(shadow, "gp_spell");
					if (level >= 4) {
						EntityFactory.addDialogBubble(engine, p.x, p.y, "particles/papaw/tail1.p", "particles/papaw/", true);
					}
				}
			}
			if (scale < 1) {
				// pow3Out maps t to 1 - (1 - t)^3. For example, halfway through the time, t = 0.5
				// gives 0.875 of the distance.
				scale = Interpolation.pow3Out.apply(scale);

				p.x = startX + (targetX - startX) * scale;
				p.y = startY + (targetY - startY) * scale;
			} else {
				// Snaps exactly to the target once the duration has passed, so the dash never
				// stops short or overshoots.
				p.x = targetX;
				p.y = targetY;
				if (effectParam > 0) {
					// Damage goes to hero.owner, and only when effectParam is positive and the
					// hero is in melee range.
					if (SkillEffects.isInMeleeRange(entity)) {
						MessageEvent event = MessageEvent.of(4);
						ActorComponent hero = ResourceRegistry.bulletGroup.get(entity);
						event.set(entity, hero.owner, effectParam, 4);
						engine.getSystem(EventDispatchSystem.class).enqueue(event);
					}
				}

				ActorComponent hero = ResourceRegistry.bulletGroup.get(entity);
				// hero.hitCount is used as the lane index here, and it is overwritten with lane
				// before finishing.
				ImmutableBag<Entity> list = BattleHelper.getLineTargets(hero.hitCount);

				Position hp;
				float minX = Math.min(startX, targetX);
				float maxX = Math.max(startX, targetX);
				float left;
				float right;
				AnimationComponent hc;
				
				// push enemies overlapping the dash path out past the hero
				int count = list.size();
				for (int i = 0; i < count; i++) {
					Entity e = list.get(i);
					hp = ResourceRegistry.positions.get(e);
					hc = ResourceRegistry.dropGroup.get(e);
					left = hp.x - hc.width / 2;
					right = hp.x + hc.width / 2;
					// An enemy is hit if it overlaps the dash span, also one wider than the span.
					if (left <= maxX && right >= minX) {
						if (animator.flipX) {
							// A left-facing hero drops enemies 20 units past its left edge, and a
							// right-facing hero drops them 50 units past its right edge. x is
							// never set below 180. For example, with targetX 500, half widths 50
							// and 30 and facing right, the enemy lands at 630.
							hp.x = Math.max(targetX - animator.width / 2 - hc.width / 2 - 20, 180);
						} else {
							hp.x = Math.max(targetX + animator.width / 2 + hc.width / 2 + 50, 180);
						}
					}
				}
				
				hero.setMultiplier(0);
				hero.hitCount = lane;
				finish(engine, sortSystem, entity, delta);
			}
			break;
		}
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem sortSystem,
			Entity entity, float delta) {
		Position p = ResourceRegistry.positions.get(entity);
		animator = ResourceRegistry.dropGroup.get(entity);
		state = 1;
		stateTimer = 0;
		spawnTimer = 0;
		startX = p.x;
		startY = p.y;
		// Faces left when the target lies to the left of the start.
		animator.flipX = (startX > targetX);
		BattleHelper.playAnimationLooped(entity, "attack_rush", false, false, 1);
		
		TrackEntry track = animator.getTrack(1);
		if (track != null) {
			// The rush animation ends after the 0.3 s wind-up plus the dash duration.
			track.setTrackEnd(duration + 0.3f);
		}
		ActorComponent hero = ResourceRegistry.bulletGroup.get(entity);
		hero.setMultiplier(20f);
	}
}
