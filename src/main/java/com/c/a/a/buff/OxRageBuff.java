/*
 * Open-ended rage buff. update shows a "buff_ox" sprite, heals the entity by its Measure value
 * when it has one, tints the skeleton red and plays one of two sounds. test then adds defense,
 * damage, speed and bonus-speed changes on every call. Because test returns false, the buff does
 * not end through test; finish removes the sprite and sets the tint back to white.
 */
package com.c.a.a.buff;

import com.ecs.Engine;
import com.artemis.Entity;
import com.badlogic.gdx.graphics.Color;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.ActorComponent;
import com.game.defense.core.component.AnimationComponent;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.effect.Effect;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Measure;

public class OxRageBuff extends Effect {
	public static final int typeId = TypeIds.next();
	
	public float speedX;
	public float speedY;
	
	public float ratioX;
	public float driftY;
	
	private Entity sprite;
	
	public OxRageBuff() {
		this.type = typeId;
	}

	@Override
	public void setup(Engine engine, Entity entity, Effect ref) {
	}
	
	@Override
	public void update(Engine engine, Entity entity, float dt) {
		sprite = EntityFactory.createSizedSprite(engine, -1000, -1000, "buff_ox", 32, 32, 34);
		ResourceRegistry.effectGroup.get(entity).add(sprite);
		
		Measure m = ResourceRegistry.measureMapper.getSafe(entity);
		if(m!=null) {
			// Entities without a Measure skip the heal, and the value is truncated to a long.
			BattleHelper.healTarget(engine, entity, (long) m.value);
		}
		
		AnimationComponent droppable = ResourceRegistry.dropGroup.get(entity);
		droppable.skeletonData.setColor(Color.RED);
		
		// Only skeletons named "oxhead" get the first sound; any other name gets the second.
		if("oxhead".equals(droppable.skeletonName)) {
			ServiceLocator.instance().getInstance(MusicManager.class).playSound("sfx_rage_xo1.mp3");
		} else {
			ServiceLocator.instance().getInstance(MusicManager.class).playSound("sfx_rage_xo2.mp3");
		}
	}
	
	@Override
	public boolean test(Engine engine, Entity entity, float dt) {
		ActorComponent body = ResourceRegistry.bulletGroup.get(entity);
		// Only the defense change scales with dt. Damage gets a fresh random sample times ratioX,
		// and the other two changes are added whole on each call.
		body.defenseOffset += speedY * dt;
		body.damageOffset += body.randomSource.get() * ratioX;
		body.bonusSpeed += driftY;
		body.speedOffset += speedX;
		return false;
	}

	@Override
	public void finish(Engine engine, Entity entity, float dt) {
		ResourceRegistry.effectGroup.get(entity).remove(sprite);
		sprite.deleteFromWorld();
		ResourceRegistry.dropGroup.get(entity).skeletonData.setColor(Color.WHITE);
	}

}
