package com.privodex.game.desktop;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3WindowAdapter;
import com.c.a.a.assets.GameProfile;
import com.game.client.main.MainGame;
import com.privodex.game.core.GameConfig;
import com.privodex.game.plugin.SaveKeyPlugin;
import com.privodex.game.server.LoopbackBillingServer;
import com.privodex.game.server.LoopbackGameServer;

import java.io.File;
import java.io.IOException;

/**
 * The game's start in libGDX's desktop host, with DesktopPlatform as the platform's side. The
 * save key comes from the plug-in, as on Android. Unless the setting game.server.url names a
 * server, the loopback stand-in of the game's servers runs while the window is open, keeping its
 * data under platform-data; unless pay.order.url names one, so does the payment service's.
 */
public class DesktopLauncher {

    public static void main(String[] args) throws IOException {
        LoopbackGameServer server = null;
        if (System.getProperty("game.server.url") == null) {
            server = new LoopbackGameServer(new File("platform-data"));
            server.start();
        }
        LoopbackBillingServer billing = null;
        if (System.getProperty("pay.order.url") == null) {
            billing = new LoopbackBillingServer();
            billing.start();
        }
        GameProfile.setSaveKey(SaveKeyPlugin.getKey("desktop").toString());
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Dragon");
        config.setWindowedMode(GameConfig.WIDTH, GameConfig.HEIGHT);
        // The game's preferences (its save among them) stay with the platform's data.
        config.setPreferencesConfig("platform-data/prefs/", FileType.Local);
        // As on Android, where a paused game draws no frames, a minimized window runs none: the
        // save's clocks stand still, and the return (MainGame.resume) finds the time away.
        config.setWindowListener(new Lwjgl3WindowAdapter() {
            @Override
            public void iconified(boolean isIconified) {
                Gdx.graphics.setContinuousRendering(!isIconified);
            }
        });
        try {
            new Lwjgl3Application(new MainGame(new DesktopPlatform(new File("platform-data"))), config);
        } finally {
            if (server != null) {
                server.stop();
            }
            if (billing != null) {
                billing.stop();
            }
        }
    }
}
