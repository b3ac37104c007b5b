/*
 * Configurable sprite skill. setup copies the sprite settings from ref and immediately runs
 * update, which replaces any earlier effect entity with a new one from createEffect placed at the
 * actor's position plus the offset. The effect ends once offset reaches delay plus duration.
 */
package com.c.a.a.buff;

import com.ecs.Engine;
import com.artemis.Entity;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.EmptyComponent;
import com.privodex.game.effect.Effect;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;

public class SpriteSkill extends EffectSkill {
	public static final int typeId = TypeIds.next();
	public String spriteName;
	public int width;
	public int height;
	public int frameCount;
	public float duration;
	public boolean attachFollower;
	
	public SpriteSkill() {
		this.type = typeId;
	}

	@Override
	public Entity createEffect(Engine engine, Entity actor) {
		Position p = ResourceRegistry.positionMapper.get(actor);
		Entity e;
		
		// A positive duration selects the interpolated sprite, which also receives duration and
		// delay. Otherwise a plain sized sprite is made, with frameCount as its last argument.
		if(this.duration > 0) {
			e = EntityFactory.createInterpolatedSprite(engine, p.x + offsetX,p.y + offsetY, spriteName, this.width, this.height, this.frameCount, this.duration, this.delay, null);
		} else {
			e = EntityFactory.createSizedSprite(engine, p.x + offsetX,p.y + offsetY, spriteName, this.width, this.height, this.frameCount);
		}
		
		if(attachFollower) {
			e.addComponent(engine.createComponent(EmptyComponent.class));
		}
		
		return e;
	}
	
	@Override
	public void setup(Engine engine, Entity entity, Effect ref) {
		SpriteSkill skill = (SpriteSkill) ref;
		this.spriteName = skill.spriteName;
		this.offsetX = skill.offsetX;
		this.offsetY = skill.offsetY;
		this.delay = skill.delay;
		this.duration = skill.duration;
		this.width = skill.width;
		this.height = skill.height;
		this.attachFollower = skill.attachFollower;
		this.frameCount = skill.frameCount;

		update(engine, entity, 0);
	}
	
	@Override
	public boolean updateEffect(Engine engine, Entity entity, float dt) {
		offset += dt;
		
		// With delay 0.5 and duration 1 the effect ends at offset 1.5; with both at zero it ends
		// on the first call.
		return offset >= this.delay + this.duration;
	}
}
