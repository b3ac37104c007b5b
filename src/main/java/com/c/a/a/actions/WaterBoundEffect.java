/*
 * Holds every defender in place for duration seconds while damaging them once per second, then
 * releases them. The constructor looks up the "wind" decorator, and begin marks the casting entity
 * dead and plays "water_bound". While time < duration, apply marks each defender dead and sets its
 * StopAtBlocker to holding. It also attaches the wind buff sprite when missing and, on pulse
 * frames, enqueues a type-4 damage message of power. Afterwards, apply undoes the hold, removes
 * the wind sprites, revives the caster and finishes. reset also removes the wind sprites.
 */
package com.c.a.a.actions;

import com.ecs.Engine;
import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.ActorComponent;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.system.MessageEvent;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.data.SpriteDef;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.system.LayerSortSystem;

public class WaterBoundEffect extends SceneAction {
	public static final int typeId = TypeIds.next();

	public long power;

	public float duration;

	private float time;

	private float pulseTimer;

	private SpriteDef windRegion;

	public WaterBoundEffect() {
		this.type = WaterBoundEffect.typeId;
		GameProfile config = ServiceLocator.getInjector().getInstance(
				GameProfile.class);
		this.windRegion = config.decorators.get("wind");
	}

	@Override
	public void apply(Engine engine, LayerSortSystem layerSystem, Entity e,
			float deltaTime) {
		int applyPower;
		StopAtBlocker blocker;
		ImmutableBag<Entity> targets = ResourceRegistry.defenderLayer;
		this.time += deltaTime;
		this.pulseTimer += deltaTime;

		int count;

		if (time < duration) {
			// damage is dealt once per second while the defenders are held
			applyPower = 0;
			// Subtracting 1 keeps leftover time; e.g. 0.6 s frames reach 1.2 (pulse, 0.2 left),
			// then 0.8, then 1.4 (pulse, 0.4 left).
			if (pulseTimer >= 1) {
				pulseTimer -= 1;
				applyPower = 1;
			}
			EventDispatchSystem messageService = engine
					.getSystem(EventDispatchSystem.class);

			count = targets.size();

			for (int i = 0; i < count; ++i) {
				Entity target = targets.get(i);
				ActorComponent ua = ResourceRegistry.bulletGroup
						.get(target);
				// The hold is applied again every frame over the current defenderLayer, so
				// defenders that join during the effect are held as well.
				ua.dead = true;
				blocker = (StopAtBlocker) ResourceRegistry.actions
						.get(target).getAction(StopAtBlocker.TYPE_ID);
				if (blocker != null) {
					blocker.setHolding(true);
				}

				if (!BattleHelper.hasBuff(target, this.windRegion)) {
					BattleHelper
							.getOrAddBuffSprite(
									engine,
									target,
									this.windRegion,
									0.0F,
									-ResourceRegistry.dropGroup.get(target).height / 2,
									-1, -1);
				}

				if (applyPower == 0)
					continue;
				MessageEvent event = MessageEvent.of(4);
				event.set(e, target, this.power, 1);
				messageService.enqueue(event);
			}
			return;
		}

		// Release runs on the first frame with time >= duration; a defender without a
		// StopAtBlocker only has dead cleared.
		count = targets.size();
		for (int i = 0; i < count; ++i) {
			Entity target = targets.get(i);
			blocker = (StopAtBlocker) ResourceRegistry.actions.get(target).getAction(
					StopAtBlocker.TYPE_ID);
			if (blocker != null) {
				blocker.setHolding(false);
			}
			ResourceRegistry.bulletGroup.get(target).dead = false;
		}

		refreshWind();

		ResourceRegistry.bulletGroup.get(e).dead = false;
		this.finish(engine, layerSystem, e, deltaTime);
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem layerSystem, Entity e,
			float deltaTime) {
		this.time = 0;
		this.pulseTimer = 0;
		ResourceRegistry.bulletGroup.get(e).dead = true;
		BattleHelper.playAnimationLooped(e, "water_bound", false, false, 1);
	}

	@Override
	public void reset() {
		super.reset();
		this.refreshWind();
	}

	private void refreshWind() {
		ImmutableBag<Entity> targets = ResourceRegistry.defenderLayer;
		int count = targets.size();

		for (int i = 0; i < count; ++i) {
			Entity target = targets.get(i);
			// Removing the entry keyed by windRegion and deleting its entity drops that defender's
			// wind sprite; when remove returns null, nothing is deleted.
			Entity wind = ResourceRegistry.statusGroup.get(target).remove(this.windRegion);
			if (wind != null) {
				wind.deleteFromWorld();
			}
		}
	}
}
