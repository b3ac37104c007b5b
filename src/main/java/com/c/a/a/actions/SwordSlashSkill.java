/*
 * Plays a thrown-sword strike in three phases, driven by phase and phaseTime. begin spawns an
 * "fx_sword" sprite at startX/startY and plays a sound. Phase 1 waits 0.3 seconds. Phase 2 flies
 * the sprite upward until it is 400 above the screen height, then picks a landing point and jumps
 * the sprite's x there. Phase 3 waits 0.5 seconds, then drops the sprite. When the sprite falls
 * below the landing height, the acting entity is deleted, a hit sprite is spawned and attack
 * events are queued for targets inside a 600 by 440 area.
 */
package com.c.a.a.actions;

import com.badlogic.gdx.math.Rectangle;
import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.core.GameConfig;
import com.privodex.game.motion.Position;
import com.privodex.game.motion.Scale;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.security.RandomUtil;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.MoveComponent;
import com.c.a.a.system.MessageEvent;
import com.c.a.a.effect.BattleHelper;

public class SwordSlashSkill extends SceneAction {
	public static final int typeId = TypeIds.next();

	public float startX;
	public float startY;
	public long sourceId;
	public ImmutableBag<Entity> targets;

	private Entity effect;
	private float targetX;
	private float targetY;
	/**
	 * Reused on each landing; only its centre is moved, so it always keeps its 600 by 440 size.
	 */
	private Rectangle hitArea = new Rectangle(0, 0, 600, 440);
	private float phaseTime;
	private int phase;

	public SwordSlashSkill() {
		this.type = typeId;
	}

	@Override
	public void reset() {
		super.reset();
		releaseEffect();
	}

	private void releaseEffect() {
		if (this.effect != null) {
			this.effect.deleteFromWorld();
			this.effect = null;
		}
	}

	@Override
	public void apply(com.ecs.Engine engine, com.privodex.game.system.LayerSortSystem renderSystem, com.artemis.Entity entity, float delta) {

		this.phaseTime += delta;
		switch (this.phase) {
		case 1:
			if (this.phaseTime > 0.3f) {
				this.phaseTime = 0;
				this.phase = 2;
			}
			break;
		case 2:
			Position position2 = ResourceRegistry.positions.get(this.effect);
			// 飞出屏幕
			position2.y += 1000 * delta;

			// The sprite leaves once y passes screenHeight + 400. With screenHeight 720 that is y
			// 1120, which at 1000 units per second takes about a second from y 100.
			if (position2.y > 400 + GameConfig.screenHeight) {
				this.phaseTime = 0;
				this.phase = 3;
				ResourceRegistry.items.get(this.effect).offscreen = true;
				// The landing point is chosen in this order: the last target if it is active, else
				// the base target when targets is defenderLayer, else a random point. Each chosen
				// y is offset upward by 130.
				Entity target2 = BattleHelper.getLastTarget(this.targets);
				if (target2 != null && target2.isActive()) {
					Position position3 = ResourceRegistry.positions.get(target2);
					this.targetX = position3.x;
					this.targetY = position3.y + 130f;
				} else if (this.targets == ResourceRegistry.defenderLayer && GameState.baseTarget != null && GameState.baseTarget.isActive()) {
					Position position3 = ResourceRegistry.positions.get(GameState.baseTarget);
					this.targetX = position3.x;
					this.targetY = position3.y + 130f;
				} else {
					// 也没有合适的怪物，随机落下
					this.targetX = RandomUtil.randomFloat(180f, 1000f);
					this.targetY = RandomUtil.randomIntInRange(50, 319) + 130;
				}
				// 瞬间移动到目标位置
				position2.x = this.targetX;
			}
			break;
		case 3:
			if (this.phaseTime > 0.5f) {
				Position position = ResourceRegistry.positions.get(this.effect);
				// 突出向下的力量
				position.y -= 1500f * delta;
				// Falling at 1500 units per second, the sprite usually stops slightly below
				// targetY, and the hit area is then centred 100 below that point.
				if (position.y < this.targetY) {
					entity.deleteFromWorld();
					float y = position.y - 100f;
					Entity eff = EntityFactory.createInterpolatedSprite(engine, position.x, y, "sprite_hit_blue", 265, 158, 34, 0.3f, 0.1f, null);
					MoveComponent drop = engine.createComponent(MoveComponent.class);
					drop.direction = 6;
					drop.velocity = 5f;
					eff.addComponent(drop);

					Scale scale = engine.createComponent(Scale.class);
					scale.value = 0.6f;
					eff.addComponent(scale);

					// 影响范围
					this.hitArea.setCenter(position.x, position.y - 100f);
					ImmutableBag<Entity> ents = this.targets;
					EventDispatchSystem decisionSystem = engine.getSystem(EventDispatchSystem.class);

					// Shake and addExperience apply only when targets is not defenderLayer; attack
					// events are queued in both cases.
					boolean isT = ents != ResourceRegistry.defenderLayer;
					for (int i = 0, size = ents.size(); i < size; i++) {
						Entity entity2 = ents.get(i);
						Position position2x = ResourceRegistry.positions.get(entity2);
						if (!this.hitArea.contains(position2x.x, position2x.y)) {
							continue;
						}

						if (isT) {
							BattleHelper.addExperience(this.sourceId);
							BattleHelper.applyShakeMotion(engine, entity2, 400f, 0.2f);
						}

						// 添加攻击事件
						MessageEvent decision = MessageEvent.of(4);
						decision.set(entity, entity2, this.sourceId, 2);
						decisionSystem.enqueue(decision);
					}

					// When targets is defenderLayer, the base target is also tested against the
					// hit area. If it is inside, it gets an attack event but no shake or
					// experience.
					if (ents == ResourceRegistry.defenderLayer && GameState.baseTarget != null && GameState.baseTarget.isActive()) {
						Position position2x = ResourceRegistry.positions.get(GameState.baseTarget);
						if (this.hitArea.contains(position2x.x, position2x.y)) {
							MessageEvent decision = MessageEvent.of(4);
							decision.set(entity, GameState.baseTarget, this.sourceId, 2);
							decisionSystem.enqueue(decision);
						}
					}
					// 播放 sfx_drop_sword_hit
					com.framework.core.service.ServiceLocator.injector().getInstance(MusicManager.class).playSound("sfx_drop_sword_hit.mp3");
					com.framework.core.service.ServiceLocator.injector().getInstance(com.framework.core.service.EventBus.class).post(1021, null);
					break;
				}
			}
			break;
		}
	}

	@Override
	protected void begin(com.ecs.Engine engine, com.privodex.game.system.LayerSortSystem renderSystem, com.artemis.Entity entity, float delta) {
		this.phaseTime = 0;
		this.phase = 1;
		this.releaseEffect();
		this.effect = EntityFactory.createSizedSprite(engine, this.startX, this.startY, "fx_sword", 190, 368, 34);

		com.framework.core.service.ServiceLocator.injector().getInstance(MusicManager.class).playSound("aura2.mp3");
	}
}
