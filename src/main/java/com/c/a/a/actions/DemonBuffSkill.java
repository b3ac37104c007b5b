/*
 * Runs a lingering area debuff centred on centerX/centerY until lifetime elapses, then deletes the
 * acting entity. begin resets both timers, forces spawnInterval to 0.1 and places an
 * "fx_demon_buff" sprite that this action owns until reset or the next begin. Each frame, apply
 * builds a 700 by 1600 rectangle around the centre and spawns a rising bar sprite whenever the
 * interval timer passes. It also lowers the damage, speed and defense offsets of every target
 * inside the rectangle.
 */
package com.c.a.a.actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Pools;
import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Offset;
import com.privodex.game.security.RandomUtil;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.EmptyComponent;

public class DemonBuffSkill extends SceneAction {
	public static final int typeId = TypeIds.next();

	public float centerX;
	public float centerY;

	public float lifetime;
	public float drainRate;
	public float spawnInterval;
	public float speedBonus;
	public float damageBonus;
	// 命中目标列
	public ImmutableBag<Entity> targets;

	private float elapsed;
	private float intervalTimer;

	private Entity effect;

	public DemonBuffSkill() {
		this.type = typeId;
	}

	@Override
	public void reset() {
		super.reset();
		releaseEffect();
	}

	private void releaseEffect() {
		if (this.effect != null) {
			this.effect.deleteFromWorld();
			this.effect = null;
		}
	}

	@Override
	public void apply(com.ecs.Engine engine, com.privodex.game.system.LayerSortSystem renderSystem, com.artemis.Entity entity, float delta) {
		this.elapsed += delta;
		this.intervalTimer += delta;

		// 需要创建一个矩形
		Rectangle rectangle = Pools.obtain(Rectangle.class);
		rectangle.setSize(700, 1600);
		rectangle.setCenter(this.centerX, this.centerY);

		if (this.intervalTimer > this.spawnInterval) {
			this.intervalTimer -= this.spawnInterval;
			// Bars land within the rectangle's width minus a 40-unit margin on each side. With
			// centerX 360 the rectangle starts at 10, giving an x range of 50..670. The y position
			// sits at least 80 above the centre.
			float x = RandomUtil.randomFloat(rectangle.x + 40f, rectangle.x + rectangle.width - 40f);
			float y = this.centerY + 80f + RandomUtil.randomInt(80);

			float value = RandomUtil.randomFloat(0.3f, 0.8f);
			Entity eff;
			if (RandomUtil.randomBoolean()) {
				eff = EntityFactory.createScaledSprite(engine, x, y, "demon_bar1", 32, 135, 34, 0.1f, value, 0.2f, Interpolation.pow2Out);
			} else {
				eff = EntityFactory.createScaledSprite(engine, x, y, "demon_bar2", 26, 79, 34, 0.1f, value, 0.2f, Interpolation.pow2Out);
			}
			Offset offset = engine.createComponent(Offset.class);
			offset.offsetY = RandomUtil.randomIntInRange(200, 400);
			eff.addComponent(offset);
			eff.addComponent(engine.createComponent(EmptyComponent.class));
			ResourceRegistry.groupManager.add(eff, "gp_spell");
		}

		// 影响范围
		for (int i = 0, size = this.targets.size(); i < size; i++) {
			Entity entity2 = this.targets.get(i);
			com.privodex.game.motion.Position position2 = ResourceRegistry.positions.get(entity2);

			if (!rectangle.contains(position2.x, position2.y)) {
				continue;
			}

			com.game.defense.core.component.ActorComponent battleComp2 = ResourceRegistry.bulletGroup.get(entity2);
			// These offsets drop on every frame a target stays inside. Damage falls by
			// randomSource's value times damageBonus each frame, and speed by speedBonus each
			// frame. Defense is scaled by delta, so it falls at drainRate per second.
			battleComp2.damageOffset -= battleComp2.randomSource.getValue() * this.damageBonus;
			battleComp2.speedOffset -= this.speedBonus;
			battleComp2.defenseOffset -= this.drainRate * delta;
		}

		Pools.free(rectangle);

		if (this.elapsed > this.lifetime) {
			entity.deleteFromWorld();
		}
	}

	@Override
	protected void begin(com.ecs.Engine engine, com.privodex.game.system.LayerSortSystem renderSystem, com.artemis.Entity entity, float delta) {
		this.elapsed = 0;
		this.intervalTimer = 0;
		this.spawnInterval = 0.1f;
		this.releaseEffect();

		this.effect = EntityFactory.createSizedSprite(engine, this.centerX, this.centerY, "fx_demon_buff", 412, 160, 18);
		this.effect.addComponent(engine.createComponent(com.game.defense.core.component.EmptyComponent.class));
		ResourceRegistry.groupManager.add(this.effect, "gp_spell");
	}
}
