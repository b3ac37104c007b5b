/*
 * Exercises the launcher activity that LauncherTestBase builds and resumes before each test. It
 * checks that the launcher installs itself as the libGDX application and as the payment manager's
 * platform bridge, kills its own process on destroy, and restarts the game after a language
 * switch. It also drives sign-in through the Matrix container intent and the open-API user lookup,
 * and forwards saves, toasts and statistics. The sign-in tests share the base's signIn and
 * awaitUser helpers, which keep idling the main looper because the user lookup finishes on another
 * thread. Statistics are read back from DCAgent.recorded, which the base clears before each test.
 */
package com.privodex.game.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.badlogic.gdx.Gdx;
import com.c.a.a.assets.GamePrefs;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.PaymentManager;
import com.c.a.a.effect.BattleHelper;
import com.dataeye.DCAgent;
import com.framework.core.service.EventBus;
import com.framework.core.service.HeadlessGdx;
import com.framework.core.service.ServiceLocator;
import com.game.screens.LoadingScreen;
import com.privodex.game.plugin.SaveKeyPlugin;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * The launcher starts, hands the game its bridge, and runs the jobs that need no player profile.
 */
public class AndroidLauncherTest extends LauncherTestBase {

    @Test
    public void startsTheGameWithItselfAsBridgeAndEndsTheProcessOnDestroy() {
        // Setup alone must leave the launcher as Gdx.app and as the bridge that PaymentManager
        // reports, with the save key GameProfile uses equal to the one SaveKeyPlugin declares.
        assertSame(launcher, Gdx.app);
        assertSame(launcher, ServiceLocator.get().getInstance(PaymentManager.class).getPlatformBridge());
        assertEquals(SaveKeyPlugin.SAVE_KEY, GameProfile.getSaveKey());
        // This is checked before teardown, so the later assertion shows that destroy itself ended
        // the process.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // Robolectric walks the lifecycle in a real finish's order: pause, stop, destroy. Only the
        // last recorded analytics call is checked, so calls made earlier in the lifecycle do not
        // matter.
        controller.pause().stop().destroy();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals("DCAgent.onKillProcessOrExit", DCAgent.recorded.get(DCAgent.recorded.size() - 1)[0]);
    }

    @Test
    public void theLanguageSwitchBringsTheGameBackInThatLanguage() throws Exception {
        // The game's start on the GL thread, which gets no surface here: a GL that draws nothing,
        // and sound that plays the class path's files silently.
        HeadlessGdx.installGl();
        Gdx.audio = new com.badlogic.gdx.backends.headless.mock.audio.MockAudio();
        // create() is called by hand because no GL thread gets a surface here. It builds the first
        // EventBus, which is captured next so the test can show that the restart replaces it.
        launcher.getApplicationListener().create();
        EventBus before = ServiceLocator.get().getInstance(EventBus.class);
        // The language is stored first, as the switch's confirm does before restarting. The text
        // check at the end reads the string table of this language.
        GamePrefs.setLanguage(2);
        // What the switch's confirm runs after saving the language (LanguageSwitchTask's AppRestarter).
        java.lang.reflect.Constructor<?> restarter = Class.forName("com.c.a.a.dialog.AppRestarter")
                .getDeclaredConstructor(Class.forName("com.c.a.a.dialog.LanguageSwitchTask"));
        // AppRestarter is not public, so reflection opens its constructor. It is built with a null
        // enclosing task and run directly.
        restarter.setAccessible(true);
        ((Runnable) restarter.newInstance((Object) null)).run();
        // The restart hands work to the launcher's runnable queue, possibly from another thread.
        // The test waits up to 100 × 20 ms = 2 s for an entry, then runs every posted runnable
        // itself, because no render loop drains the queue here.
        for (int i = 0; i < 100 && launcher.getRunnables().size == 0; i++) {
            Thread.sleep(20);
        }
        for (Runnable posted : launcher.getRunnables()) {
            posted.run();
        }
        // After the restart the locator holds a new EventBus on the loading screen, the launcher
        // is still the payment bridge, and text lookups come from the newly chosen language's
        // table.
        assertNotSame(before, ServiceLocator.get().getInstance(EventBus.class));
        assertTrue(ServiceLocator.get().getInstance(EventBus.class).getScene() instanceof LoadingScreen);
        assertSame(launcher, ServiceLocator.get().getInstance(PaymentManager.class).getPlatformBridge());
        assertEquals("\u8bbe\u7f6e", BattleHelper.getText("text_settings"));
    }

