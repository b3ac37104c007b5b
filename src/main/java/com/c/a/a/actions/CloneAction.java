package com.c.a.a.actions;

import com.artemis.Entity;
import com.c.a.a.assets.ResourceRegistry;
import com.ecs.Engine;
import com.game.data.StageInfo;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.LayerSortSystem;

/**
 * The clone of a stage configuration: it walks its entity toward the target that its behaviors set,
 * and runs the actions they queue on the same entity.
 */
public class CloneAction extends SceneAction {
	public static final int skillId = TypeIds.next();

	public StageInfo config;

	private Entity target;
	private Entity self;

	public CloneAction() {
		type = skillId;
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		self = entity;
	}

	@Override
	public void apply(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		Position tp = target == null ? null : ActionSupport.position(target);
		if (tp != null) {
			Position p = ActionSupport.position(entity);
			p.x += Math.signum(tp.x - p.x) * Math.min(Math.abs(tp.x - p.x), 200 * dt);
		}
	}

	public void setTarget(Entity target) {
		this.target = target;
	}

	public void addBehavior(SceneAction action) {
		if (self != null) {
			ResourceRegistry.attributes.get(self).add(action);
		}
	}

	@Override
	public void reset() {
		super.reset();
		target = null;
		self = null;
	}
}
