/*
 * Makes an actor jump vertically onto a fight line and join it. begin caches the actor's three
 * components and treats groupId 0 as 2. It sets the landing y to the line's distance plus 66 and
 * sets the multiplier to 10. It then plays "jump" and shakes units on that line whose left edge
 * lies within the jumper's width. apply eases y with pow3Out over duration. On landing it snaps y,
 * sets the multiplier to 0, stores groupId in hitCount, moves the body to that line's layer,
 * enqueues message 61 and finishes.
 */
package com.c.a.a.actions;

import com.badlogic.gdx.math.Interpolation;
import com.ecs.Engine;
import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.ActorComponent;
import com.game.defense.core.component.AnimationComponent;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.system.MessageEvent;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.system.LayerSortSystem;

public class JumpEffect extends SceneAction {
	public static final int typeId = TypeIds.next();

	public int groupId;

	public float duration;

	private float elapsed;

	private float startY;

	private float targetY;

	private ActorComponent unit;

	private Position position;

	private AnimationComponent body;

	public JumpEffect() {
		this.type = JumpEffect.typeId;
	}

	private void launchUnitsInRange(Engine engine, float minWorldX,
			float maxWorldX) {
		ImmutableBag<Entity> units = BattleHelper
				.getLineTargetsByIndex(this.groupId);
		int count = units.size();

		for (int i = 0; i < count; i++) {
			Entity unitEntity = units.get(i);
			Position pos = ResourceRegistry.positions.get(unitEntity);
			AnimationComponent anim = ResourceRegistry.dropGroup.get(unitEntity);

			// Only the unit's left edge is tested, and both bounds are exclusive; e.g. jumper x
			// 300 and width 100 give (250, 350), so a unit at x 320 with width 60 (left edge 290)
			// shakes.
			float left = pos.x - anim.width / 2;
			if (left > minWorldX && left < maxWorldX) {
				BattleHelper.applyShakeMotion(engine, unitEntity, anim.width,
						0.2f);
			}
		}
	}

	@Override
	public void apply(Engine engine, LayerSortSystem layerSystem, Entity ent,
			float dt) {
		this.elapsed += dt;
		float progress = this.elapsed / this.duration;
		if (progress < 1) {

			// pow3Out covers most of the height early and slows near the top; e.g. progress 0.5
			// gives 0.875 of the rise.
			float eased = Interpolation.pow3Out.apply(progress);
			this.position.y = this.startY
					+ (this.targetY - this.startY) * eased;

		} else {
			// landed: join the target fight line
			this.position.y = this.targetY;
			unit.setMultiplier(0);
			unit.hitCount = this.groupId;
			body.layer = BattleHelper.getFightlineSlot(this.groupId);
			MessageEvent event = MessageEvent
					.of(61);
			EventDispatchSystem messageService = engine
					.getSystem(EventDispatchSystem.class);
			messageService.enqueue(event);
			finish(engine, layerSystem, ent, dt);
		}
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem layerSystem,
			Entity entity, float deltaTime) {
		this.unit = ResourceRegistry.bulletGroup.get(entity);
		this.position = ResourceRegistry.positions.get(entity);
		this.body = ResourceRegistry.dropGroup.get(entity);
		if (this.groupId == 0) {
			this.groupId = 2;
		}
		this.elapsed = 0;
		this.startY = this.position.y;
		this.targetY = BattleHelper.getDistanceByLine(this.groupId)
				+ 66.0F;
		this.unit.setMultiplier(10);
		BattleHelper.playAnimationLooped(entity, "jump", false, false, 1.5f);
		this.launchUnitsInRange(engine,
				this.position.x - this.body.width / 2.0f,
				this.position.x + this.body.width / 2.0f);
	}
}
