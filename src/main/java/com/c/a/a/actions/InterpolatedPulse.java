/*
 * Slides an entity horizontally by shift over duration seconds, eased by easing when set, while
 * flashing its skeleton tint between white and black. It then holds in place for holdTime seconds,
 * resets the tint to white and finishes. x is clamped to the range 180–1200 throughout. begin and
 * captureStart both record the current position and restart phase 1. reset clears easing, so a
 * reused instance slides linearly unless easing is set again.
 */
package com.c.a.a.actions;

import com.ecs.Engine;
import com.artemis.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.AnimationComponent;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.LayerSortSystem;

public class InterpolatedPulse extends SceneAction {
	public static final int typeId = TypeIds.next();
	public InterpolatedPulse() {
		super();
		type = typeId;
	}
	private Color tint = new Color();
	private float startX, startY, elapsed;
	private int phase;
	public Interpolation easing;
	/**
	 * Does the same setup as begin, so a caller can restart the slide from the entity's current
	 * position.
	 */
	public void captureStart(Entity entity){
		Position pos = ResourceRegistry.positionMapper.get(entity);
		startX = pos.x;
		startY = pos.y;
		elapsed = 0;
		phase = 1;
	}
	@Override
	public void apply(Engine engine, LayerSortSystem renderer, Entity entity, float deltaTime) {
		elapsed += deltaTime;
		AnimationComponent anim = ResourceRegistry.animationMapper.get(entity);
		tint.set(Color.WHITE);
		// The blend factor |sin(6π·elapsed)| repeats every 1/6 s. For example, at elapsed = 1/12 s
		// the factor is 1 and the tint is fully black.
		tint.lerp(Color.BLACK, Math.abs(MathUtils.sin(elapsed * MathUtils.PI2 * 3)));
		anim.skeletonData.setColor(tint);
		switch (phase) {
			case 1:
				// t is not clamped. Once it passes 1, the branch below snaps x to its end value.
				float t = elapsed/duration;
				float ft = easing == null ? t : easing.apply(t);
				Position pos = ResourceRegistry.positionMapper.get(entity);
				// The final position ignores easing. For example, startX 1100 with shift 300 gives
				// 1400, which is clamped to 1200.
				if (t > 1) {
					pos.x = MathUtils.clamp(startX + shift, 180f, 1200);
					phase = 2;	
					// Resetting elapsed makes holdTime count from the end of the slide, and it
					// also restarts the flashing cycle.
					elapsed = 0;
					return;
				}
				pos.x = MathUtils.clamp(startX + ft * shift, 180f, 1200);
				break;
			case 2:
				if (elapsed > holdTime) {
					// This overrides the flashing tint set earlier in the same call.
					anim.skeletonData.setColor(Color.WHITE);
					finish(engine, renderer, entity, deltaTime);
					return;
				}
				break;

			default:
				break;
		}
	}
	// duration of the first phase
	public float duration, shift, holdTime;
	@Override
	protected void begin(Engine engine, LayerSortSystem renderer, Entity entity, float deltaTime) {
		Position pos = ResourceRegistry.positionMapper.get(entity);
		startX = pos.x;
		startY = pos.y;
		elapsed = 0;
		phase = 1;
	}
	@Override
	public void reset() {
		super.reset();
		easing = null;
	}
}
