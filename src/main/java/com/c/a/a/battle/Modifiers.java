package com.c.a.a.battle;

import javax.inject.Singleton;

/**
 * Fixed battle and prestige modifiers.
 */
@Singleton
public class Modifiers {
    /** Extra prestige rate while the player has the prestige bonus (ReincarnationView adds the same 0.1). */
    public final float PRESTIGE_BONUS_RATE = 0.1F;
}
