/*
 * Per-entity AI step contract: bind with setEntity, tick with update, clear with reset2.
 */
package com.c.a.a.skill;

import com.ecs.Engine;
import com.artemis.Entity;

public abstract interface Behavior {
	public abstract boolean update(Engine engine, float delta);
	public abstract void reset2();
	public abstract void setEntity(Entity entity);
}
