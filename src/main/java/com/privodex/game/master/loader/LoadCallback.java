package com.privodex.game.master.loader;

/**
 * Receives the object a plug-in's entry hands out (DexLoader.init).
 */
public interface LoadCallback {

    void onLoaded(Object obj);
}
