/*
 * Fires remaining pulses, one every interval seconds, each at a random point in area. A pulse
 * spawns effectName and plays soundName when they are set. It then queues a message carrying
 * amount for each target within radius of the point, and for fontE too when hitsCaster is set.
 * Pulses on alienLayer also add amount as experience. Once remaining reaches zero, the next call
 * deletes the actor.
 */
package com.c.a.a.actions;

import com.ecs.Engine;
import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.system.MessageEvent;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.security.RandomUtil;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.system.LayerSortSystem;

public class PulseAreaBehavior extends SceneAction{
	public Rectangle area = new Rectangle();
	public float radius;
	public long amount;
	public String effectName;
	public String soundName;
	public int remaining;
	public float interval;
	public boolean hitsCaster;
	public ImmutableBag<Entity> targets;
	private float elapsed;
	public static final int typeId = TypeIds.next();
	public PulseAreaBehavior() {
		super();
		this.type = typeId;
	}
	
	@Override
	protected void begin(Engine engine, LayerSortSystem layerSystem,
			Entity actor, float delta) {
		elapsed = 0;
	}
	@Override
	public void apply(Engine engine, LayerSortSystem layerSystem,
			Entity actor, float delta) {
		// remaining counts down the pulses, so a value of 0 or less deletes the actor on the first
		// call.
		if(remaining > 0) {
			elapsed += delta;
			if(elapsed > interval) {
				// Overshoot carries into the next interval, and at most one pulse fires per call.
				elapsed -= interval;
				remaining --;
				
				Vector2 v = RandomUtil.randomPointInRect(area);
				if(effectName != null) {
					EntityFactory.createEffectByName(engine, v.x, v.y, effectName);
				}
				if(soundName != null) {
					ServiceLocator.injector().getInstance(MusicManager.class).playSound(soundName);
				}
				float r2 = radius * radius;
				EventDispatchSystem ev = engine.getSystem(EventDispatchSystem.class);
				int n = targets.size();
				for (int i = 0; i < n; i++) {
					Entity ent = targets.get(i);
					Position p = ResourceRegistry.positionMapper.get(ent);
					// Squared distances are compared strictly, so with radius 2 a target at
					// exactly 2 is missed.
					if(Vector2.dst2(v.x, v.y, p.x, p.y)<r2) {
						if(targets == ResourceRegistry.alienLayer)
							BattleHelper.addExperience(amount);
						MessageEvent msg = MessageEvent.of(4);
						msg.set(actor, ent, amount, 2);
						ev.enqueue(msg);
					}
					
				}
				if(this.hitsCaster && GameState.fontE != null) {
					Position p = ResourceRegistry.positionMapper.get(GameState.fontE);
					if(Vector2.dst2(v.x, v.y, p.x, p.y)<r2) {
						MessageEvent msg = MessageEvent.of(4);
						msg.set(actor, GameState.fontE, amount, 2);
						ev.enqueue(msg);
					}
				}
			}
		} else {
			actor.deleteFromWorld();
		}
	}
}
