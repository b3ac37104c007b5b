/*
 * Skill whose effect is a tinted "blade_storm" sprite, sized width by height and drawn at 0.9
 * alpha, created through EffectSkill.update. updateEffect always returns false, so the skill does
 * not end through test.
 */
package com.c.a.a.buff;

import com.ecs.Engine;
import com.artemis.Entity;
import com.badlogic.gdx.graphics.Color;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.effect.Effect;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.ComponentSprite;

public class BladeStormSkill extends EffectSkill {
	public static final int typeId = TypeIds.next();
	public Color tint;
	public int width;
	public int height;
	
	public BladeStormSkill() {
		// tint starts as a fresh Color so that createEffect can pass it to setColor even if
		// nothing has assigned one.
		tint = new Color();
		this.type = typeId;
	}

	@Override
	public Entity createEffect(Engine engine, Entity entity) {
		Entity sprite = EntityFactory.createSizedSprite(engine, -1000, -1000, "blade_storm", width,height, 34);
		
		ComponentSprite d = ResourceRegistry.spriteMapper.get(sprite);
		d.setColor(tint);
		d.alpha = 0.9f;
		return sprite;
	}
	
	@Override
	public void setup(Engine engine, Entity entity, Effect ref) {
	}
	
	@Override
	public boolean updateEffect(Engine engine, Entity entity, float dt) {
		return false;
	}
}
