/*
 * Global static state: a bit mask of flags and one mode number. A mode of -1, the starting value
 * and what clearMode sets, matches no mode. addFlag ORs bits into the mask and returns the new
 * mask.
 */
package com.c.a.a.assets;

public class ModeFlags {

    public static int flags = 0;

    public static int mode = -1;

    public static int getFlags() {
        return flags;
    }

    public static boolean hasFlag(int flag) {
        return (flags & flag) != 0;
    }

    public static int addFlag(int debugFlag) {
        return flags |= debugFlag;
    }

    public static void clearMode() {
        mode = -1;
    }

    public static void setFlags(int flags) {
        ModeFlags.flags = flags;
    }

    public static void setMode(int gameMode) {
        mode = gameMode;
    }

    public static boolean isMode(int phase) {
        return mode == phase;
    }
}
