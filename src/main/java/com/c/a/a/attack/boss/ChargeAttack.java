/*
 * Scrolls the background by an accumulated distance each frame. Once start has been called, it
 * also runs a timed speed curve that speeds up the attached animations. Speed rises slowly after
 * begin, gets a 2-second boost at 15 seconds and an 8-second slowdown at 46 seconds.
 */
package com.c.a.a.attack.boss;

import com.badlogic.gdx.math.MathUtils;
import com.ecs.Engine;
import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.system.LayerSortSystem;
import com.framework.core.service.ServiceLocator;

public class ChargeAttack extends SceneAction {

	public static final int attackId = TypeIds.next();

	public ChargeAttack() {
		this.type = attackId;
	}

	@Override
	protected void begin(Engine world, LayerSortSystem layers, Entity entity,
			float delta) {
		distance = -10000000;
		speed = 120;
		elapsed = 0;
		speedDelta = 5;
		boostTimer = 10;
		BattleHelper.setupHeroSkeleton(ResourceRegistry.dropGroup.get(entity).skeletonData);
	}

	float distance = 100000000;
	float speed = 120;
	float elapsed;
	float speedDelta;
	float boostTimer;
	boolean active;

	@Override
	public void apply(Engine world, LayerSortSystem layers, Entity entity,
			float delta) {
		GameController controller = ServiceLocator.injector()
				.getInstance(GameController.class);
		if (active) {
			// Each check fires only on the frame where elapsed crosses the mark. +200 per second
			// for about 2 seconds adds roughly 400, and -50 for 8 seconds removes roughly 400.
			if (elapsed < 15 && (elapsed + delta >= 15)) {
				speedDelta = 200;
				boostTimer = 2;
			}
			if (elapsed < 46 && (elapsed + delta >= 46)) {
				speedDelta = -50;
				boostTimer = 8;
			}
			elapsed += delta;
			if (speedDelta != 0) {
				if (boostTimer > 0) {
					boostTimer -= delta;
					speed += speedDelta * delta;
				}
			}
		}
		if (elapsed > 5) {
			ImmutableBag<Entity> shooters = ResourceRegistry.defenderLayer;
			// Maps speed 150–330 to a multiplier of 1–2, capped at 6. Speed 120 gives 1, 330 gives
			// 2, and 570 gives about 3.33.
			float speedMul = 1f
					+ MathUtils.clamp((speed - 150f) / (330f - 150f), 0, 5);
			for (int i = 0, size = shooters.size(); i < size; i++) {
				Entity shooter = shooters.get(i);
				ResourceRegistry.dropGroup.get(shooter).getTrack(0).setTimeScale(speedMul);
			}
			ResourceRegistry.dropGroup.get(entity).getTrack(0).setTimeScale(speedMul);
		}
		
		// Distance grows even before start, at the speed set in begin.
		distance += speed * delta;
		controller.screen.getGameScreen().scrollBackground(distance, 1);
	}

	public void start() {
		elapsed = 0;
		active = true;
		speed = 120f;
	}
}
