/*
 * After delay seconds, checks whether the entity is the one held in GameState.fontI. If so, it
 * marks the entity's HighlightComponent as highlighted and enqueues a Task targeting the entity on
 * the event dispatch system. Either way the action then finishes, so it runs only once. begin
 * restarts the timer.
 */
package com.c.a.a.actions;

import com.ecs.Engine;
import com.artemis.Entity;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.HighlightComponent;
import com.privodex.game.os.Task;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.system.LayerSortSystem;

public class TargetHighlight extends SceneAction {
	public static final int typeId = TypeIds.next();
	public TargetHighlight() {
		super();
		type = typeId;
	}
	private float elapsed;
	@Override
	public void apply(Engine engine, LayerSortSystem renderer, Entity entity, float deltaTime) {
		elapsed += deltaTime;
		if (elapsed > delay) {
			// Compares by reference: only the exact entity stored in fontI gets highlighted.
			if (GameState.fontI != null && GameState.fontI == entity) {
				HighlightComponent hc = ResourceRegistry.highlightMapper.getSafe(entity);
				if (hc != null) hc.highlighted = true;
				// The Task comes from engine.createComponent and is handed to the dispatch queue
				// with the entity as its target.
				Task task = engine.createComponent(Task.class);
				task.target = entity;
				engine.getSystem(EventDispatchSystem.class).enqueue(task);
			}
			// finish runs whether or not the entity matched, so a non-matching entity simply drops
			// the action.
			finish(engine, renderer, entity, deltaTime);
			return;
		}
	}
	// time before the highlight is applied
	public float delay;
	@Override
	protected void begin(Engine engine, LayerSortSystem renderer, Entity entity, float deltaTime) {
		elapsed = 0;
	}
}
