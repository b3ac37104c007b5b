/*
 * Pooled event carrying a spell action code plus payload fields. ofAction takes an instance from
 * the pool and sets its action. reset clears every field, so a reused instance carries no earlier
 * data.
 */
package com.c.a.a.system;

import com.ecs.PooledEvent;

public class SpellEvent extends PooledEvent {
    public int action;
    public long amount;
    public float scale;
    public int stage;
    public int slot;
    public Object data;
    public Object extra;

    public static SpellEvent ofAction(int action) {
        SpellEvent event = allocate(SpellEvent.class);
        event.action = action;
        return event;
    }

    @Override
	public void reset() {
    	this.amount=0;
    	this.slot=0;
    	this.stage=0;
    	this.action=0;
    	this.scale=0;
    	this.data=null;
    	this.extra=null;
    }
}
