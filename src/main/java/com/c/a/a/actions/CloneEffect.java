/*
 * Drives a temporary clone entity through three states. begin hides its skeleton, spawns an
 * "fx_clone" effect beside it and enters state 1. apply waits 0.4 s and then shows the clone at
 * half alpha. While attacking, it fires an enemy bullet from the clone's left edge every interval
 * seconds. It fades the clone out over the last half second and then deletes the entity. begin
 * must run before apply, because apply adds deltaTime to stateTime and attackTimer, and begin is
 * what zeroes them and sets the starting state.
 */
package com.c.a.a.actions;

import com.ecs.Engine;
import com.artemis.Entity;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.game.data.BulletData;
import com.game.defense.core.component.AnimationComponent;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.LayerSortSystem;

public class CloneEffect extends SceneAction {
	public static final int typeId = TypeIds.next();

	public float duration;

	public float interval;

	public int weaponId;

	public int hitCount;

	public long damage;

	// 1 = appearing, 2 = attacking, 3 = fading out
	int state;

	float stateTime;

	float attackTimer;

	public CloneEffect() {
		this.type = CloneEffect.typeId;
	}

	@Override
	public void apply(Engine engine, LayerSortSystem layerSystem, Entity e,
			float deltaTime) {
		this.stateTime += deltaTime;
		this.attackTimer += deltaTime;
		switch (this.state) {
		case 1: {
			if (this.stateTime < 0.4f) {
				break;
			}
			ResourceRegistry.dropGroup.get(e).skeletonData.getColor().a = 0.5f;
			this.state = 2;
			// Starting attackTimer at interval makes the first shot fire on the very first frame
			// of state 2 instead of one interval later.
			this.attackTimer = this.interval;
			break;
		}
		case 2: {
			if (this.attackTimer >= this.interval) {
				this.attackTimer -= this.interval;
				Position pos = ResourceRegistry.positions.get(e);
				AnimationComponent dropComp = ResourceRegistry.dropGroup.get(e);
				BattleHelper.playAnimationLooped(e, "attack_cri", false, false,
						2);
				// The bullet starts 10 units left of the clone's left edge; e.g. x 500 and width
				// 80 give 500 - 40 - 10 = 450.
				float x = pos.x - dropComp.width / 2 - 10;
				float y = pos.y;
				GameProfile config = ServiceLocator.getInjector().getInstance(
						GameProfile.class);
				BulletData weaponData = config.bullets
						.get(this.weaponId);
				EntityFactory.createEnemyBullet(engine, x, y, weaponData,
						this.damage, this.hitCount, false);
				if (weaponData.launchSfx != null) {
					ServiceLocator
							.getInjector()
							.getInstance(MusicManager.class)
							.playSound(weaponData.launchSfx);
				}
			}
			// The fade begins at duration - 0.5, and state 3 sets alpha to duration - stateTime,
			// so alpha carries on from about 0.5 down to 0 with no jump.
			if (this.stateTime > this.duration - 0.5f) {
				this.state = 3;
			}
			break;
		}
		case 3: {
			ResourceRegistry.dropGroup.get(e).skeletonData.getColor().a = Math
					.max(0, this.duration - this.stateTime);
			if (this.stateTime >= this.duration) {
				e.deleteFromWorld();
				break;
			}
			break;
		}
		}
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem layerSystem, Entity e,
			float deltaTime) {
		this.stateTime = 0.0f;
		this.attackTimer = 0.0f;
		ResourceRegistry.dropGroup.get(e).skeletonData.getColor().a = 0.0f;
		this.state = 1;
		Position pos = ResourceRegistry.positions.get(e);
		EntityFactory.createEffectByName(engine, pos.x + 10, pos.y, "fx_clone");
	}
}
