/*
 * Moves the entity from its current y to the y of lane landingRow over jumpDuration, along a
 * parabolic arc. Its ActorState is marked as jumping from begin until landing. On landing, the
 * state's lane is updated, jumping is cleared and the action finishes.
 */
package com.c.a.a.actions;

import com.artemis.Entity;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.effect.BattleHelper;
import com.ecs.Engine;
import com.game.defense.core.component.ActorState;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.system.LayerSortSystem;

/**
 * Jumps the entity to the lane landingRow in jumpDuration, along an arc, and lands it there.
 */
public class JumpAction extends TimedAction {
	public static final int typeId = TypeIds.next();

	public int landingRow;
	public float jumpDuration;

	private float startY;
	private float targetY;

	public JumpAction() {
		type = typeId;
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		super.begin(engine, system, entity, dt);
		startY = ActionSupport.position(entity).y;
		// The lane-to-y rule is the same one LaneJumpAction uses: the line's distance plus 66.
		targetY = BattleHelper.getDistanceByLine(landingRow) + 66.0f;
		ResourceRegistry.pageGroup.get(entity).jumping = true;
	}

	@Override
	protected void update(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		float t = jumpDuration <= 0 ? 1f : Math.min(elapsed / jumpDuration, 1f);
		// The term 4 * t * (1 - t) is 0 at both ends and 1 at t = 0.5, so the arc peaks 120 above
		// the straight path halfway through. At t = 0.25 it adds 120 * 0.75 = 90.
		ActionSupport.position(entity).y = startY + (targetY - startY) * t + 120 * 4 * t * (1 - t);
		if (t >= 1f) {
			ActorState state = ResourceRegistry.pageGroup.get(entity);
			state.lane = landingRow;
			state.jumping = false;
			finish(engine, system, entity, dt);
		}
	}
}
