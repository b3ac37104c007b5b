/*
 * Flies an orb entity from a fixed start point toward a target entity. On arrival it deletes the
 * orb, plays a recycle sound and starts a 0.4 s "fx_recycle_orb" skill effect on the target. The
 * target's position is read every frame, so the path follows a moving target. If target7 is null
 * or inactive, the orb is deleted at once without the sound or the effect.
 */
package com.c.a.a.actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.ecs.Engine;
import com.artemis.Entity;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.buff.ActionFactory;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.LayerSortSystem;

public class OrbRecycleEffect extends SceneAction {
	public static final int typeId = TypeIds.next();

	public float startX;

	public float startY;

	public float duration;

	public int index;

	public Entity target7;

	private float timer;

	public OrbRecycleEffect() {
		this.type = OrbRecycleEffect.typeId;
	}

	@Override
	public void apply(Engine engine, LayerSortSystem layerSystem, Entity entity,
			float deltaTime) {
		this.timer += deltaTime;
		if (this.target7 == null || !this.target7.isActive()) {
			entity.deleteFromWorld();
			return;
		}
		Position targetPos = ResourceRegistry.positions.get(this.target7);
		Position pos = ResourceRegistry.positions.get(entity);
		float x0 = this.startX;
		float y0 = this.startY;
		float x1 = targetPos.x;
		float y1 = targetPos.y;
		float t = this.timer / this.duration;
		float v = Interpolation.pow2In.apply(t);
		// pow2In speeds the orb up along the line, while sin(pi*v) adds a lift that reaches
		// ORB_ARC at v = 0.5 and is 0 at both ends; e.g. t 0.707 gives v about 0.5 and a lift of
		// 130.
		if (t < 1) {
			// flies toward the target along an upward arc
			pos.x = x0 + (x1 - x0) * v;
			pos.y = y0 + (y1 - y0) * v + MathUtils.sin((float) Math.PI * v)
					* OrbRecycleEffect.ORB_ARC;
		} else {
			// On the arrival frame the position is not updated; the orb is deleted where it was on
			// the previous frame.
			entity.deleteFromWorld();
			ServiceLocator.getInjector().getInstance(MusicManager.class)
					.playSound("sfx_recycle_orb.mp3");
			BattleHelper.playSkillEffect(engine, this.target7,
					ActionFactory.create(0.4f, "fx_recycle_orb",
							151, 151, 0, 0, false));
		}
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem layerSystem, Entity e,
			float deltaTime) {
		this.timer = 0;
	}

	static final float ORB_ARC = 130.0F;
}
