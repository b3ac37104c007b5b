package com.game.app.core.assets;

/**
 * Counts the calendar readings that came in overdue (the device clock ran ahead of the battle's
 * own time). TimeSyncListener forces a time resync and pauses the game once it passes 5.
 */
public class SyncMonitor {
    public static int errorCount;

    private SyncMonitor() {
    }
}
