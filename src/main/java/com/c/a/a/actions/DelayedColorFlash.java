/*
 * Tints an entity's skeleton black when the action begins. After delay seconds it restores the
 * tint to white and finishes itself. Both tint changes are skipped when the entity has no
 * animation component or skeleton. resetTimer restarts the wait without darkening the tint again.
 */
package com.c.a.a.actions;

import com.ecs.Engine;
import com.artemis.Entity;
import com.badlogic.gdx.graphics.Color;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.AnimationComponent;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.system.LayerSortSystem;

public class DelayedColorFlash extends SceneAction {
	public static final int typeId = TypeIds.next();
	public DelayedColorFlash() {
		super();
		type = typeId;
	}
	private float elapsed;
	@Override
	public void apply(Engine engine, LayerSortSystem renderer, Entity entity, float deltaTime) {
		elapsed += deltaTime;
		// The comparison is strict, so a delay of 0 still needs one frame with a positive
		// deltaTime.
		if (elapsed > delay) {
			AnimationComponent r = ResourceRegistry.animationMapper.getSafe(entity);
			if (r != null && r.skeletonData != null) {
				r.skeletonData.getColor().set(Color.WHITE);
			}
			
			// finish runs even when the color could not be restored, so the action always ends
			// once the delay passes.
			finish(engine, renderer, entity, deltaTime); 
			return;
		}
	}
	// time before the color is restored to white
	public float delay;
	public void resetTimer(){
		elapsed = 0;
	}
	@Override
	protected void begin(Engine engine, LayerSortSystem renderer, Entity entity, float deltaTime) {
		AnimationComponent r = ResourceRegistry.animationMapper.getSafe(entity);
		if (r != null && r.skeletonData != null) {
			r.skeletonData.getColor().set(Color.BLACK);
		}
		elapsed = 0;
	}
}
