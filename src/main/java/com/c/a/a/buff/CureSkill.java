/*
 * Plays a cure sound and shows a gem sprite that follows the entity and fades in and out over the
 * effect's `delay`. `setup` resets the clock and plays the sound. `update` creates the sprite at
 * the entity's position, fully transparent, and plays the sound again. `test` advances `offset`
 * each frame, keeps the sprite pinned beside the entity, and reports completion once `offset`
 * passes `delay`. Only `reset` deletes the sprite, because `finish` is empty.
 */
package com.c.a.a.buff;

import com.artemis.Entity;
import com.ecs.Engine;
import com.badlogic.gdx.math.Interpolation;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.assets.EntityFactory;
import com.privodex.game.motion.ComponentSprite;
import com.privodex.game.motion.Position;
import com.privodex.game.effect.Effect;
import com.privodex.game.effect.TypeIds;
import com.framework.core.service.ServiceLocator;

public class CureSkill extends Effect {

	public static final int	TYPE_ID	= TypeIds.next();

	/** 生效特效 */
	private Entity	gemEffect;

	public CureSkill() {
		this.type = TYPE_ID;
	}

	private void clearGemEffect() {
		if (gemEffect != null) {
			gemEffect.deleteFromWorld();
			gemEffect = null;
		}
	}

	@Override
	public void setup(Engine world, Entity entity, com.privodex.game.effect.Effect previous) {
		this.offset = 0f;

		MusicManager music = ServiceLocator.getInjector().getInstance(MusicManager.class);
		music.playSound("magic-cure1.mp3");
	}

	@Override
	public void update(Engine world, Entity entity, float dt) {
		this.offset = 0f;

		Position targetPos = ResourceRegistry.position.get(entity);
		// The sprite starts with alpha 0 so that `test` can fade it in from nothing.
		gemEffect = EntityFactory.createSizedSprite(world, targetPos.x, targetPos.y, "fx_gem_levelup", 184, 177, 34);

		ComponentSprite sprite = ResourceRegistry.sprite.get(gemEffect);
		sprite.alpha = 0f;

		MusicManager music = ServiceLocator.getInjector().getInstance(MusicManager.class);
		music.playSound("magic-cure1.mp3");
	}

	@Override
	public boolean test(Engine world, Entity entity, float dt) {
		this.offset += dt;

		Position targetPos = ResourceRegistry.position.get(entity);

		if (gemEffect != null && gemEffect.isActive()) {
			ComponentSprite sprite = ResourceRegistry.sprite.get(gemEffect);
			// The sprite fades in over the first 0.2 s; for example, offset 0.1 gives pow2Out(0.5)
			// = 0.75.
			if (this.offset < 0.2f) {
				sprite.alpha = Interpolation.pow2Out.apply(this.offset / 0.2f);
			} else {
				sprite.alpha = 1f;
			}
			Position pos = ResourceRegistry.position.get(gemEffect);
			pos.x = targetPos.x + 10f;
			pos.y = targetPos.y - 5f;
			// In the last 0.4 s before `delay`, this overrides the fade-in with a fade-out; with
			// delay 2 and offset 1.8, (0.2 / 0.4) = 0.5 gives alpha 0.75, and the ratio is clamped
			// at 0 once offset passes delay.
			if (this.offset + 0.4f > delay) {
				sprite.alpha = Interpolation.pow2Out.apply(Math.max((delay - this.offset) / 0.4f, 0f));
			}
		}

		return this.offset > delay;
	}

	@Override
	public void finish(Engine world, Entity entity, float dt) {
	}

	@Override
	public void reset() {
		super.reset();
		clearGemEffect();
	}
	
}
