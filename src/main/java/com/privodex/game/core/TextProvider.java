package com.privodex.game.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.Locale;
import java.util.MissingResourceException;

import javax.inject.Singleton;

/**
 * The game's texts. A resource set ("res", "res_en_US", "res_zh_CN", "res_ja_JP", "res_zh_TW")
 * names an I18NBundle file beside the assets: "res_en_US" reads res_en_US.properties, falling back
 * to res.properties for keys it lacks. Values use the bundle's {0} placeholders.
 */
@Singleton
public class TextProvider {
    public static final String BASE = "res";

    private I18NBundle bundle;
    private String resourceSet;

    public void setResourceSet(String resourceSet) {
        Locale locale = Locale.ROOT;
        String[] parts = resourceSet.split("_");
        if (parts.length == 3) {
            locale = new Locale(parts[1], parts[2]);
        } else if (parts.length == 2) {
            locale = new Locale(parts[1]);
        }
        bundle = I18NBundle.createBundle(Gdx.files.internal(parts[0]), locale, "UTF-8");
        this.resourceSet = resourceSet;
    }

    public String getResourceSet() {
        return resourceSet;
    }

    private I18NBundle bundle() {
        if (bundle == null) {
            setResourceSet(BASE);
        }
        return bundle;
    }

    /** The text under key; a key the bundle lacks comes back as itself. */
    public String getText(String key) {
        try {
            return bundle().get(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    /** The text under key with its {0}, {1}... replaced by args. */
    public String getText(String key, Object... args) {
        try {
            return bundle().format(key, args);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    public String get(String key) {
        return getText(key);
    }

    public String translate(String key) {
        return getText(key);
    }

    public String format(String key, Object... args) {
        return getText(key, args);
    }
}
