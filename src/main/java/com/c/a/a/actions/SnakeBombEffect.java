/*
 * Launches a separate bomb sprite that rises 250 units over 1.5 s and then spins in place. While
 * spinning it fires a timed sprite every shotInterval. After 2 s it fades, and then the driving
 * entity is deleted. begin deletes any previous bomb, creates the "snake_bomb" sprite with an
 * enabled ComponentRandom and enters phase 1. apply pulses the bomb's scale every frame and
 * advances the phases, and reset also deletes the bomb. fireAtTarget aims each shot at
 * GameState.fontE or at the last defender. It gives the shot a randomly chosen bullet's sprite,
 * scaled by 1.5, and the effect's damage.
 */
package com.c.a.a.actions;

import com.badlogic.gdx.math.MathUtils;
import com.ecs.Engine;
import com.artemis.Entity;
import com.c.a.a.assets.DragonConfig;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.ResourceRegistry;
import com.game.data.BulletData;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.ComponentRandom;
import com.privodex.game.motion.ComponentSprite;
import com.privodex.game.motion.Position;
import com.privodex.game.security.RandomUtil;
import com.privodex.game.system.LayerSortSystem;

public class SnakeBombEffect extends SceneAction {
	public static final int typeId = TypeIds.next();

	public float originX;

	public float originY;

	public long damage;

	private float timer;

	private float shotTimer;

	// 1 = rising, 2 = spinning and firing
	private int phase;

	private Entity bomb;

	public float shotInterval;

	public SnakeBombEffect() {
		this.shotInterval = 0.2f;
		this.type = SnakeBombEffect.typeId;
	}

	@Override
	public void apply(Engine engine, LayerSortSystem layerSystem, Entity e,
			float deltaTime) {
		this.timer += deltaTime;
		ComponentSprite sprite = ResourceRegistry.sprites.get(this.bomb);
		Position bombPos = ResourceRegistry.positions.get(this.bomb);
		// Scale swings between 0.9 and 1.1, and sin(pi*timer/0.2) completes one cycle every 0.4 s.
		sprite.scaleY = (sprite.scaleX = 1.0f + 0.1f * MathUtils.sin(3.1415927f
				* this.timer / 0.2f));
		switch (this.phase) {
		case 1: {
			float t = this.timer / 1.5f;
			bombPos.y = this.originY + 250.0f * t;
			if (t >= 1.0f) {
				// timer restarts here, so phase 2's 2-second firing window and the fade are
				// measured from the end of the rise.
				this.timer = 0.0f;
				this.shotTimer = 0.0f;
				this.phase = 2;
				bombPos.y = this.originY + 250.0f;
				sprite.scaleY = 1.0f;
				sprite.scaleX = 1.0f;
				// The ComponentVisibility-style toggle on the bomb is switched off at the top of
				// the rise.
				ResourceRegistry.visibility.get(this.bomb).enabled = false;
				break;
			}
			break;
		}
		case 2: {
			this.shotTimer += deltaTime;
			sprite.rotation += 180.0f * deltaTime;
			if (this.shotTimer >= this.shotInterval) {
				// Subtracting the interval keeps leftover time, so shots stay evenly spaced when
				// frames overshoot it.
				this.shotTimer -= this.shotInterval;
				this.fireAtTarget(engine, bombPos.x, bombPos.y);
			}
			if (this.timer > 2.0f) {
				// Alpha falls from 1 to 0 over 0.2 s; e.g. timer 2.1 gives 0.5. Once it reaches 0,
				// the entity running the effect is deleted.
				sprite.alpha = Math.max(0.0f, 1.0f - (this.timer - 2.0f) / 0.2f);
				if (sprite.alpha == 0.0f) {
					e.deleteFromWorld();
					break;
				}
				break;
			}
			break;
		}
		}
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem layerSystem, Entity e,
			float deltaTime) {
		this.timer = 0;
		// Deleting any earlier bomb first keeps a reused effect from leaving an orphan sprite
		// behind.
		this.releaseBomb();
		this.bomb = EntityFactory.createSizedSprite(engine, this.originX,
				this.originY, "snake_bomb", 130, 130, 34);
		ComponentRandom dripMotion = engine
				.createComponent(ComponentRandom.class);
		dripMotion.enabled = true;
		dripMotion.value = 0.0f;
		this.bomb.addComponent(dripMotion);
		this.phase = 1;
	}

	@Override
	public void reset() {
		super.reset();
		this.releaseBomb();
	}

	private void fireAtTarget(Engine engine, float startX, float startY) {
		GameProfile config = ServiceLocator.getInjector().getInstance(
				GameProfile.class);
		Entity target;
		// With no defenders, the font entity is always chosen; otherwise a random boolean picks
		// between it and the last defender in defenderLayer.
		if (ResourceRegistry.defenderLayer.size() > 0) {
			if (RandomUtil.randomBoolean()) {
				target = GameState.fontE;
			} else {
				target = BattleHelper
						.getLastTarget(ResourceRegistry.defenderLayer);
			}
		} else {
			target = GameState.fontE;
		}
		// No shot is fired when the chosen target is null, e.g. when fontE is null.
		if (target != null) {
			BulletData bulletData = config.bullets
					.get(DragonConfig.levelIds.get(RandomUtil
							.randomInt(DragonConfig.levelIds.size - 1)));
			EntityFactory.createTimedSprite(engine, startX, startY,
					bulletData.spriteName, (int) (bulletData.width * 1.5f),
					(int) (bulletData.height * 1.5f),
					0.7f + RandomUtil.randomFloat(0.5f, 1.0f), -180.0f,
					this.damage, target);
		}
	}

	private void releaseBomb() {
		if (this.bomb != null) {
			this.bomb.deleteFromWorld();
			this.bomb = null;
		}
	}
}
