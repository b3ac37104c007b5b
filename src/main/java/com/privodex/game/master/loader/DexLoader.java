package com.privodex.game.master.loader;

import android.content.Context;

import java.io.File;

import dalvik.system.DexClassLoader;

/**
 * Loads a plug-in archive from the app's private files and calls into its entry class. The app's
 * own class loader is the parent, so a plug-in class the app already carries is found there.
 */
public class DexLoader {

    static final String ENTRY_CLASS = "com.privodex.game.plugin.SaveKeyPlugin";

    static final String ENTRY_METHOD = "getKey";

    /**
     * Loads the plug-in at pluginPath and hands what its entry returns for this app to callback.
     * The callback is not called when the plug-in cannot be loaded.
     */
    public static void init(Context context, String pluginPath, LoadCallback callback) {
        Object entry = loadPluginEntry(context, pluginPath, ENTRY_METHOD, null, context.getPackageName());
        if (entry != null) {
            callback.onLoaded(entry);
        }
    }

    /**
     * Calls methodName(arg) of the plug-in's entry class: on the object in its static field
     * fieldName, or statically when fieldName is null. Returns null when that fails.
     */
    public static Object loadPluginEntry(Context context, String pluginPath, String methodName, String fieldName, String arg) {
        try {
            File archive = new File(context.getFilesDir(), pluginPath);
            ClassLoader loader = new DexClassLoader(archive.getPath(), context.getCodeCacheDir().getPath(), null, context.getClassLoader());
            Class<?> entry = loader.loadClass(ENTRY_CLASS);
            Object target = fieldName == null ? null : entry.getField(fieldName).get(null);
            return entry.getMethod(methodName, String.class).invoke(target, arg);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
