package com.privodex.game.core;

/**
 * Game-wide settings: the virtual screen the game is laid out on (width is fixed, height follows
 * the device's aspect ratio, set by MainGame), lane and spawn positions, and build switches.
 */
public final class GameConfig {
    public static final int WIDTH = 1280;
    public static final int HEIGHT = 720;
    public static int width = WIDTH;
    public static int height = HEIGHT;
    public static int screenWidth = WIDTH;
    public static int screenHeight = HEIGHT;
    public static float worldWidth = WIDTH;
    public static float worldHeight = HEIGHT;
    public static int originX = 0;
    public static float baseY = 100;
    public static float spawnBaseX = WIDTH;
    public static float spawnBaseY = 100;
    public static boolean lowEndMode;
    public static boolean purchaseEnabled = true;
    public static boolean adsDisabled;
    public static boolean offlineMode;
    public static int channel;

    private GameConfig() {
    }
}
