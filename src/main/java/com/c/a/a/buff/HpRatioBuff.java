/*
 * Attaches a helper entity with a copied Position and a MotionComponent to the entity. On every
 * apply, it moves the helper onto the entity and sets the helper's percent from battle task
 * progress. update must run before onApply, which reads the helper's components. reset deletes the
 * helper, and because test returns false the buff does not end through test.
 */
package com.c.a.a.buff;

import com.ecs.Engine;
import com.artemis.Entity;
import com.badlogic.gdx.utils.Array;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.battle.BattleState;
import com.c.a.a.battle.TaskProgress;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.effect.Effect;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.MotionComponent;
import com.privodex.game.motion.Position;

public class HpRatioBuff extends Effect {
	public static int typeId = TypeIds.next();
	public float ratio;
	
	private Entity handle;
	
	public HpRatioBuff() {
		this.type = typeId;
	}

	private void releaseHandle() {
		if(handle!=null) {
			handle.deleteFromWorld();
			handle = null;
		}
	}
	
	@Override
	public void setup(Engine engine, Entity entity, Effect ref) {
	}
	
	@Override
	public void update(Engine engine, Entity entity, float dt) {
		releaseHandle();
		Position position = ResourceRegistry.positionMapper.get(entity);
		// The field ratio is zeroed here and later holds the same 0 to 100 percent that is written
		// to the motion component.
		ratio = 0;
		handle = engine.createEntity();
		Position position2 = engine.createComponent(Position.class);
		position2.x = position.x;
		position2.y = position.y;
		handle.addComponent(position2);

		MotionComponent myMove = engine.createComponent(MotionComponent.class);
		myMove.initialSpeed = -1;
		myMove.range = 100;
		myMove.duration = 80;
		myMove.radius = ResourceRegistry.dropGroup.get(entity).height / 2;
		myMove.count = 3;
		
		handle.addComponent(myMove);

		handle.addToWorld();
	}

	@Override
	public boolean test(Engine engine, Entity entity, float dt) {
		return false;
	}

	@Override
	public void finish(Engine engine, Entity entity, float dt) {
	}

	@Override
	protected void onApply(Engine engine, Entity entity, float dt) {
		Position p = ResourceRegistry.positionMapper.get(entity);
		Position b = ResourceRegistry.positionMapper.get(handle);
		
		b.x = p.x;
		b.y = p.y;
		
		MotionComponent motion = ResourceRegistry.motionMapper.get(handle);
		BattleState battleState = ServiceLocator.instance().getInstance(BattleState.class);

		// largest unfinished progress ratio among tasks of type 3000
		float maxRatio = 0;
		boolean completed = false;
		Array<TaskProgress> progressArray = battleState.progressList;
		for (int i = 0; i < progressArray.size ; ++i) {
			TaskProgress progress = progressArray.get(i);
			if (progress.typeId == 3000) {
				// This local ratio shadows the field. A ratio of 1 or more only marks a task
				// completed and never raises maxRatio.
				float ratio = progress.progress / progress.target;
				if (ratio >= 1) {
					completed = true;
				} else
				if (ratio > maxRatio) {
					maxRatio = ratio;
				}
			}
		}

		// An unfinished task takes precedence over a finished one. Progress of 30 of 60 and 80 of
		// 80 gives maxRatio 0.5 and percent 50. Finished tasks alone give 100, and no matching
		// task gives 0.
		if (maxRatio > 0) {
			motion.percent = maxRatio * 100.0f;
		} else
		if (completed) {
			motion.percent = 100;
		} else {
			motion.percent = 0;
		}
		ratio = motion.percent;
	}
	
	@Override
	public void reset() {
		super.reset();
		releaseHandle();
	}
}
