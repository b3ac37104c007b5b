/*
 * Flies an entity along a quadratic Bezier arc while spinning its skeleton root bone, then deletes
 * the entity. begin builds the curve from the current position and bends it to the right, or to
 * the left when the bullet-group component reports a monster action. apply advances time, eases it
 * with pow2Out, writes the curve point into Position, and removes the entity once raw progress
 * reaches 1.
 */
package com.c.a.a.actions;

import com.ecs.Engine;
import com.artemis.Entity;
import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.game.defense.core.component.ActorComponent;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.core.GameConfig;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.LayerSortSystem;

public class BezierMoveAction extends SceneAction {
	public static final int typeId = TypeIds.next();

	public float duration;
	private float spin;
	private float elapsed;
	private Vector2 point = new Vector2();
	private Bezier<Vector2> path = new Bezier<Vector2>();

	public BezierMoveAction() {
		type = typeId;
	}

	@Override
	public void apply(Engine engine, LayerSortSystem renderSystem, Entity actor, float deltaTime) {
		elapsed += deltaTime;
		// Spin grows by 720 degrees per second, so a 0.5 s flight turns the root bone a full 360.
		spin += deltaTime * 720;
		// duration must be set and nonzero before the first apply; progress is not clamped, so the
		// last frame can land slightly past 1.
		float p = elapsed / duration;
		float pv = Interpolation.pow2Out.apply(p);

		Position pos = ResourceRegistry.positions.get(actor);
		path.valueAt(point, pv);
		pos.x = point.x;
		pos.y = point.y;
		ResourceRegistry.dropGroup.get(actor).skeletonData.getRootBone().setRotation(spin);
		if (p >= 1) {
			actor.deleteFromWorld();
		}
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem renderSystem, Entity actor, float deltaTime) {
		elapsed = 0;
		spin = 0;
		ActorComponent aComp = ResourceRegistry.bulletGroup.get(actor);
		Position pos = ResourceRegistry.positions.get(actor);

		Vector2 p1 = new Vector2(pos.x, pos.y);
		Vector2 p2, p3;

		if (!aComp.hasMonsterAction()) {
			p2 = new Vector2(pos.x + 300, GameConfig.screenHeight * 0.9f);
			p3 = new Vector2(pos.x + 800, GameConfig.screenHeight * -0.3f);
		} else {
			p2 = new Vector2(pos.x - 300, GameConfig.screenHeight * 0.9f);
			p3 = new Vector2(pos.x - 800, GameConfig.screenHeight * -0.3f);
		}

		path.set(p1, p2, p3);
	}
}
