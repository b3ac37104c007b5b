/*
 * Base for event listeners: onUpdate stores the engine, and getWorld reads the EventDispatchSystem
 * from it, so onUpdate must run first.
 */
package com.c.a.a.system;

import com.ecs.PooledEvent;
import com.ecs.Engine;
import com.privodex.game.os.Listener;
import com.privodex.game.system.EventDispatchSystem;

@SuppressWarnings({ "rawtypes", "unchecked" })
public abstract class BaseSystem<T extends PooledEvent> implements Listener<T> {
	protected Engine engine;

	public EventDispatchSystem getWorld() {
		return this.engine.getSystem(EventDispatchSystem.class);
	}

	@Override
	public void onUpdate(Engine engine) {
		this.engine = engine;
	};
}
