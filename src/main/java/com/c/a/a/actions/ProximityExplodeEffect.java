/*
 * Detonates a missile when it comes within 40 units horizontally of a matching target, then deals
 * area damage. apply takes the first target whose hitCount equals team or is 0. It spawns a
 * "barlong_explode" effect there, deletes the missile and calls applyRange. applyRange enqueues a
 * type-4 damage message of power for each target within 120 units whose hitCount equals team or
 * that has a hero action. If nothing triggered and checkSecondaryTarget is set, GameState.fontE is
 * struck the same way when its team matches.
 */
package com.c.a.a.actions;

import com.ecs.Engine;
import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.assets.GameState;
import com.game.defense.core.component.ActorComponent;
import com.game.defense.core.component.ActorState;
import com.game.defense.core.component.AnimationComponent;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.system.MessageEvent;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.system.LayerSortSystem;

public class ProximityExplodeEffect extends SceneAction {
	public static final int typeId = TypeIds.next();

	public long power;

	public int team;

	public boolean checkSecondaryTarget;

	public ImmutableBag<Entity> targets;

	public ProximityExplodeEffect() {
		this.type = ProximityExplodeEffect.typeId;
	}

	@Override
	public void apply(Engine engine, LayerSortSystem layerSystem,
			Entity missile, float deltaTime) {
		int direction;
		boolean triggered = false;
		Position missilePos = ResourceRegistry.positions.get(missile);
		int count = this.targets.size();
		for (int i = 0; i < count; ++i) {
			Entity target = this.targets.get(i);
			Position targetPos = ResourceRegistry.positions.get(target);
			ActorComponent tc = ResourceRegistry.bulletGroup.get(target);
			direction = Math.abs(missilePos.x - targetPos.x) < 40.0F ? 1 : 0;
			// A target is skipped when it is 40 or more units away, or when its hitCount is
			// neither team nor 0; e.g. with team 2, hitCount 1 is skipped but 0 and 2 qualify.
			if (((direction == 0) || (tc.hitCount != this.team && tc.hitCount != 0))) {
				continue;
			}
			EntityFactory.createEffectByName(engine, targetPos.x, targetPos.y,
					"barlong_explode");
			missile.deleteFromWorld();
			triggered = true;
			break;
		}
		if (triggered) {
			EventDispatchSystem messageService = engine
					.getSystem(EventDispatchSystem.class);
			this.applyRange(messageService, missile, missilePos);
		}
		// no unit was hit: the font entity may still be struck
		if (!triggered && this.checkSecondaryTarget && GameState.fontE != null) {
			ActorState fontAction = ResourceRegistry.pageGroup.get(GameState.fontE);
			Position fontPos = ResourceRegistry.positions.get(GameState.fontE);
			// The font entity's team is read from its ActorState, not from a hitCount as with
			// units.
			direction = (fontAction.team == this.team) ? 1 : 0;
			if ((direction != 0)
					&& (Math.abs(missilePos.x - fontPos.x) < 40.0F)) {
				MessageEvent event = MessageEvent.of(4);
				event.set(missile, GameState.fontE, this.power, 2);
				EventDispatchSystem messageService2 = engine
						.getSystem(EventDispatchSystem.class);
				messageService2.enqueue(event);
				EntityFactory.createEffectByName(engine, fontPos.x, fontPos.y,
						"barlong_explode");
				missile.deleteFromWorld();
			}
		}
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem layerSystem,
			Entity missile, float deltaTime) {
		AnimationComponent dropComp = ResourceRegistry.dropGroup.get(missile);
		// begin only starts the looping "move" animation at triple speed; targets must be assigned
		// before the first apply, since apply reads it with no null check.
		dropComp.setAnimationWithSpeed(0, "move", true, 3.0F);
	}

	private void applyRange(EventDispatchSystem messageService, Entity missile,
			Position missilePos) {
		int count = this.targets.size();
		for (int i = 0; i < count; ++i) {
			Entity target = this.targets.get(i);
			Position targetPos = ResourceRegistry.positions.get(target);
			ActorComponent tc = ResourceRegistry.bulletGroup.get(target);
			// The blast radius of 120 is three times the 40-unit trigger distance, so units next
			// to the struck one are hit too.
			boolean inRange = Math.abs(missilePos.x - targetPos.x) < 120.0F;
			if (!inRange) {
				continue;
			}
			// Unlike the trigger test, hitCount 0 alone does not qualify here; such a target is
			// hit only if it has a hero action.
			if ((tc.hitCount == this.team)
					|| tc.hasHeroAction()) {
				// This compares references, so currency group 9 gains power for each hit unless
				// targets is the defenderLayer bag itself.
				if (this.targets != ResourceRegistry.defenderLayer) {
					BattleHelper.addCurrencyToGroup(0x9, this.power);
				}
				MessageEvent event = MessageEvent.of(4);
				event.set(missile, target, this.power, 2);
				messageService.enqueue(event);
			}
		}
	}
}
