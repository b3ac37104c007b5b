// Stand-in for the Android platform's side of the game (AndroidLauncher with the vendor SDK and
// analytics) when the game runs in libGDX's desktop host. Sign-in and billing are not rebuilt:
// no platform account is signed in and payment answers unpaid, unless a test's own call
// (signIn, setPaid) says otherwise. A toast prints, save data and the install id persist as files
// in a local folder, statistics are recorded in order, and exit ends the desktop application.
package com.privodex.game.desktop;

import com.badlogic.gdx.Gdx;
import com.c.a.a.assets.PayResultListener;
import com.c.a.a.assets.PlatformBridge;
import com.game.data.StoreItem;
import com.game.data.StoreTable;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class DesktopPlatform implements PlatformBridge {

    /** Each statistics call, "name arguments...", in order. */
    public final List<String> recorded = Collections.synchronizedList(new ArrayList<String>());

    private final File folder;
    private boolean signedIn;
    private boolean paid;

    public DesktopPlatform(File folder) {
        this.folder = folder;
    }

    /** Signs a platform account in (a test's call). */
    public void signIn() {
        signedIn = true;
    }

    /** Sets whether the billing stand-in reports payments as paid (a test's call). */
    public void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    private void record(Object... call) {
        StringBuilder line = new StringBuilder();
        for (Object part : call) {
            line.append(line.length() == 0 ? "" : " ").append(part);
        }
        recorded.add(line.toString());
    }

    private String read(String name) {
        File file = new File(folder, name);
        try {
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private void write(String name, String value) {
        try {
            Files.createDirectories(folder.toPath());
            Files.write(new File(folder, name).toPath(), value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** The data saveData kept last, or null. */
    public String savedData() {
        return read("save-data.txt");
    }

    @Override
    public int getPlatformId() {
        return -1;
    }

    @Override
    public Object loadPlugin(String packagePath, String fieldName, String methodName) {
        return null;
    }

    @Override
    public String findRunningApp(List<String> packages) {
        return null;
    }

    @Override
    public void setStoreTable(StoreTable table) {
    }

    @Override
    public void startPayment(StoreItem storeItem, int payType, PayResultListener el) {
        if (paid) {
            el.onEventSingle(storeItem, storeItem.identify, payType);
        } else {
            el.onEventPair(storeItem, "unpaid", storeItem.payload, payType);
        }
    }

    @Override
    public void showToast(String message) {
        System.out.println("[toast] " + message);
    }

    @Override
    public void reportPayment(String orderId, String purchaseData, double price, String currency, String signature) {
        record("reportPayment", orderId, purchaseData, price, currency, signature);
    }

    @Override
    public void onCoinGain(String type, String reason, long amount, long balance) {
        record("onCoinGain", type, reason, amount, balance);
    }

    @Override
    public void onCoinLost(String type, String reason, long amount, long balance) {
        record("onCoinLost", type, reason, amount, balance);
    }

    @Override
    public void reportLogin(String category, String key, String message, String ext, String ext2, String ext3) {
        record("reportLogin", category, key, message, ext, ext2, ext3);
    }

    @Override
    public void onGameStart() {
    }

    @Override
    public void onChapterStart(String name) {
        record("onChapterStart", name);
    }

    @Override
    public void onChapterFail(String name, String reason) {
        record("onChapterFail", name, reason);
    }

    @Override
    public void onChapterComplete(String name) {
        record("onChapterComplete", name);
    }

    @Override
    public void onGamePause() {
    }

    @Override
    public void rateApp() {
        System.out.println("[store page]");
    }

    @Override
    public void openUrl(String url) {
        System.out.println("[open] " + url);
    }

    @Override
    public void exit() {
        Gdx.app.exit();
    }

    @Override
    public void saveData(String data) {
        write("save-data.txt", data);
    }

    @Override
    public void onGameResume() {
    }

    /** The install's id, made on first use and kept in the folder. */
    @Override
    public synchronized String getUuid() {
        String uuid = read("uuid.txt");
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            write("uuid.txt", uuid);
        }
        return uuid;
    }

    @Override
    public boolean requiresVerification() {
        return signedIn;
    }

    /** There is no platform exit panel: the game asks itself. */
    @Override
    public boolean requestExit() {
        return false;
    }

    @Override
    public String getChannel() {
        return "desktop";
    }

    @Override
    public String getVersionName() {
        return DesktopPlatform.class.getPackage().getImplementationVersion();
    }

    @Override
    public void onLogin() {
        record("onLogin");
    }

    @Override
    public void trackEvent(String event) {
        record("trackEvent", event);
    }

    @Override
    public void inviteFriends() {
    }

    @Override
    public void reportEvent(String event, String key, String value) {
        record("reportEvent", event, key, value);
    }

    @Override
    public String getSignature() {
        return null;
    }

    @Override
    public String getApps() {
        return "";
    }
}
