package com.c.a.a.battle;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.GameProfile;
import com.privodex.game.security.ObfuscatedInt;

public class DragonStore implements Json.Serializable {
    public IntMap<ObfuscatedInt> dragons = new IntMap<>();

	/**
	 * 当前神龙的编号
	 */
    public int currentId = 1;

    /**
     * An id with no entry reports level 0.
     */
    public int getDragonLevel(int id) {
		ObfuscatedInt l = dragons.get(id);
		return l == null ? 0 : l.getValue();
	}

	/**
	 * Each slot keeps its value only if it equals 13 or currentId; any other value becomes 0.
	 * Example: with currentId 4, a topSlot of 7 is set to 0, while topSlot 4 or 13 stays.
	 */
	public void clampSlots() {
		GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
		if (profile.player.topSlot != 13 && profile.player.topSlot != currentId) {
			profile.player.topSlot = 0;
		}
		if (profile.player.middleSlot != 13 && profile.player.middleSlot != currentId) {
			profile.player.middleSlot = 0;
		}
		if (profile.player.bottomSlot != 13 && profile.player.bottomSlot != currentId) {
			profile.player.bottomSlot = 0;
		}
	}

  /**
   * A new id is stored with the given level. An existing entry is not replaced; the level is
   * passed to its increment call instead. Both paths then refresh that id's abilities.
   */
  public void setDragonLevel(int id, int level) {
		ObfuscatedInt l = dragons.get(id);
		if (l == null) {
			dragons.put(id, new ObfuscatedInt(level));
		} else {
			l.increment(level);
		}

        ServiceLocator.get().getInstance(PetAbilityManager.class).refresh(id);
	}

	/**
	 * Clears all dragons and gives only the current dragon level 1, unless currentId is 0. It goes
	 * through setDragonLevel, so the refresh still runs.
	 */
	public void reset() {
		dragons.clear();
        if (currentId != 0) {
            setDragonLevel(currentId, 1);
        }
	}

    @Override
    public void write(Json json) {
        json.writeValue("cur", currentId);

        // Written as one flat array with an id, then its level, for each entry, e.g. [3, 5, 7, 2].
        json.writeArrayStart("dragons");
        IntMap.Entries<ObfuscatedInt> iterator = dragons.entries();
        while (iterator.hasNext) {
            IntMap.Entry<ObfuscatedInt> e = iterator.next();
            json.writeValue(e.key, int.class);
            json.writeValue(e.value.getValue(), int.class);
        }
        json.writeArrayEnd();
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        // A save without "cur" yields 0, which later makes reset leave the map empty.
        currentId = jsonData.getInt("cur", 0);

        JsonValue dragonsD = jsonData.get("dragons");
        if (dragonsD == null) {
            return;
        }

        int[] a = dragonsD.asIntArray();
        // Integer division pairs the values. A 5-element array gives 2 pairs, and the trailing
        // element is ignored.
        int l = a.length / 2;

        for (int i = 0; i < l; i++) {
            // Entries are put into the existing map without clearing it, so ids absent from the
            // saved data keep their current values.
            dragons.put(a[i * 2], new ObfuscatedInt(a[i * 2 + 1]));

        }

    }
}
