/*
 * Runnable that spawns burst spells when run; SkillCaster schedules it through
 * BattleHelper.spawnDelayedAction. It does nothing while GameState.flagW is set. With waves
 * enabled it creates one burst per line; otherwise it creates a single burst on the line given by
 * skillId. Every burst entity joins the gp_spell group.
 */
package com.c.a.a.effect;

import com.artemis.Entity;
import com.ecs.Engine;
import com.c.a.a.actions.PoolFactory;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.motion.EntityAttribute;
import com.privodex.game.security.UiUtils;

class SpellBurst implements Runnable {
	private final boolean wavesEnabled;
	private final Engine world;
	private final float spawnX;
	private final float spawnY;
	private final long damage;
	private final float scale;
	private final int level;
	private final float angle;
	private final int skillId;

	/**
	 * Only stores the values; nothing is computed until run.
	 */
	SpellBurst(final boolean wavesEnabled, final Engine world, final float spawnX, final float spawnY, final long damage, final float scale, final int level, final float angle, final int skillId) {
		this.wavesEnabled = wavesEnabled;
		this.world = world;
		this.spawnX = spawnX;
		this.spawnY = spawnY;
		this.damage = damage;
		this.scale = scale;
		this.level = level;
		this.angle = angle;
		this.skillId = skillId;
	}

	@Override
	public void run() {
		if (GameState.flagW) {
			return;
		}
		if (wavesEnabled) {
			// One burst on each of the three lines.
			Entity e1 = UiUtils.spawn( world, PoolFactory.createBurst( spawnX, 1300f, BattleHelper.getDistanceByLine( 1 ), spawnY, damage, scale, ResourceRegistry.topLayer, 1, level ) );
			Entity e2 = UiUtils.spawn( world, PoolFactory.createBurst( spawnX, 1300f, BattleHelper.getDistanceByLine( 2 ), spawnY, damage, scale, ResourceRegistry.middleLayer, 2, level ) );
			Entity e3 = UiUtils.spawn( world, PoolFactory.createBurst( spawnX, 1300f, BattleHelper.getDistanceByLine( 3 ), spawnY, damage, scale, ResourceRegistry.bottomLayer, 3, level ) );
			ResourceRegistry.groupManager.add( e1, "gp_spell" );
			ResourceRegistry.groupManager.add( e2, "gp_spell" );
			ResourceRegistry.groupManager.add( e3, "gp_spell" );
		} else {
			// The single burst is assembled by hand: a new entity gets an EntityAttribute holding
			// the burst and is then added to the world. skillId picks both the target line and the
			// line index.
			Entity entity = world.createEntity();
			EntityAttribute attr = world.createComponent( EntityAttribute.class );
			attr.add( PoolFactory.createBurst( spawnX, 1300f, angle, spawnY, damage, scale, BattleHelper.getLineTargetsByIndex( skillId ), skillId, level ) );
			entity.addComponent( attr );
			entity.addToWorld();
			ResourceRegistry.groupManager.add( entity, "gp_spell" );
		}
	}
}
