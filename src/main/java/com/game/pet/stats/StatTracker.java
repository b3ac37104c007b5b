package com.game.pet.stats;

import javax.inject.Singleton;

@Singleton
public class StatTracker {
    public void reset() {
    }

    public void record(int p1, int p2, int p3, int p4) {
    }
}
