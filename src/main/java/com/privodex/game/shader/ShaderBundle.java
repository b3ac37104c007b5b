package com.privodex.game.shader;

/**
 * The fourth shader load MainGame runs at start. No code in the tree asks this class for a
 * program (ShaderLib, LightShader and ShaderCache compile every one that is used), so its load
 * compiles nothing.
 */
public class ShaderBundle {
    public static void load() {
    }
}