    @Test
    public void signInIsRefusedUnlessTheServiceAccepts() throws Exception {
        // While Matrix accepts no token, startLogin only launches the container with function code
        // 257, the code ContainerActivityTest uses to open the sign-in panel. The token stays
        // unset and no dialog is shown.
        launcher.startLogin(true);
        Intent login = lastStarted();
        assertEquals(ContainerActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(257, login.getIntExtra("function_code", 0));
        assertNull(launcher.accessToken);
        assertNull(ShadowDialog.getLatestDialog());

        // Once Matrix accepts token-1 and the open API maps it to user 42, startLogin stores the
        // token at once and the profile arrives later. requiresVerification is true with that user
        // signed in.
        Matrix.acceptLogin("token-1");
        openApi.addUser("token-1", "42", "Ann");
        launcher.startLogin(true);
        assertEquals("token-1", launcher.accessToken);
        UserProfile user = awaitUser();
        assertEquals("42", user.getUserId());
        assertTrue(launcher.requiresVerification());
    }

    @Test
    public void aTokenTheOpenApiDoesNotKnowSignsNobodyIn() throws Exception {
        // The stale token has no user on the open API. The loop allows up to 100 idles (at least 5
        // s, each sleeping 50 ms) for the failure toast, after which the earlier user is cleared
        // rather than kept.
        signIn();
        Matrix.acceptLogin("stale");
        launcher.startLogin(true);
        for (int i = 0; i < 100 && !"从应用服务器获取用户信息失败".equals(ShadowToast.getTextOfLatestToast()); i++) {
            idle();
        }
        assertEquals("从应用服务器获取用户信息失败", ShadowToast.getTextOfLatestToast());
        assertNull(launcher.currentUser);
        assertFalse(launcher.requiresVerification());
    }

    @Test
    public void switchingAccountSignsInTheOtherAccount() throws Exception {
        signIn();
        // Code 258 sent through MatrixCallback makes the launcher start the container again with
        // 258. With token-2 now accepted, awaitUser waits until currentUser differs from the first
        // account, which is the second account.
        Matrix.acceptLogin("token-2");
        openApi.addUser("token-2", "77", "Bob");
        new MatrixCallback(launcher).execute(launcher, 258, "{}");
        assertEquals(258, lastStarted().getIntExtra("function_code", 0));
        assertEquals("77", awaitUser().getUserId());
    }

    @Test
    public void theInstallIdIsTheOneAnEarlierStartKept() {
        // getUuid returns the uid already stored under key uid in this preferences file.
        launcher.getSharedPreferences("dataeye", Context.MODE_PRIVATE).edit().putString("uid", "install-1").commit();
        assertEquals("install-1", launcher.getUuid());
    }

    @Test
    public void toastShowsTheMessage() {
        // idle() sleeps, then runs the main looper, so a toast posted there is shown before its
        // text is read.
        launcher.showToast("saved");
        idle();
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveDataIsKeptInThePreferences() {
        // Each save overwrites the last, so only the second string remains under
        // DeviceUtils.SAVED_DATA. Both values pass through as opaque strings.
        launcher.saveData("c2F2ZQ==");
        launcher.saveData("bmV3ZXI=");
        assertEquals("bmV3ZXI=", launcher.getSharedPreferences(DeviceUtils.PREFS, Context.MODE_PRIVATE)
                .getString(DeviceUtils.SAVED_DATA, null));
    }

    @Test
    public void levelCoinAndPaymentStatisticsAreReported() {
        // recordedCalls skips the DCAgent.* lifecycle entries and keeps each other call as its
        // name plus first argument, in call order. That gives one entry per reporting call here,
        // in the order made.
        launcher.onChapterStart("3-2");
        launcher.onChapterFail("3-2", "hero died");
        launcher.onChapterComplete("3-3");
        launcher.onCoinGain("gem", "chest", 50, 150);
        launcher.onCoinLost("gem", "shop", 20, 130);
        launcher.reportPayment("o-1", "gem_6", 6.0, "CNY", "360");
        assertEquals("[DCLevels.begin 3-2, DCLevels.fail 3-2, DCLevels.complete 3-3, DCCoin.gain gem,"
                + " DCCoin.lost gem, DCVirtualCurrency.paymentSuccess o-1]", recordedCalls());
    }
}
