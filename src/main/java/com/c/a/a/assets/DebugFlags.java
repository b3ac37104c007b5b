package com.c.a.a.assets;

/**
 * Build and feature switches, read as static fields. The launcher sets the channel and service
 * switches at start-up; the rest hold the defaults of the Android store build. A switch read under
 * several names takes its value from the first name, so those names agree at start.
 */
public class DebugFlags {
    // Channel and services, set by the launcher.
    public static String channelName = "";
    public static int channelId;
    public static boolean sdkLogin;
    public static boolean showMoreGame;
    public static boolean showExitDialog;
    public static boolean showAds;
    public static boolean enablePay;
    public static boolean onlineMode;
    public static boolean enableShare;
    public static boolean enableCommunity;
    public static boolean enableGiftCode;
    public static boolean enableRate;
    public static boolean enableAccountSwitch;
    public static boolean enableStatistics;
    public static boolean hideCodeLogin;
    public static int payType;
    public static int paySdk;

    // Region: a mainland China release, prices in yuan.
    public static boolean chinaRelease = true;
    public static boolean domesticBuild = chinaRelease;
    public static boolean chinaStore = chinaRelease;
    public static boolean chinaBuild = chinaRelease;
    public static boolean cnBuild = chinaRelease;
    public static boolean chinaChannel = chinaRelease;
    public static boolean chinaMarket = chinaRelease;
    public static boolean isChina = chinaRelease;
    public static boolean domesticTestBuild;
    public static boolean chinaTestBuild = domesticTestBuild;
    public static boolean globalBuild;
    public static boolean facebookBuild;
    public static boolean isJapan;

    // Platform.
    public static boolean isAndroid = true;
    public static boolean isAndroidBuild = isAndroid;
    public static boolean isMobileVersion = true;
    public static boolean tvMode;
    public static boolean isTvBuild = tvMode;
    public static boolean gamepadMode = tvMode;
    public static boolean platformExit = true;
    public static boolean isExitConfirmEnabled = true;

    // Audio: false plays the .mp3 files.
    public static boolean useOgg;
    public static boolean useOggAudio = useOgg;
    public static boolean noMusic;

    // Features.
    public static boolean creditsEnabled = true;
    public static boolean purchaseEnabled = true;
    public static boolean disablePurchases;
    public static boolean restrictedShop;
    public static boolean hidePrices;
    public static boolean longzhuPurchasable = true;
    public static boolean adsEnabled;
    public static boolean rateEnabled = true;
    public static boolean inviteEnabled = true;
    public static boolean restoreEnabled = true;
    public static boolean saveDataEnabled = true;
    public static boolean autoSaveEnabled = true;
    public static boolean qqEnabled;
    public static boolean qqHidden = true;
    public static boolean hideGroupInfo;
    public static boolean showContactHint;
    public static boolean showLockedLevelUp = true;
    public static boolean showLearnButton = true;
    public static boolean extraArtifactEnabled = true;
    public static boolean secondaryAttack = true;
    public static boolean reduceBulletsPerShot;
    public static boolean isReviewBuild;
    public static boolean trackLogin = true;
    public static boolean forceTextInput;

    // Debugging, all off in a release.
    public static boolean enabled;
    public static boolean debug = enabled;
    public static boolean debugMode = enabled;
    public static boolean devMode = enabled;
    public static boolean testMode = enabled;
    public static boolean isTest = enabled;
    public static boolean isTestAccount = enabled;
    public static boolean artifactDebug = enabled;
    public static boolean mockPayment = enabled;
    public static boolean skipBoxes = enabled;
    public static boolean trackFocusActor = enabled;
    // GameController.getTime: wall-clock time instead of the battle clock.
    public static boolean useRealTime;
}
