package com.privodex.game.master;

/**
 * The platform account's state, as the launcher's sign-in leaves it.
 */
public class AccountUtils {

    static boolean signedIn;

    /**
     * True once a platform account is signed in; the game server then verifies the player's data
     * before play.
     */
    public static boolean isReady() {
        return signedIn;
    }
}
