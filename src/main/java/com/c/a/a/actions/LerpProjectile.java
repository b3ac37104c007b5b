/*
 * Flies the actor from (startX, startY) to (endX, endY) over duration seconds on an accelerating
 * curve. On arrival it plays an optional effect and sound and queues a hit message for each target
 * within hitRadius of the end point. It then deletes the actor. begin zeroes elapsed and must run
 * first.
 */
package com.c.a.a.actions;

import com.ecs.Engine;
import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.system.MessageEvent;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.system.LayerSortSystem;

public class LerpProjectile extends SceneAction{
	public static final int typeId = TypeIds.next();
	public float startX, startY, endX, endY;
	public long damage;
	public float duration, hitRadius;
	private float elapsed;
	public String arriveEffect, arriveSound;
	public ImmutableBag<Entity> targets;

	public LerpProjectile() {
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
		elapsed += delta;
		Position p = ResourceRegistry.positionMapper.get(actor);
		float pt = elapsed/duration;
		if(pt < 1){
			// pow3In cubes pt, so halfway through the time (pt 0.5) only 0.125 of the distance is
			// covered.
			float a = Interpolation.pow3In.apply(pt);
			p.x = startX + (endX - startX)*a;
			p.y = startY + (endY - startY)*a;
		} else {
			// Snapping to the end point absorbs the last frame's overshoot. Arrival, hits and
			// deletion all happen in this one call.
			p.x = endX;
			p.y = endY;
			if(arriveEffect != null) {
				EntityFactory.createEffectByName(engine, endX, endY, arriveEffect);
			}
			if(arriveSound != null) {
				ServiceLocator.injector().getInstance(MusicManager.class).playSound(arriveSound);
			}
			EventDispatchSystem ev = engine.getSystem(EventDispatchSystem.class);
			float r2 = hitRadius * hitRadius;
			int n = targets.size();
			for (int i = 0; i < n; i++) {
				Entity ent = targets.get(i);
				Position p2 = ResourceRegistry.positionMapper.get(ent);
				// The range test is measured from the end point, not the actor, and is strict: at
				// exactly hitRadius there is no hit.
				if(Vector2.dst2(p2.x, p2.y, this.endX, this.endY)<r2) {
					
					// Each target in range also calls addCurrencyToGroup with 6 and damage before
					// its message is queued.
					BattleHelper.addCurrencyToGroup(6, damage);
					MessageEvent msg = MessageEvent.of(4);
					msg.set(actor, ent, damage, 2);
					ev.enqueue(msg);
				}
				
			}
			
			actor.deleteFromWorld();
		}
	}

}
