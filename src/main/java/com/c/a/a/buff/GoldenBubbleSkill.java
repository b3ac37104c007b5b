/*
 * Shows a translucent golden bubble sprite on the entity and plays a sound when the bubble is
 * created; the effect lasts until `offset` exceeds `delay`. The public `playSwing` adds a swingOut
 * `MoveComponent` to the bubble to make it wobble. It is throttled by `lastSwing`, so a swing
 * happens at most once per 0.3 s of `offset`. `setup` zeroes both clocks.
 */
package com.c.a.a.buff;

import com.artemis.Entity;
import com.ecs.Engine;
import com.badlogic.gdx.math.Interpolation;
import com.game.defense.core.component.MoveComponent;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.assets.EntityFactory;
import com.privodex.game.motion.ComponentSprite;
import com.privodex.game.motion.Position;
import com.privodex.game.effect.TypeIds;
import com.framework.core.service.ServiceLocator;

public class GoldenBubbleSkill extends EffectSkill {

	public static final int	TYPE_ID		= TypeIds.next();
	
	public float			bubbleScale;
	
	// runtime
	private float lastSwing;
	
	public GoldenBubbleSkill() {
		this.type = TYPE_ID;
	}

	@Override
	public Entity createEffect(Engine world, Entity entity) {
		MusicManager music = ServiceLocator.getInjector().getInstance(MusicManager.class);
		music.playSound("sfx_golden_bubble.mp3");

		Position pos = ResourceRegistry.position.get(entity);
		Entity fx = EntityFactory.createSizedSprite(world, pos.x, pos.y, "protective_gold", 150, 200, 34);
		ComponentSprite sprite = ResourceRegistry.sprite.get(fx);
		sprite.alpha = 0.8f;
		return fx;
	}
	
	public void playSwing(Engine world) {
		if (effectHandle != null && effectHandle.isActive()) {
			// The first swing needs `offset` above 0.3; after a swing at 0.35, a call at 0.5 is
			// skipped and one at 0.7 swings.
			if (Math.abs(offset - lastSwing) > 0.3f) {
				lastSwing = offset;
				
				MoveComponent move = world.createComponent(MoveComponent.class);
				move.startY = 0.8f;
				move.direction = 4;
				move.easing = Interpolation.swingOut;
				effectHandle.addComponent(move);
				// `changedInWorld` lets the entity systems pick up the newly added component.
				effectHandle.changedInWorld();
			}// end if
		}
	}
	
	@Override
	public void setup(Engine world, Entity entity, com.privodex.game.effect.Effect previous) {
		this.offset = 0f;
		this.lastSwing = 0f;
	}

	@Override
	public boolean updateEffect(Engine world, Entity entity, float dt) {
		this.offset += dt;
		return this.offset > delay;
	}

}
