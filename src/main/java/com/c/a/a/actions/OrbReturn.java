/*
 * Flies an orb entity from its position at begin to a target entity that may be moving. The path
 * uses pow3Out easing and an arc that rises up to 350 units above the straight line. On arrival
 * the orb is deleted, message 35 or 34 is dispatched with orbType as sender, a recycle sound plays
 * and a skill effect plays on the target. Message 34 also carries the target. If the target is
 * null or inactive, the orb is deleted without any message. begin overwrites the public
 * startX/startY with the orb's current position.
 */
package com.c.a.a.actions;

import com.ecs.Engine;
import com.artemis.Entity;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.buff.ActionFactory;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.system.MessageEvent;
import com.framework.core.service.ServiceLocator;
import com.game.data.Tower;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.system.LayerSortSystem;

public class OrbReturn extends SceneAction {
	public static final int typeId = TypeIds.next();
	public OrbReturn() {
		super();
		type = typeId;
	}
	public Entity targetEntity;
	public Tower orbType;
	public boolean useAltMessage;
	public float startX, startY;
	private float elapsed;
	public float duration;
	@Override
	public void apply(Engine engine, LayerSortSystem renderer, Entity entity, float deltaTime) {
		// A target that is null or no longer active ends the flight silently, without a message or
		// effect.
		if (targetEntity == null || !targetEntity.isActive()) {
			entity.deleteFromWorld();
			return;
		}
		elapsed += deltaTime;
		// With duration 0, t is infinite, or NaN when elapsed is still 0. Both fail t < 1, so the
		// orb arrives on the first call.
		float t = elapsed / duration;
		Position pos = ResourceRegistry.positionMapper.get(entity);
		Position targetPos = ResourceRegistry.positionMapper.get(targetEntity);
		if (t < 1) {
			// arc towards the target
			float ft = Interpolation.pow3Out.apply(t);
			pos.x = startX + (targetPos.x - startX) * ft;
			// The sine term is 0 at both ends and 350 at ft = 0.5. For example, t = 0.2 gives ft =
			// 1 − 0.8³ = 0.488, which is close to the peak height.
			pos.y = startY + ((targetPos.y - startY) * ft) + MathUtils.sin(ft * MathUtils.PI) * 350;
		} else {
			pos.x = targetPos.x;
			pos.y = targetPos.y;
			entity.deleteFromWorld();
			// Message 35 carries only the sender, while message 34 also names the target entity.
			if (useAltMessage) {
				MessageEvent rb = MessageEvent.of(35);
				rb.sender = orbType;
				engine.getSystem(EventDispatchSystem.class).dispatch(rb);
			}else {
				MessageEvent rb = MessageEvent.of(34);
				rb.sender = orbType;
				rb.target = targetEntity;
				engine.getSystem(EventDispatchSystem.class).dispatch(rb);
			}
			ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_recycle_orb.mp3");
			BattleHelper.playSkillEffect(engine, targetEntity, ActionFactory.create(0.7f, "fx_recycle_orb", 151, 151, 0f, 0f, false));
		}
		// Deletes any orb whose arc carries it past x = 1400. This check also runs on the arrival
		// frame.
		if (pos.x > 1400) {
			entity.deleteFromWorld();
		}
	}
	@Override
	protected void begin(Engine engine, LayerSortSystem renderer, Entity entity, float deltaTime) {
		elapsed = 0;
		Position pos = ResourceRegistry.positionMapper.get(entity);
		startX = pos.x;
		startY = pos.y;
	}
}
