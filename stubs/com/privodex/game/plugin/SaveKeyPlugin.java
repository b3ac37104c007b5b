// Stand-in for the plug-in that DexLoader loads at start (outside code, shipped apart from the
// app): its entry hands out the key the game's saves and data files are encrypted with
// (GameProfile.setSaveKey, DesCodec). The data files built for this tree use the same key.
package com.privodex.game.plugin;

public class SaveKeyPlugin {

    /** The DES key (at least 8 bytes) of the saves and data files. */
    public static final String SAVE_KEY = "standin-save-key";

    /** The plug-in's entry: the save key for the app of the given package. */
    public static Object getKey(String packageName) {
        return SAVE_KEY;
    }
}
