package com.c.a.a.assets;

import com.a.f;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.c.a.a.battle.GameConfig;
import com.c.a.a.battle.VersionInfo;

/**
 * Process-wide static state shared across screens; nothing here resets it except the two methods
 * below.
 */
public class GameState {

    public static boolean flagA;

    public static long timeB;

    public static VersionInfo factoryC;

    public static boolean flagB;

    public static long timeD;

    public static long timeE;

    /**
     * Starts at 1, not 0.
     */
    public static int level = 1;

    public static int countF;

    public static int countG;

    public static int countH;

    public static int countI;

    public static String labelJ;

    public static int countK;

    /**
     * Always four entries.
     */
    public static boolean[] slotsV = new boolean[4];

    public static GameConfig factoryD;

    public static f fontE;

    public static f fontF;

    public static f fontG;

    public static f fontH;

    public static f fontI;

    public static f fontJ;

    public static f fontK;

    public static f fontL;

    public static f fontM;

    public static f fontN;

    public static f fontO;

    public static f fontP;

    public static f fontQ;

    public static f fontR;

    public static f fontS;

    public static f fontT;

    public static boolean flagW, flagX, flagY, flagZ;

    public static boolean flagC;

    /**
     * Replaces factoryD with a fresh GameConfig on every call.
     */
    public static void init() {
        factoryD = new GameConfig();
    }

    /**
     * Copies only flagB from the profile. All other fields are left as they are.
     */
    public static void loadFrom(GameProfile profile) {
        flagB = profile.player.isEnabled();
    }

    public static Actor stageActor;
}
