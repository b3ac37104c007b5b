/*
 * Drops blasts at random points inside area once every interval seconds until lifetime runs out,
 * then deletes the acting entity. Each blast spawns a hit sprite, plays a sound, and queues a
 * message event for every entity in targets within radius of that point. begin zeroes both timers
 * and must run before apply.
 */
package com.c.a.a.actions;

import com.ecs.Engine;
import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.math.Rectangle;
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

public class AreaBlastBehavior extends SceneAction{
	public Rectangle area = new Rectangle();
	public float radius;
	public long damage;
	public float lifetime, interval;
	/**
	 * elapsed measures total life against lifetime, and tickTimer counts toward the next blast.
	 */
	private float elapsed, tickTimer;
	public ImmutableBag<Entity> targets;
	public static final int typeId = TypeIds.next();
	public AreaBlastBehavior() {
		super();
		this.type = typeId;
	}
	
	@Override
	protected void begin(Engine engine, LayerSortSystem layerSystem,
			Entity actor, float delta) {
		elapsed = 0;
		tickTimer = 0;
	}
	@Override
	public void apply(Engine engine, LayerSortSystem layerSystem,
			Entity actor, float delta) {
		elapsed += delta;
		tickTimer += delta;
		// The lifetime check comes first, so no blast fires on the frame that crosses lifetime.
		if(elapsed > lifetime) {
			actor.deleteFromWorld();
		} else if(tickTimer > interval) {
			// Subtracting keeps the overshoot: with interval 0.5 and tickTimer 0.6, the next blast
			// comes 0.4 seconds later. Only one blast fires per call, even if delta spans several
			// intervals.
			tickTimer -= interval;
			Vector2 v = BattleHelper.randomPointIn(area);
			Entity blast = EntityFactory.createInterpolatedSprite(engine, v.x, v.y, "fx_hit_yellow", 184, 170, 34, .15f, .3f, null);

			ResourceRegistry.groupManager.add(blast, "gp_spell");

			ServiceLocator.injector().getInstance(MusicManager.class).playSound("sfx_silver_explode.mp3");
			// Squared distances are compared, so with radius 3 a target at exactly distance 3 is
			// not hit.
			float r2 = radius * radius;
			EventDispatchSystem ev = engine.getSystem(EventDispatchSystem.class);
			int n = targets.size();
			for(int i = 0; i < n; i ++) {
				Entity ent = targets.get(i);
				Position p = ResourceRegistry.positionMapper.get(ent);
				if(Vector2.dst2(p.x, p.y, v.x, v.y) < r2) {
					MessageEvent msg = MessageEvent.of(4);
					msg.set(actor, ent, damage, 1);
					ev.enqueue(msg);
				}
			}
		}
	}
}
