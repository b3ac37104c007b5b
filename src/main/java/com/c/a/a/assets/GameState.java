package com.c.a.a.assets;

import com.artemis.Entity;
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

    /** The three dragon lanes, numbered as BattleState.getSlot and the defenders' lane (1 top, 2 middle, 3 bottom). */
    public static final int FIRST_SLOT = 1, SECOND_SLOT = 2, THIRD_SLOT = 3;

    public static GameConfig config;

    public static Entity fontE;

    public static Entity fontF;

    public static Entity fontG;

    public static Entity fontH;

    public static Entity fontI;

    public static Entity fontJ;

    public static Entity fontK;

    public static Entity fontL;

    public static Entity fontM;

    public static Entity fontN;

    public static Entity fontO;

    public static Entity fontP;

    public static Entity fontQ;

    public static Entity fontR;

    public static Entity fontS;

    public static Entity fontT;

    public static boolean flagW, flagX, flagY, flagZ;

    public static boolean flagC;

    /**
     * Replaces config with a fresh GameConfig on every call.
     */
    public static void init() {
        config = new GameConfig();
        // A second start in the same process (the language switch's restart) has a new battle world
        // and new screens: the last run's entities and views are let go.
        fontE = fontF = fontG = fontH = fontI = fontJ = fontK = fontL = fontM = fontN = fontO = fontP = fontQ = fontR
                = fontS = fontT = null;
        mainEntity = weakPoint = player = focusEnemy = focusEntity = targetEntity = baseTarget = target = boss = bossChest
                = bossChestEntity = skillTarget = butterflyDragon = girl = mary = smallDragon = currentEnemy = rewardEntity
                = companion = immovableTarget = trackedEntity = skillEntity = autoButtonEntity = selectedEntity
                = topDefender = middleDefender = bottomDefender = slotUnit1 = slotUnit2 = slotUnit3 = equippedHand1
                = equippedHand2 = equippedHand3 = orbCounterLabel = firstCounterLabel = secondCounterLabel
                = thirdCounterLabel = null;
        stageActor = null;
        battleView = activeDialog = activePopup = null;
        // The last run's alert was shown at its login; the new run keeps only its own.
        pendingAlert = null;
    }

    /**
     * Copies only flagB from the profile. All other fields are left as they are.
     */
    public static void loadFrom(GameProfile profile) {
        flagB = profile.player.isEnabled();
    }

    public static Actor stageActor;
    /*
     * Battle entities and switches that the battle code reads and sets under these names.
     * fontE is the hero (EntityFactory.createHero sets it).
     */
    public static Entity mainEntity, weakPoint, player, focusEnemy, focusEntity, targetEntity, baseTarget, target,
            boss, bossChest, bossChestEntity, skillTarget, butterflyDragon, girl, mary, smallDragon, currentEnemy,
            rewardEntity, companion, immovableTarget, trackedEntity, skillEntity, autoButtonEntity, selectedEntity,
            topDefender, middleDefender, bottomDefender, slotUnit1, slotUnit2, slotUnit3,
            equippedHand1, equippedHand2, equippedHand3, orbCounterLabel, firstCounterLabel, secondCounterLabel,
            thirdCounterLabel;
    public static boolean effectsDisabled, suspended, disableSkip, holdSpawns, spawnsDisabled, suppressSpellEffects,
            hideFloatingText, locked, autoMode, inputBlocked, inputLocked, castingLocked, speedUpEnabled,
            battleInProgress, inBattle, playing, introMode, timeSyncPending, skillEffectOn;
    /** One flag per lane 0 to 3: a soul was already spawned there. */
    public static boolean[] soulSpawned = new boolean[4];
    public static int overdueWarnings;
    /** 0 follows the device language; 1 to 4 pick one (see BattleHelper.getLanguageId). */
    public static int languageOverride;
    public static long serverTime, loginTime, eventTime, lastActiveTime;
    /** The battle's screen while a battle is shown (BattleController sets it); dialogs open over it. */
    public static Object battleView, activeDialog, activePopup;
    /** A server alert kept for the login (MainGame 1055), and the scene shown once the intro ends. */
    public static com.privodex.game.server.Instruction pendingAlert;
    public static com.engine.base.scene.Scene pendingAction;
}
