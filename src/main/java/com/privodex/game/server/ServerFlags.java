package com.privodex.game.server;

/**
 * The bit flags the game server sets for this player (GameProfile keeps them as its
 * instructionState). A set bit marks a state the server imposes, such as disabled purchases.
 */
public class ServerFlags {

    static int flags;

    public static int getFlags() {
        return flags;
    }

    public static void setFlags(int value) {
        flags = value;
    }

    /**
     * With a multi-bit argument, this is true if any one of the bits is set.
     */
    public static boolean hasFlag(int flag) {
        return (flags & flag) != 0;
    }

    public static void addFlag(int flag) {
        flags |= flag;
    }

    public static void removeFlag(int flag) {
        flags &= ~flag;
    }
}
