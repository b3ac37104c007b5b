package com.c.a.a.actions;

import com.artemis.Entity;
import com.c.a.a.system.MessageEvent;
import com.ecs.Engine;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.system.LayerSortSystem;

/**
 * Posts the message type every interval, count times, or for ever when loop is set.
 */
public class RepeatAction extends SceneAction {
	public static final int typeId = TypeIds.next();

	public int type;
	public float interval;
	public int count;
	public boolean loop;

	private float timer;
	private int done;

	public RepeatAction() {
		type = typeId;
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		timer = 0;
		done = 0;
	}

	@Override
	public void apply(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		timer += dt;
		if (timer >= interval) {
			timer -= interval;
			done++;
			MessageEvent event = MessageEvent.of(type);
			event.sender = entity;
			engine.getSystem(EventDispatchSystem.class).enqueue(event);
			if (!loop && done >= count) {
				finish(engine, system, entity, dt);
			}
		}
	}
}
