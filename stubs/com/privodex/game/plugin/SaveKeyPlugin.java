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

    /**
     * Seals the readable data files of args[0] (*.json) into args[1] in the format the game reads
     * them: DesCodec with this key. The build runs it.
     */
    public static void main(String[] args) throws java.io.IOException {
        java.io.File[] files = new java.io.File(args[0]).listFiles((dir, name) -> name.endsWith(".json"));
        java.io.File out = new java.io.File(args[1]);
        out.mkdirs();
        for (java.io.File file : files == null ? new java.io.File[0] : files) {
            String text = new String(java.nio.file.Files.readAllBytes(file.toPath()), "utf-8");
            java.nio.file.Files.write(new java.io.File(out, file.getName()).toPath(),
                    com.privodex.game.security.DesCodec.encrypt(text, SAVE_KEY).getBytes("utf-8"));
        }
    }
}
