package com.c.a.a.system;

import com.a.c.a.a_2;
import com.a.n;
import com.privodex.game.os.Listener;
import com.privodex.game.system.EventDispatchSystem;

@SuppressWarnings({ "rawtypes", "unchecked" })
public abstract class BaseSystem<T extends a_2> implements Listener<T> {
	protected n engine;

	public EventDispatchSystem getWorld() {
		return this.engine.b(EventDispatchSystem.class);
	}

	@Override
	public void onUpdate(n engine) {
		this.engine = engine;
	};
}
