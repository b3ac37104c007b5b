package com.privodex.game.master;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.c.a.a.assets.PayResultListener;
import com.c.a.a.assets.GameController;
import com.dataeye.DCAgent;
import com.framework.core.service.ServiceLocator;
import com.game.client.main.MainGame;
import com.game.data.StoreItem;
import com.privodex.game.security.ObfuscatedInt;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.openapi.OpenApiServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The launcher under Robolectric, created, started and resumed, its jobs run through the SDK,
 * analytics and open-API stand-ins. libGDX's Android backend gets its desktop natives from the
 * class path and a shadow of AndroidGraphics.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public abstract class LauncherTestBase {

    ActivityController<AndroidLauncher> controller;
    AndroidLauncher launcher;
    OpenApiServer openApi = new OpenApiServer();

    @Before
    public void start() throws Exception {
        Matrix.acceptLogin(null);
        Matrix.setPaid(false);
        Matrix.statEvents.clear();
        DCAgent.recorded.clear();
        AccountUtils.signedIn = false;
        openApi.start();
        // The plug-in's path is a setting; the test picks its own (the stand-in is on the class path).
        System.setProperty("game.plugin.path", "save-key-plugin.jar");
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        launcher = controller.get();
        // The resource APK that Robolectric loads carries no assets: the sealed data files are
        // read from the class path, where the build puts them.
        Gdx.files = new HeadlessFiles();
        // Without a GL surface the game's create() never runs; the part of it that the launcher's
        // jobs rest on is done here: the game is registered with its controller, as create() does.
        ServiceLocator.get().getInstance(GameController.class).setScreen((MainGame) launcher.getApplicationListener());
    }

    @After
    public void stop() {
        openApi.stop();
    }

    void signIn() throws Exception {
        Matrix.acceptLogin("token-1");
        openApi.addUser("token-1", "42", "Ann");
        launcher.startLogin(true);
        awaitUser();
        idle();
    }

    UserProfile awaitUser() throws InterruptedException {
        UserProfile before = launcher.currentUser;
        for (int i = 0; i < 100 && launcher.currentUser == before; i++) {
            idle();
        }
        assertNotNull(launcher.currentUser);
        return launcher.currentUser;
    }

    static void idle() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent started last; the earlier ones are dropped. */
    Intent lastStarted() {
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        while (shadowOf(launcher).getNextStartedActivity() != null) {
            // older ones
        }
        assertNotNull(intent);
        return intent;
    }

    String recordedCalls() {
        List<String> calls = new ArrayList<String>();
        for (Object[] call : DCAgent.recorded) {
            if (!String.valueOf(call[0]).startsWith("DCAgent.")) {
                calls.add(call[0] + " " + call[1]);
            }
        }
        return calls.toString();
    }

    static StoreItem item() {
        StoreItem item = new StoreItem();
        item.name = "gem_pack";
        item.identify = "gem_6";
        item.payload = "order-7";
        item.value = new ObfuscatedInt(6);
        return item;
    }

    static PayResultListener listener(final List<String> results) {
        return new PayResultListener() {
            @Override
            public void onEventSingle(StoreItem storeItem, String source, int priceTier) {
                results.add("granted " + source);
            }

            @Override
            public void onEventPair(StoreItem storeItem, String source, String intent, int priceTier) {
                results.add("failed " + storeItem.identify);
            }

            @Override
            public void onEventAlt(StoreItem storeItem, String source, String intent, int priceTier) {
                results.add("cancelled " + storeItem.identify);
            }
        };
    }
}
