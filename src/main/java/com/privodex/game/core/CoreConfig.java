package com.privodex.game.core;

import javax.inject.Singleton;

/**
 * The switch that lets a drawn buff target be drawn again: BattleState.getTarget re-picks item 4
 * half the time, and the spawn systems give targets of type 2 and 4 one 60% re-draw for players
 * with unlock 1, only while it is enabled. One instance, shared through the ServiceLocator.
 */
@Singleton
public class CoreConfig {
    private boolean enabled = true;

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
