package com.c.a.a.system;

import com.ecs.PooledEvent;
import com.artemis.Entity;

/**
 * Pooled event: obtain it through of(kind); reset() clears all fields before reuse.
 */
public class EntityEvent extends PooledEvent {

	public Entity firstEntity;
	public Entity secondEntity;
	public long time;
	public int kind;
	public float strength;
	public Object payload;

	public static EntityEvent of(int kind) {
		EntityEvent ex = PooledEvent.allocate(EntityEvent.class);
		ex.kind = kind;
		return ex;
	}

	@Override
	public void reset() {
		firstEntity = null;
		secondEntity = null;
		time = 0;
		strength = 0;
		kind = 0;
		payload = null;
	}

}
