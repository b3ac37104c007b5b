/*
 * Sends a dead-marked actor carrying flag 1 back to restX, then has it dig while the skeleton's
 * "box" slot fades in, and finally releases it. begin sets state 1, marks the actor dead and adds
 * flag 1. In state 1, apply slides the actor left at hitTotal + speedOffset units per second,
 * floored at 0. In state 2 it waits four seconds and raises the box alpha from 0 to 1 over the
 * next second. It then zeroes that alpha, clears dead and flag 1, and finishes.
 */
package com.c.a.a.actions;

import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.ActorComponent;
import com.c.a.a.effect.BattleHelper;
import com.ecs.Engine;
import com.artemis.Entity;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.LayerSortSystem;

public class DigEffect extends SceneAction {
	public static final int typeId = TypeIds.next();

	public float restX;

	private float timer;

	// 1 = moving back to restX, 2 = digging while the box fades
	private int state;

	public DigEffect() {
		this.type = DigEffect.typeId;
	}

	@Override
	public void apply(Engine engine, LayerSortSystem layerSystem, Entity e,
			float deltaTime) {
		ActorComponent ua = ResourceRegistry.bulletGroup.get(e);
		Position pos = ResourceRegistry.positions.get(e);
		TrackEntry trackEntry;
		float speed;
		switch (state) {
		case 1:
			speed = ua.hitTotal;
			speed = Math.max(0, speed + ua.speedOffset);
			// Clamping to restX makes the equality test below exact; e.g. x 120, restX 100, speed
			// 50 and dt 0.5 give max(100, 95) = 100.
			pos.x = Math.max(restX, pos.x - speed * deltaTime);
			if (pos.x == restX) {
				timer = 0;
				state = 2;
				BattleHelper.playAnimationLooped(e, "dig", true, false, 1);
				trackEntry = ResourceRegistry.dropGroup.get(e).getTrack(1);
				if (trackEntry != null)
					trackEntry.setAnimationEnd(4);
			}
			break;
		case 2:
			timer += deltaTime;
			if (timer > 4) {
				// Between 4 and 5 seconds the alpha equals timer - 4, so 4.5 s gives 0.5.
				speed = Math.max(0, timer - 4);
				ResourceRegistry.dropGroup.get(e).skeletonData.findSlot("box").getColor().a = speed;
			}
			if (timer > 5) {
				ResourceRegistry.dropGroup.get(e).skeletonData.findSlot("box").getColor().a = 0;
				ua.dead = false;
				ua.removeFlag(1);
				finish(engine, layerSystem, e, deltaTime);
			}
		}
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem layerSystem, Entity e,
			float deltaTime) {
		ActorComponent unit = ResourceRegistry.bulletGroup.get(e);
		timer = 0;
		state = 1;
		unit.dead = true;
		unit.addFlag(1);
	}

}
