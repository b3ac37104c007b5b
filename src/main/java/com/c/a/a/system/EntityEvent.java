package com.c.a.a.system;

import com.a.c.a.a_2;
import com.a.f;

/**
 * Pooled event: obtain it through of(kind); a() clears all fields before reuse.
 */
public class EntityEvent extends a_2 {

	public f firstEntity;
	public f secondEntity;
	public long time;
	public int kind;
	public float strength;
	public Object payload;

	public static EntityEvent of(int kind) {
		EntityEvent ex = a_2.a(EntityEvent.class);
		ex.kind = kind;
		return ex;
	}

	@Override
	protected void a() {
		firstEntity = null;
		secondEntity = null;
		time = 0;
		strength = 0;
		kind = 0;
		payload = null;
	}

}
