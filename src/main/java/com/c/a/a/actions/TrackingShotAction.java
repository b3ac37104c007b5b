package com.c.a.a.actions;

import com.artemis.Entity;
import com.c.a.a.assets.ResourceRegistry;
import com.ecs.Engine;
import com.game.data.ArtifactInfo;
import com.game.defense.core.component.ActorComponent;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.LayerSortSystem;

/**
 * The shooting of the companion that an artifact brings (createMaryBoss): every second it shoots the
 * enemy nearest to it; the goddess skill advances its timer to shoot sooner.
 */
public class TrackingShotAction extends SceneAction {
	public static final int skillId = TypeIds.next();

	public ArtifactInfo artifact;

	private float timer;

	public TrackingShotAction() {
		type = skillId;
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		timer = 0;
	}

	@Override
	public void apply(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		timer += dt;
		if (timer >= 1f) {
			timer -= 1f;
			Position p = ActionSupport.position(entity);
			Entity target = ActionSupport.nearest(ResourceRegistry.alienLayer, p.x, p.y);
			if (target != null) {
				ActorComponent actor = ResourceRegistry.bulletGroup.get(entity);
				ActionSupport.hit(engine, entity, target, actor == null ? 1 : (long) actor.getRolledDamage(), false);
			}
		}
	}

	public void advanceTimer(float seconds) {
		timer += seconds;
	}
}
