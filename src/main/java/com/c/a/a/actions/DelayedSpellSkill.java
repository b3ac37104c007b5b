/*
 * Plays a "skill" animation for delay seconds, then switches to "move" and finishes. begin also
 * passes delay to setMultiplier and zeroes width and bonusDamage on the entity's bulletGroup
 * component. If target is still active, begin spawns a spellData sprite on the target that carries
 * a 1.5-second PoolFactory attribute tied to this entity, and adds it to the "gp_spell" group.
 */
package com.c.a.a.actions;

import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.EntityAttribute;
import com.privodex.game.motion.Position;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.ResourceRegistry;
import com.game.data.Tower;
import com.c.a.a.effect.BattleHelper;

public class DelayedSpellSkill extends SceneAction {
	public static final int typeId = TypeIds.next();

	public float delay;
	public Tower spellData;
	public com.artemis.Entity target;

	private float elapsed;

	public DelayedSpellSkill() {
		this.type = typeId;
	}

	@Override
	public void apply(com.ecs.Engine engine, com.privodex.game.system.LayerSortSystem renderSystem, com.artemis.Entity entity, float delta) {
		// 计时器
		this.elapsed += delta;
		if (this.elapsed > this.delay) {
			BattleHelper.playAnimationLooped(entity, "move", false, false, 1f);
			this.finish(engine, renderSystem, entity, delta);
		}
	}

	@Override
	protected void begin(com.ecs.Engine engine, com.privodex.game.system.LayerSortSystem renderSystem, com.artemis.Entity entity, float delta) {
		this.elapsed = 0;

		com.game.defense.core.component.ActorComponent battleComp = com.c.a.a.assets.ResourceRegistry.bulletGroup.get(entity);
		battleComp.setMultiplier(this.delay);
		battleComp.width = 0;
		battleComp.bonusDamage = 0;

		BattleHelper.playAnimationLooped(entity, "skill", true, false, 1f);

		// A null or inactive target only skips the spell sprite; the animation and the timer still
		// run.
		if (target != null && target.isActive()) {
			Position position2 = ResourceRegistry.positions.get(target);
			com.artemis.Entity entSpell = EntityFactory.createSizedSprite(engine, position2.x, position2.y, this.spellData.spriteName, 58, 58, 34);
			EntityAttribute entAttribute = engine.createComponent(com.privodex.game.motion.EntityAttribute.class);
			entAttribute.add(PoolFactory.create(1.5f, this.spellData, entity, false));
			entSpell.addComponent(entAttribute);

			ResourceRegistry.groupManager.add(entSpell, "gp_spell");
		}

		// An EffectListComponent is added only when cloneGroup has none for the entity, and
		// changedInWorld marks the entity's component set as changed.
		if (!ResourceRegistry.cloneGroup.has(entity)) {
			entity.addComponent(engine.createComponent(com.game.defense.core.component.EffectListComponent.class)).changedInWorld();
		}

	}
}
