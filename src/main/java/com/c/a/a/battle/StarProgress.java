/*
 * Tracks the star count of each level in one chapter, stored in level order with 1-based levels at
 * index level-1, plus a reward flag. Levels can only be appended one after another, and recorded
 * counts only rise.
 */
package com.c.a.a.battle;

import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Json.Serializable;
import com.badlogic.gdx.utils.JsonValue;

public class StarProgress implements Serializable {
	public int cid;
	public IntArray stars = new IntArray();
	public boolean rewardClaimed;

	/**
	 * Counts the recorded levels, dropping the last one if it holds 0 stars, e.g. {3,2,0} gives 2.
	 */
	public int getStage() {
		if (stars.size == 0) {
			return 0;
		}
		
		if (stars.get(stars.size-1) != 0) {
			return stars.size;
		}
		
		return stars.size-1;
	}

	public int getStars(int level) {
		// Returns -1 for levels not recorded yet.
		return (level - 1) < stars.size ? stars.get(level - 1) : -1;
	}

	public boolean setStars(int level, int starCount) {
		int index = level - 1;
		// A level beyond the next one is rejected, e.g. with 2 entries, level 5 has index 4 and
		// returns false.
		if (index < stars.size) {
			// update
			if (starCount > stars.get(index)) {
				stars.set(index, starCount);
				return true;
			}
		} else if (index == stars.size) {
			// add new
			stars.add(starCount);
			return true;
		}
		return false;
	}

	public int getTotalStars() {
		int total = 0;
		for (int i = 0; i < stars.size; i++)
			total += stars.get(i);
		return total;
	}

	@Override
	public void read(Json json, JsonValue jsonData) {
		cid = jsonData.getInt("cid");
		rewardClaimed = jsonData.getBoolean("reward", false);

		int[] arr = jsonData.get("stars").asIntArray();
		// Appends to the existing list, so this expects a fresh object. A missing "reward" key
		// reads as false.
		stars.addAll(arr);
	}

	@Override
	public void write(Json json) {
		json.writeValue("cid", cid);
		json.writeValue("reward", rewardClaimed);
		json.writeArrayStart("stars");
		for (int i = 0; i < stars.size; i++) {
			json.writeValue(stars.get(i), Integer.TYPE);
		}
		json.writeArrayEnd();
	}
}
