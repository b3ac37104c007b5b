/*
 * Spawns a timed series of falling stones and resolves each one when it reaches the ground. apply
 * first updates live stones, adding downward speed and turning any at or below groundY into an
 * explosion with area damage and a sound. It then spawns at most one new stone per call, each time
 * the timer passes interval, until stoneCount runs out. Once no stones remain to spawn, the action
 * entity deletes itself after more than 2 seconds. begin and reset delete any stones still
 * tracked.
 */
package com.c.a.a.actions;

import com.badlogic.gdx.utils.Array;
import com.ecs.Engine;
import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.ComponentDrop;
import com.privodex.game.motion.Position;
import com.privodex.game.system.LayerSortSystem;
import com.privodex.game.security.RandomUtil;
import com.framework.core.service.ServiceLocator;

public class StoneRainAttack extends SceneAction {
	public static final int attackId = TypeIds.next();

	public int stoneCount;

	public ImmutableBag<Entity> targets;
	public float spawnOffsetX;
	public float spawnY;

	public float spreadRange;

	public float interval;

	public float groundY;

	public long ownerId;

	private Array<Entity> stones = new Array<Entity>();
	private float timer;

	public StoneRainAttack() {
		type = attackId;
	}

	@Override
	protected void begin(Engine world, LayerSortSystem layers, Entity entity,
			float delta) {
		timer = 0;
		clearStones();
	}

	@Override
	public void apply(Engine world, LayerSortSystem layers, Entity entity,
			float delta) {
		// gravity
		for (int i = 0; i < stones.size; i++) {
			Entity s = stones.get(i);
			// Gravity of 1000 units per second squared, applied to vertical speed only.
			ResourceRegistry.velocityMapper.get(s).speedY -= 1000 * delta;
			Position p = ResourceRegistry.positionMapper.get(s);
			// remove if position.y <= ground
			if (p.y <= this.groundY) {
				s.deleteFromWorld();
				stones.removeValue(s, true);
				// and create explosion
				EntityFactory.createEffectByName(world, p.x, p.y, "fx_explode1");
				// and nearby damage
				BattleHelper.damageNearbyTargets(world, p.x, p.y, 100,
						ownerId, targets, 1);
				ServiceLocator
						.injector()
						.getInstance(MusicManager.class)
						.playSound(
								"sfx_explode_short.mp3");
				// Steps the index back because removeValue shifted the next stone into slot i.
				i--;
			}
		}

		if (stoneCount > 0) {
			timer += delta;
			if (timer >= interval) {
				// Subtracting rather than zeroing keeps the remainder, so spacing does not drift.
				// For example, interval 0.3 and timer 0.35 leaves 0.05 toward the next stone.
				timer -= interval;
				stoneCount--;
				// create stone
				float offsetX = RandomUtil.randomFloatUpTo(spreadRange)
						+ spawnOffsetX;
				float y = spawnY;
				// A scale of 0.5–1 shrinks the 112x142 sprite; at 0.5 it becomes 56x71 after
				// truncation.
				float scale = RandomUtil.randomFloat(0.5f, 1f);

				Entity s = EntityFactory.createSizedSprite(world, offsetX, y,
						"sprite_stone", (int) (112 * scale),
						(int) (142 * scale), 34);

				ComponentDrop d = world
						.createComponent(ComponentDrop.class);
				d.offsetY = -RandomUtil.randomIntInRange(600, 1000);
				s.addComponent(d);

				stones.add(s);
			}
		} else {
			// The timer continues from the last remainder, so deletion comes a little over 2
			// seconds after the final spawn.
			timer += delta;
			if (timer > 2) {
				entity.deleteFromWorld();
			}
		}

	}

	@Override
	public void reset() {
		super.reset();
		clearStones();
	}

	private void clearStones() {
		for (int i = 0, size = stones.size; i < size; i++) {
			stones.get(i).deleteFromWorld();
		}
		stones.clear();
	}
}
