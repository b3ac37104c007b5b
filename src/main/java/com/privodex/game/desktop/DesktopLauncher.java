package com.privodex.game.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.c.a.a.assets.GameProfile;
import com.game.client.main.MainGame;
import com.privodex.game.plugin.SaveKeyPlugin;

import java.io.File;

/**
 * The game's start in libGDX's desktop host, with DesktopPlatform as the platform's side. The
 * save key comes from the plug-in, as on Android.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        GameProfile.setSaveKey(SaveKeyPlugin.getKey("desktop").toString());
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Dragon");
        config.setWindowedMode(1280, 720);
        new Lwjgl3Application(new MainGame(new DesktopPlatform(new File("platform-data"))), config);
    }
}
