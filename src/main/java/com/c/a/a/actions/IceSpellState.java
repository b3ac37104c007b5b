/*
 * Encases an entity in ice for duration seconds. begin marks its ActorComponent dead, shows its
 * animation and creates an "ic_ice" sprite 1.5 times the animation's size. apply keeps that sprite
 * on the entity, and once elapsed exceeds duration it clears dead, hides the animation, calls
 * finish, spawns an "ice_explosion" effect, adds amount to the currency of type2 and dispatches a
 * kind 4 event from the ice sprite to the entity. Because begin deletes any earlier sprite and
 * reset deletes the current one, each instance holds at most one ice sprite.
 */
package com.c.a.a.actions;

import com.artemis.Entity;
import com.ecs.Engine;
import com.game.defense.core.component.ActorComponent;
import com.game.defense.core.component.AnimationComponent;
import com.c.a.a.system.MessageEvent;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.system.LayerSortSystem;

public class IceSpellState extends SceneAction {

	public static final int STATE_ID = TypeIds.next();

	public long amount;
	public int type2;
	public float duration;
	private float elapsed;

	/**
	 * Owned by this action: created in begin, moved in apply, deleted in reset or replaced on the
	 * next begin.
	 */
	private Entity iceEffect;

	public IceSpellState() {
		type = STATE_ID;
	}

	private void releaseEffect() {
		if (iceEffect != null) {
			iceEffect.deleteFromWorld();
			iceEffect = null;
		}
	}

	@Override
	public void apply(
			Engine engine,
			LayerSortSystem renderBatch,
			Entity entity,
			float delta) {

		elapsed += delta;

		Position entityPosition =
				ResourceRegistry.positionMapper
						.get(entity);

		// Looked up without a null check, so apply relies on begin having created the sprite.
		Position iceEffectPosition =
				ResourceRegistry.positionMapper
						.get(iceEffect);

		iceEffectPosition.x =
				entityPosition.x;

		iceEffectPosition.y =
				entityPosition.y;

		if (elapsed > duration) {
			ActorComponent bulletGroup =
					ResourceRegistry.bulletGroup
							.get(entity);

			AnimationComponent animation =
					ResourceRegistry.dropGroup
							.get(entity);

			bulletGroup.dead = false;
			animation.visible = false;

			// finish runs before the explosion and payout; iceEffect is still alive afterwards and
			// serves as the event source, because only reset and begin delete it.
			finish(engine, renderBatch, entity, delta);

			Position position =
					ResourceRegistry.positionMapper
							.get(entity);

			EntityFactory.createEffectByName(
					engine,
					position.x,
					position.y,
					"ice_explosion"
			);

			// The payout happens in the same frame the spell ends, once per end as long as finish
			// stops further apply calls.
			BattleHelper.addCurrencyByType(
					type2,
					amount
			);

			MessageEvent event =
					MessageEvent.of(4);

			event.set(
					iceEffect,
					entity,
					amount,
					2
			);

			engine
					.getSystem(EventDispatchSystem.class)
					.dispatch(event);
		}
	}

	@Override
	protected void begin(
			Engine engine,
			LayerSortSystem renderBatch,
			Entity entity,
			float delta) {

		AnimationComponent animation =
				ResourceRegistry.dropGroup
						.get(entity);

		ActorComponent bulletGroup =
				ResourceRegistry.bulletGroup
						.get(entity);

		bulletGroup.dead = true;
		animation.visible = true;

		elapsed = 0f;

		Position position =
				ResourceRegistry.positionMapper
						.get(entity);

		if (iceEffect != null) {
			iceEffect.deleteFromWorld();
		}

		// The cast truncates: a 50×41 animation gives a 75×61 ice sprite.
		iceEffect =
				EntityFactory
						.createSizedSprite(
								engine,
								position.x,
								position.y,
								"ic_ice",
								(int)(animation.width * 1.5f),
								(int)(animation.height * 1.5f),
								34
						);
	}

	@Override
	public void reset() {
		// The base reset runs first, then the ice sprite is deleted and the reference cleared.
		super.reset();
		releaseEffect();
	}
}
