/*
 * Burns a strip between minX and maxX across three lanes. begin lays columns of flame sprites at
 * each lane's y, and apply queues a damage message every half second for each target whose x lies
 * strictly inside the strip. When hitsCaster is set, fontE is tested the same way, and hits on
 * alienLayer also grant experience. During the last second of duration the flames fade, then the
 * actor is deleted. Flames are held in flames and deleted on the next begin or on reset.
 */
package com.c.a.a.actions;

import com.ecs.Engine;
import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.system.MessageEvent;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.ComponentRandom;
import com.privodex.game.motion.ComponentSprite;
import com.privodex.game.motion.Position;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.system.LayerSortSystem;

public class FireWallBehavior extends SceneAction{
	public float minX, maxX;
	public float duration;
	public long damage;
	public boolean hitsCaster;
	public ImmutableBag<Entity> targets;

	private float elapsed, tickTimer;
	private Array<Entity> flames = new Array<>();
	public static final int typeId = TypeIds.next();
	public FireWallBehavior() {
		super();
		this.type = typeId;
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem layerSystem,
						 Entity actor, float delta) {
		// Removes flames left from a previous run before new ones are laid.
		releaseFlames();
		elapsed = 0;
		tickTimer = 0;
		float startX = minX;
		float l1 = BattleHelper.laneY(1);
		float l2 = BattleHelper.laneY(2);
		float l3 = BattleHelper.laneY(3);
		while(startX< maxX) {
			Entity fla1 = EntityFactory.createSizedSprite(engine, startX, l1, "fire2", -1, -1, 17);
			ComponentRandom rand = engine.createComponent(ComponentRandom.class);
			rand.seed = MathUtils.random();
			fla1.addComponent(rand);
			Entity fla2 = EntityFactory.createSizedSprite(engine, startX, l2, "fire2", -1, -1, 17);
			rand = engine.createComponent(ComponentRandom.class);
			rand.seed = MathUtils.random();
			fla2.addComponent(rand);

			Entity fla3 = EntityFactory.createSizedSprite(engine, startX, l3, "fire2", -1, -1, 17);
			rand = engine.createComponent(ComponentRandom.class);
			rand.seed = MathUtils.random();
			fla3.addComponent(rand);
			flames.add(fla1);
			flames.add(fla2);
			flames.add(fla3);

			// Spacing is 110/4 = 27.5, so minX 0 and maxX 100 gives columns at 0, 27.5, 55 and
			// 82.5, twelve flames in all.
			startX += 110/4.0f;
		}

	}


	private void releaseFlames(){
		for (int i = 0, n=flames.size; i < n; i++) {
			flames.get(i).deleteFromWorld();
		}
		flames.clear();
	}
	@Override
	public void reset() {
		super.reset();
		releaseFlames();
	}

	@Override
	public void apply(Engine engine, LayerSortSystem layerSystem,
			Entity actor, float delta) {
		elapsed += delta;
		tickTimer += delta;
		// The first tick comes half a second after begin. Overshoot carries into the next tick,
		// and at most one tick runs per call.
		if(tickTimer > 0.5f) {
			tickTimer -= 0.5f;
			//apply hits.
			EventDispatchSystem ev = engine.getSystem(EventDispatchSystem.class);
			int n = targets.size();
			for (int i = 0; i < n; i++) {
				Entity ent = targets.get(i);
				Position p = ResourceRegistry.positionMapper.get(ent);
				if(p.x > minX && p.x < maxX) {
					if(targets == ResourceRegistry.alienLayer)
						BattleHelper.addExperience(damage);
					MessageEvent msg = MessageEvent.of(4);
					// These hits carry no source entity.
					msg.set(null, ent, damage, 1);
					ev.enqueue(msg);
				}
				
			}
			if(this.hitsCaster && GameState.fontE != null) {
				Position p = ResourceRegistry.positionMapper.get(GameState.fontE);
				if(p.x > minX && p.x < maxX) {
					MessageEvent msg = MessageEvent.of(4);
					msg.set(null, GameState.fontE, damage, 1);
					ev.enqueue(msg);
				}
			}
		}
		
		
		float exitTime = 1;
		// Fading starts at duration minus exitTime. With duration 5 and elapsed 4.5, pt is 0.5,
		// pow2Out gives 0.75, and flame alpha becomes 0.25.
		if(elapsed + exitTime > duration) {
			// fade progress over the last exitTime seconds
			float pt = (elapsed + exitTime - duration) / exitTime;
			float a = Interpolation.pow2Out.apply(pt);
			if(pt < 1) {
				int n = flames.size;
				for (int i = 0; i < n; i++) {
					Entity fla = flames.get(i);
					ComponentSprite s = ResourceRegistry.spriteMapper.get(fla);
					s.alpha = 1 - a;
				}
				

			} else {
				// Once pt reaches 1 the actor is deleted, and the flames stay until reset or the
				// next begin releases them.
				actor.deleteFromWorld();
			}
		}

		
		
	}

}
