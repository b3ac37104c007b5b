/*
 * The contract between the shared game code and the host platform. It covers identity, channel and
 * version lookups, starting and reporting payments, analytics hooks for coins, chapters, events
 * and the game lifecycle, and app-level actions such as rating, opening links, saving data and
 * exiting. PaymentManager sends chapter events and payment reports through it and reads getUuid
 * for its server checks.
 */
package com.c.a.a.assets;

import com.game.data.StoreItem;
import com.game.data.StoreTable;

import java.util.List;

public interface PlatformBridge {

    int getPlatformId();

    Object loadPlugin(String packagePath, String fieldName, String methodName);

    String findRunningApp(List<String> packages);

    void setStoreTable(StoreTable table);

    /**
     * The payment result comes back through the given PayResultListener.
     */
    void startPayment(StoreItem storeItem, int payType, PayResultListener el);

    void showToast(String message);

    void reportPayment(String orderId, String purchaseData, double price, String currency, String signature);

		void onCoinGain(String type, String reason, long amount, long balance);
		void onCoinLost(String type, String reason, long amount, long balance);

    void reportLogin(String category, String key, String message, String ext, String ext2, String ext3);

    void onGameStart();

    void onChapterStart(String name);
    void onChapterFail(String name, String reason);
    void onChapterComplete(String name);

    void onGamePause();

    void rateApp();

    void openUrl(String url);

    void exit();

    void saveData(String data);

    void onGameResume();

    String getUuid();

    boolean requiresVerification();

    boolean requestExit();

    String getChannel();

    String getVersionName();

    void onLogin();

    void trackEvent(String event);

    void inviteFriends();

    void reportEvent(String event, String key, String value);

    String getSignature();

    String getApps();
}
