package com.c.a.a.battle2;

import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.ActorState;

/**
 * Each pass takes exactly 1.0 off secondsLeft, however much time passed; nothing stops it going
 * below zero.
 */
public class CooldownSystem extends com.a.c.c_2 {

	public CooldownSystem() {
		super(com.a.a_2.f(ActorState.class), 1.0f);
	}

	@Override
	protected void i(com.a.f e) {
		ActorState limitData = ResourceRegistry.pageGroup.a(e);
		limitData.secondsLeft -= 1.0f;
	}

}
