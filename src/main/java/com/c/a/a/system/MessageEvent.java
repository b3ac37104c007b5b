/*
 * Pooled message with an int id plus generic numeric and object arguments. of takes an instance
 * from the PooledEvent pool and sets the id, and reset zeroes every field before reuse.
 */
package com.c.a.a.system;

import com.ecs.PooledEvent;
import com.artemis.Entity;

/**
 * Pooled event: obtain it through of(); reset() clears every field for reuse.
 */
public class MessageEvent extends PooledEvent{
	public static MessageEvent of(int message) {
		MessageEvent event = PooledEvent.allocate(MessageEvent.class);
		event.message = message;
		return event;
	}

	public long timestamp;
	public int count;
	public int slot;
	public int amount;
	public Object sender;
	public Object target;
	public int message;
	public float floatArg;
	public float floatArg2;


	@Override
	public void reset() {
		timestamp=0;
		count=0;
		slot=0;
		amount=0;
		floatArg=0;
		floatArg2=0;
		message=0;
		sender=null;
		target=null;
	}


	/**
	 * Both set overloads store duration in timestamp and kind in amount; this form leaves the
	 * float arguments as they were, which after reset is 0.
	 */
	public void set(Entity sender, Entity target, long duration, int kind) {
		this.sender = sender;
		this.target = target;
		this.timestamp = duration;
		this.amount = kind;
	}
	public void set(Entity sender, Entity target, long duration, int kind, float floatArg, float floatArg2) {
		this.sender = sender;
		this.target = target;
		this.timestamp = duration;
		this.amount = kind;
		this.floatArg=floatArg;
		this.floatArg2=floatArg2;
	}

	@Override
	public String toString() {
		// Labels timestamp, count, slot and amount as arg1 to arg4 and floatArg as argf1, and
		// leaves out floatArg2.
		return "MessageEvent [arg1=" + timestamp + ", arg2=" + count + ", arg3=" + slot + ", arg4=" + amount + ", message=" + message+", argf1="+floatArg+", obj1=" + sender + ", obj2=" + target+ "]";
	}

	
}
