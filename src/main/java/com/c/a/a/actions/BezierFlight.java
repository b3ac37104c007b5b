/*
 * Moves an entity along a three-stage path and deletes it at the end. First it follows a quadratic
 * Bézier curve for 2 seconds, from above the screen down to (100, 450). Then it drifts right to x
 * = 1150 over 14 seconds with a vertical sine wobble. Last, it follows a second curve for 3
 * seconds up past the right edge. begin sets the stage to 1. Each apply call advances the elapsed
 * time and the stage. The point where stage 1 ends is kept in startX/startY for stage 2.
 */
package com.c.a.a.actions;

import com.ecs.Engine;
import com.artemis.Entity;
import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.c.a.a.assets.ResourceRegistry;
import com.game.data.BuffInfo;
import com.privodex.game.core.GameConfig;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.LayerSortSystem;

/**
 * Bubble flight effect.
 */
public class BezierFlight extends SceneAction {
	public static final int typeId = TypeIds.next();
	@Override
	public void apply(Engine engine, LayerSortSystem renderer, Entity entity, float deltaTime) {
		elapsed += deltaTime;
		Position pos = ResourceRegistry.positionMapper.get(entity);
		float t;
		switch (stage) {
			case 1:
				// Clamping t to 1 makes the last frame land exactly on the curve's final control
				// point.
				t = Math.min(elapsed/2, 1);
				leftCurve.valueAt(point, t);
				pos.x = point.x;
				pos.y = point.y;
				if (t >= 1) {
					stage = 2;
					elapsed = 0;
					// When t reaches 1 the curve ends at its last point, so stage 2 starts from
					// (100, 450).
					startX = point.x; startY = point.y;
				}
				break;
			case 2:
				t = Math.min(elapsed/14, 1);
				pos.x = startX + (1150 - startX) * t;
				// The wobble makes four full sine cycles over 14 seconds, with amplitude 60. For
				// example, at t = 0.0625 (0.875 s) y is startY + 60, and at t = 1 the sine term is
				// back to zero.
				pos.y = startY + 60 * MathUtils.sin(MathUtils.PI2 * t * 4);
				if (t >= 1) {
					elapsed = 0;
					stage = 3;
				}
				break;
			case 3:
				t = Math.min(elapsed/3, 1);
				rightCurve.valueAt(point, t);
				pos.x = point.x;
				pos.y = point.y;
				if (t >= 1) {
					entity.deleteFromWorld();
				}
				break;
			// stage is 0 until begin runs, so the entity does not move before then.
			default:
				break;
		}
	}
	public BezierFlight() {
		super();
		type = typeId;
		// This curve ends at (100, 450), the point stage 2 starts from.
		leftCurve.set(new Vector2[] {
				new Vector2(0, baseY),
				new Vector2(50, 600),
				new Vector2(100, 450)
		});
		// Stage 2 ends at x = 1150 with the sine term at zero, which is (1150, 450), the first
		// point of this curve.
		rightCurve.set(new Vector2[] {
				new Vector2(1150, 450),
				new Vector2(1150, 600),
				new Vector2(GameConfig.screenWidth + 280, baseY)
		});
	}
	// start and end height, above the top of the screen
	public static final float baseY = GameConfig.screenHeight + 100;
	Vector2 point = new Vector2();
	Bezier<Vector2> leftCurve = new Bezier<Vector2>(), rightCurve = new Bezier<Vector2>();
	private int stage;
	private float elapsed;
	private float startX, startY;
	/**
	 * RushAttack reads this field's ad flag before it starts a flying attack on the bubble.
	 */
	public BuffInfo linkedSprite;
	@Override
	protected void begin(Engine engine, LayerSortSystem renderer, Entity entity, float deltaTime) {
		// Restarting at stage 1 with zero elapsed time lets a reused instance fly the whole path
		// again.
		elapsed = 0;
		stage = 1;
	}
}
