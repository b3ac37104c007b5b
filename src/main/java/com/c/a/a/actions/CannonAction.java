/*
 * Runs a cannon unit through a state machine driven by apply on each frame. begin plays the call
 * animation, holds the StopAtBlocker action and enters state 3. After 0.9 s, state 3 shakes every
 * defender and switches to state 1, which walks the unit right until it stops at x 1090. State 2
 * then fires a bullet storm every 1.2 s, and stop() sets state 4, which releases the blocker and
 * finishes the action. While the action runs, the unit's dead flag is forced true on each frame
 * and is cleared only in state 4.
 */
package com.c.a.a.actions;

import com.ecs.Engine;
import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.graphics.Color;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.buff.FreezeSkill;
import com.game.defense.core.component.ActorComponent;
import com.game.defense.core.component.AnimationComponent;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.MotionComponent;
import com.privodex.game.motion.Position;
import com.privodex.game.system.LayerSortSystem;

/** 战场大炮. */
public class CannonAction extends SceneAction {

	public static final int typeId = TypeIds.next();
	/**
	 * state values are 3 for the intro, 1 for walking in, 2 for firing and 4 for stopping; with 0,
	 * before begin, apply only sets the dead flag.
	 */
	private int state;
	public float speed;
	private float elapsed;
	private float fireTimer;

	public CannonAction() {
		type = typeId;
	}

	@Override
	public void apply(Engine engine, LayerSortSystem renderSystem, Entity actor, float deltaTime) {
		// 保持消息没人打我
		ResourceRegistry.bulletGroup.get(actor).dead = true;
		switch (state) {
		case 1:// 移动进场中跑来
			Position p = ResourceRegistry.positions.get(actor);
			p.x += speed * deltaTime;
			p.y = 200;
			if (p.x >= 1090) {
				p.x = 1090;
				state = 2;

				ResourceRegistry.dropGroup.get(actor).flipX = true;
				BattleHelper.playAnimation(actor, "idle", 0, true);
			}
			break;
		case 2:// 停留攻击
			elapsed += deltaTime;
			fireTimer += deltaTime;
			p = ResourceRegistry.positions.get(actor);
			p.x = 1090;
			p.y = 200;
			// Subtracting 1.2 instead of zeroing keeps the leftover time, so an accumulation of
			// 1.3 s fires once and carries 0.1 s into the next interval.
			if (fireTimer > 1.2f) {
				fireTimer -= 1.2f;
				ActorComponent aComp = ResourceRegistry.bulletGroup.get(actor);

				// 检测一下自己是不是冻结技能
				MotionComponent mComp = ResourceRegistry.motions.get(actor);
				// If the unit carries a FreezeSkill, its delays are set again on each shot, before
				// the storm is spawned.
				if (mComp != null) {
					FreezeSkill skill = (FreezeSkill) mComp.getSkill(FreezeSkill.TYPE_ID);
					if (skill != null) {
						skill.setDelays();
					}
				}

				// The storm spawns 60 units left of the cannon and carries the unit's final damage
				// cast to long.
				EntityFactory.createBulletStorm(engine, 0.3f, p.x - 60, p.y, (long) aComp.getFinalDamage(), -1000,
						Color.WHITE, ResourceRegistry.defenderLayer);
				ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("launch_bullet_storm.mp3");
				BattleHelper.playAnimationLooped(actor, "cannon", false, false, 2);
			}
			break;
		case 3:// 进入战场
			elapsed += deltaTime;
			if (elapsed > 0.9f) {
				AnimationComponent anim = ResourceRegistry.dropGroup.get(actor);
				state = 1;
				anim.flipX = false;
				elapsed = 0;
				fireTimer = 0;

				// 给每个英雄加个震动恐吓一下
				ImmutableBag<Entity> items = ResourceRegistry.defenderLayer;
				for (int i = 0, len = items.size(); i < len; i++) {
					Entity e = items.get(i);
					BattleHelper.applyShakeMotion(engine, e, -350, 0.3f);
				}
			}
			break;
		case 4:// 进入stop状态
			ResourceRegistry.bulletGroup.get(actor).dead = false;
			ResourceRegistry.dropGroup.get(actor).flipX = true;
			// Releases the hold that begin placed on the StopAtBlocker before the action finishes.
			StopAtBlocker heldBlocker = (StopAtBlocker) ResourceRegistry.actionLists.get(actor).getAction(StopAtBlocker.TYPE_ID);
			if (heldBlocker != null) {
				heldBlocker.setHolding(false);
			}
			finish(engine, renderSystem, actor, deltaTime);
			break;
		}
	}

	public void stop() {
		state = 4;
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem renderSystem, Entity actor, float deltaTime) {
		this.elapsed = 0;
		state = 3;
		BattleHelper.playAnimationLooped(actor, "call", false, false, 1);
		StopAtBlocker blocker = (StopAtBlocker) ResourceRegistry.actionLists.get(actor).getAction(StopAtBlocker.TYPE_ID);
		if (blocker != null) {
			blocker.setHolding(true);
		}
	}
}
