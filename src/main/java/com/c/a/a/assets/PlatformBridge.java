package com.c.a.a.assets;

import com.game.data.StoreItem;
import com.game.data.StoreTable;

import java.util.List;

/**
 * Set through PaymentManager.setPlatformBridge. Until then, PaymentManager skips chapter logs and
 * payment reports.
 */
public interface PlatformBridge {

    int getPlatformId();

    Object query(String type, String param1, String param2);

    String joinNames(List<String> names);

    void setStoreTable(StoreTable table);

    void startPayment(StoreItem storeItem, int payType, EventListener2 el);

    void log(String tag);

    void reportPayment(String orderId, String purchaseData, double price, String currency, String signature);

		void reportDuration(String kind, String name, long beforeTimestamp, long afterTimestamp);
		void reportDurationDetail(String kind, String name, long jsonObjectRaw, long mode);

    void sendReport(String category, String key, String message, String ext, String ext2, String ext3);

    void restartGame();

    /**
     * Names arrive as "chapter-step" strings built by PaymentManager.
     */
    void onChapterStart(String name);
    void onChapterFail(String name, String reason);
    void onChapterComplete(String name);

    void hideSplash();

    void rateApp();

    void shareText(String text);

    void exitApp();

    void openStore(String operate);

    void requestPermission();

    String getUuid();

    boolean isNetworkAvailable();

    boolean isDebugBuild();

    String getChannel();

    String getDeviceModel();

    void clearCache();
}
