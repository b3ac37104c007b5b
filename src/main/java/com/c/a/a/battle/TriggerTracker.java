/*
 * Records which trigger ids have fired and fires new ones from the profile's trigger table. Each
 * fire method scans the table for the first entry with a fixed type code and a paramI1 equal to
 * the given level or the current stage. It passes that entry's id to sendTrigger, which adds it to
 * the set and posts event 1050 only for a new id. writeTriggers and readTriggers persist the set
 * as a JSON int array under a key chosen by the caller.
 */
package com.c.a.a.battle;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.IntSet;
import com.badlogic.gdx.utils.IntSet.IntSetIterator;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.GameProfile;
import com.game.data.TriggerInfo;

import java.util.Iterator;

import javax.inject.Singleton;

@Singleton
public class TriggerTracker {
	/**
	 * Duplicate ids collapse here; the fired state outlives a session only through writeTriggers
	 * and readTriggers.
	 */
	private IntSet triggeredIds = new IntSet();

	public void fireTriggers() {
		GameProfile gameProfile = ServiceLocator.getInjector().getInstance(GameProfile.class);
		IntMap<TriggerInfo> triggerTbl = gameProfile.triggers.getAll();
		Iterator<TriggerInfo> it = triggerTbl.values().iterator();

		// Type 4 entries are matched against the player's current stage rather than a passed-in
		// level.
		int triggerId = gameProfile.player.getStage();
		while (it.hasNext()) {
			TriggerInfo buffInfo = it.next();
			if (buffInfo.type == 4 && buffInfo.paramI1 == triggerId)  {
				sendTrigger(buffInfo.id);
				// Only the first match per call is sent, in IntMap iteration order.
				break;
			}
		}
	}

	public void writeTriggers(Json w, String key) {
		// An empty set writes nothing, not even the key. readTriggers then receives null and
		// leaves the set empty.
		if (triggeredIds.size > 0) {
			w.writeArrayStart(key);
			IntSetIterator iterator = triggeredIds.iterator();
			while (iterator.hasNext) {
				w.writeValue(iterator.next(), Integer.TYPE);
			}
			w.writeArrayEnd();
		}
	}

	public void readTriggers(JsonValue v) {
		// Clearing first makes a read replace the set rather than merge into it.
		triggeredIds.clear();
		if (v != null && v.isArray()) {
			int[] arr = v.asIntArray();
			triggeredIds.addAll(arr);
		}
	}

	public boolean isTriggered(int id) {
		return triggeredIds.contains(id);
	}

	public boolean sendTrigger(int id) {
		// IntSet.add returns false when the id is already present, which suppresses the event.
		boolean result = triggeredIds.add(id);
		System.out.println("sendTrigger id=" +id+ " result=" +result);
		if (result) {
			// only a newly added trigger is announced
			ServiceLocator.getInjector().getInstance(EventBus.class).post(1050, id);
		}
		return result;
	}

	public void triggerLevelOne(int level) {
		GameProfile gameProfile = ServiceLocator.getInjector().getInstance(GameProfile.class);
		IntMap<TriggerInfo> triggerTbl = gameProfile.triggers.getAll();
		Iterator<TriggerInfo> it = triggerTbl.values().iterator();
		while (it.hasNext()) {
			TriggerInfo potionInfo = it.next();
			if (potionInfo.type == 1 && potionInfo.paramI1 == level)  {
				sendTrigger(potionInfo.id);
				// Only the type 1 path recomputes HeroStats, and it does so even when the trigger
				// had already fired.
				ServiceLocator.getInjector().getInstance(HeroStats.class).recompute();
				break;
			}
		}
	}

	/**
	 * Same scan as triggerLevelOne, for type 2 entries and without the stats recompute.
	 */
	public void triggerLevelTwo(int level) {
		GameProfile gameProfile = ServiceLocator.getInjector().getInstance(GameProfile.class);
		IntMap<TriggerInfo> triggerTbl = gameProfile.triggers.getAll();
		Iterator<TriggerInfo> it = triggerTbl.values().iterator();
		while (it.hasNext()) {
			TriggerInfo potionInfo = it.next();
			if (potionInfo.type == 2 && potionInfo.paramI1 == level)  {
				sendTrigger(potionInfo.id);
				break;
			}
		}
	}
	
	/**
	 * Same scan for type 5 entries.
	 */
	public void triggerLevelFive(int level) {
		GameProfile gameProfile = ServiceLocator.getInjector().getInstance(GameProfile.class);
		IntMap<TriggerInfo> triggerTbl = gameProfile.triggers.getAll();
		Iterator<TriggerInfo> it = triggerTbl.values().iterator();
		while (it.hasNext()) {
			TriggerInfo potionInfo = it.next();
			if (potionInfo.type == 5 && potionInfo.paramI1 == level)  {
				sendTrigger(potionInfo.id);
				break;
			}
		}
	}
	
	/**
	 * Same scan for type 3 entries.
	 */
	public void triggerLevelThree(int level) {
		GameProfile gameProfile = ServiceLocator.getInjector().getInstance(GameProfile.class);
		IntMap<TriggerInfo> triggerTbl = gameProfile.triggers.getAll();
		Iterator<TriggerInfo> it = triggerTbl.values().iterator();
		while (it.hasNext()) {
			TriggerInfo potionInfo = it.next();
			if (potionInfo.type == 3 && potionInfo.paramI1 == level)  {
				sendTrigger(potionInfo.id);
				break;
			}
		}
	}
}
