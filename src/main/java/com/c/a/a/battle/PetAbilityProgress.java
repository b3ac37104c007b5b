/*
 * Tracks a staged task: the value is checked against the current step's threshold, and getReward
 * gives that step's reward. Only type, step and value are serialized, so thresholds and rewards
 * must come from setup after read.
 */
package com.c.a.a.battle;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.game.data.TaskInfo;
import com.privodex.game.security.ObfuscatedLong;

public class PetAbilityProgress implements Json.Serializable {
	public int type;
	public int step;
	public long[] thresholds;
	public int[] rewards;
	public final ObfuscatedLong value = new ObfuscatedLong(0L);
	
	public void setup(TaskInfo info) {
		this.type = info.type;
		this.thresholds = info.target;
		this.rewards = info.rewards;
	}
	
	public boolean isReached() {
		// A step past the last threshold uses the last one, so step 7 with 3 thresholds compares
		// against thresholds[2].
		return value.getValue() >= thresholds[Math.min(step, thresholds.length-1)];
	}
	
	public boolean isMaxStep() {
		return step >= 5;
	}
	
	public long getThreshold() {
		return thresholds[Math.min(thresholds.length-1, step)];
	}
	
	public long getValue() {
		return value.getValue();
	}
	
	public int getReward() {
		return rewards[step];
	}
	
	@Override
	public void write(Json json) {
		json.writeValue("type", type);
		json.writeValue("step", step);
		json.writeValue("value", value.getValue());
	}
	
	@Override
	public void read(Json json, JsonValue jval) {
		type = jval.getInt("type");
		step = jval.getInt("step");
		value.setValue(jval.getLong("value"));
		
	}
}
