package com.game.pet.stats;

import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.LongMap;
import com.c.a.a.assets.GameProfile;
import com.framework.core.service.ServiceLocator;

import javax.inject.Singleton;

/**
 * The player's statistics: values recorded or counted under a stat id, and counts of input
 * events by kind. A stat id that is an achievement's type moves that achievement of the save.
 */
@Singleton
public class StatTracker {
    private final LongMap<Long> stats = new LongMap<Long>();
    private final IntIntMap events = new IntIntMap();

    public void reset() {
        stats.clear();
        events.clear();
    }

    /** Counts one input event of kind {@code kind}; detail1 to detail3 are its details. */
    public void track(int kind, int detail1, int detail2, int detail3) {
        events.getAndIncrement(kind, 0, 1);
    }

    /** Records the latest value of stat {@code id}; its achievement rises to it, never falls. */
    public void record(int id, long value) {
        stats.put(id, value);
        GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
        if (profile.achievements.get(id) != null) {
            profile.player.setAchievementProgress(id, value);
        }
    }

    /** Adds {@code amount} to stat {@code id} and to its achievement. */
    public void increment(int id, long amount) {
        Long old = stats.get(id);
        stats.put(id, (old == null ? 0L : old) + amount);
        GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
        if (profile.achievements.get(id) != null) {
            profile.player.addAchievementProgress(id, amount);
        }
    }
}
