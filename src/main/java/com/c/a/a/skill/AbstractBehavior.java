/*
 * Base for timed behaviors: update adds up frame time and calls the subclass's onUpdate once each
 * time more than interval seconds have built up, keeping the remainder. Subclasses bind an entity
 * through setEntity before updates run.
 */
package com.c.a.a.skill;

import com.ecs.Engine;
import com.artemis.Entity;

public abstract class AbstractBehavior implements Behavior {
	protected float elapsed;
	protected float cooldown;
	protected float interval;
	protected boolean paused;
	protected Entity entity;
	
	public AbstractBehavior(float interval) {
		this.interval = interval;
	}

	@Override
	public void reset2() {
		this.entity = null;
	}

	@Override
	public void setEntity(Entity entity) {
		this.entity = entity;
	}

	public void setActive(boolean newState) {
		this.paused = newState;
	}

	@Override
	public boolean update(Engine engine, float delta) {
		boolean result = false;
		if (!this.paused) {
			this.elapsed += delta;
			// Strictly greater: with interval 0.5 and steps of 0.2, elapsed goes 0.2, 0.4, 0.6,
			// then onUpdate runs and 0.1 carries over.
			if (this.elapsed > this.interval) {
				this.elapsed -= this.interval;
				result = onUpdate(engine, delta);
			} else if (this.cooldown > 0.0F) {
				this.cooldown -= delta;
				result = true;
			}
		}
		return result;
	}

	public abstract boolean onUpdate(Engine engine, float delta);

	public boolean isDisabled() {
		return this.paused;
	}
}
