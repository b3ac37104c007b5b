/*
 * Fires spell bursts from the caster's start point after a 0.5 s wind-up. Lanes 1 to 3 are visited
 * in shuffled order. In each lane, one random enemy at or left of the caster and one at or right
 * of it are taken, until maxHits goes negative. begin records the centre and plays the animation
 * and sound. apply does the picking once, spawns the bursts and finishes.
 */
package com.c.a.a.actions;

import com.ecs.Engine;
import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.Pools;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.LayerSortSystem;

public class TitansSkill extends SceneAction {
	public static final int typeId = TypeIds.next();

	public long effectDuration;
	public float range;
	public int maxHits;
	private float elapsed;
	private float centerX;
	private float centerY;
	private Array<Entity> hitTargets = new Array<Entity>();
	private Array<Entity> tempList = new Array<Entity>();
	
	public TitansSkill() {
		this.type = typeId;
	}

	/**
	 * Returns null when no enemy qualifies. An enemy exactly at the centre qualifies on both
	 * sides, so it can be picked twice.
	 */
	private Entity pickRandomLeft(ImmutableBag<Entity> list, float maxX) {
		Entity e;
		int n = list.size();
		Position p;
		
		tempList.clear();
		
		for (int i = 0; i < n; i++) {
			e = list.get(i);
			p = ResourceRegistry.positions.get(e);
			
			if (p.x <= maxX) {
				tempList.add(e);
			}
		}
		return tempList.random();
	}
	
	private Entity pickRandomRight(ImmutableBag<Entity> list, float minX) {
		Entity e;
		int n = list.size();
		Position p;
		
		tempList.clear();
		
		for (int i = 0; i < n; i++) {
			e = list.get(i);
			p = ResourceRegistry.positions.get(e);
			
			if (p.x >= minX) {
				tempList.add(e);
			}
		}
		return tempList.random();
	}
	
	private void clearTargets() {
		if (hitTargets != null) {
			for (int i = 0; i < hitTargets.size; i++) {
				hitTargets.get(i).deleteFromWorld();
			}
			hitTargets.clear();
		}
	}
	
	@Override
	public void apply(Engine engine, LayerSortSystem sortSystem, Entity entity,
			float delta) {
		elapsed += delta;
		if (elapsed > 0.5f) {
			// The IntArray comes from a pool, so it is cleared before use and freed after the
			// loop.
			IntArray lines = Pools.obtain(IntArray.class);
			lines.clear();
			lines.addAll(1, 3, 2);
			lines.shuffle();
			
			Array<Entity> targets = new Array<Entity>();
			ImmutableBag<Entity> lineTargets;
			int line;
			
			// one target on each side of the caster per lane, until the hit budget runs out
			for (int i = 0; i < lines.size; i++) {
				line = lines.get(i);
				lineTargets = BattleHelper.getLineTargetsByIndex(line);
				if (lineTargets != null) {
					Entity e = pickRandomLeft(lineTargets, centerX);
					if (e != null) {
						// maxHits is used up in place, so it must be set again before reuse. For
						// example, with 3 hits, the fourth pick drops it to -1 and the break
						// leaves the whole lane loop.
						maxHits--;
						if (maxHits < 0) {
							break;
						}
						targets.add(e);
					}
					e = pickRandomRight(lineTargets, centerX);
					if (e != null) {
						maxHits--;
						if (maxHits < 0) {
							break;
						}
						targets.add(e);
					}
				}
			}
			Pools.free(lines);

			Position p;
			
			for (int i = 0; i < targets.size; i++) {
				Entity e = targets.get(i);
				p = ResourceRegistry.positions.get(e);
				EntityFactory.createSpellBurst(engine, centerX, centerY, p.x, p.y, range, effectDuration);
			}
			
			finish(engine, sortSystem, entity, delta);
		}
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem sortSystem,
			Entity entity, float delta) {
		clearTargets();
		elapsed = 0;
		Position position = ResourceRegistry.positions.get(entity);
		centerX = position.x;
		centerY = position.y;
		BattleHelper.playAnimationLooped(entity, "skill", false, true, 1f);
		ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_swordman_titans.mp3");
	}
	
	@Override
	public void reset() {
		super.reset();
		clearTargets();
	}
}
