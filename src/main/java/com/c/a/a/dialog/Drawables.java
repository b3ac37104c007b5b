package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.c.a.a.assets.AssetLoader;
import com.framework.core.service.ServiceLocator;

/** The UI skin's drawables and regions by name, for code that holds no skin. */
public class Drawables {
    /** The skin's own instance: shared, not to be changed. */
    public static Drawable getDrawable(String name) {
        return ServiceLocator.get().getInstance(AssetLoader.class).getSkin().getDrawable(name);
    }

    /** A new copy, free to be scaled or tinted. */
    public static Drawable newDrawable(String name) {
        return ServiceLocator.get().getInstance(AssetLoader.class).getSkin().newDrawable(name);
    }

    public static TextureRegion getRegion(String name) {
        return ServiceLocator.get().getInstance(AssetLoader.class).getSkin().getRegion(name);
    }
}
