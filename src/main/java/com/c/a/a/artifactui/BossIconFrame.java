/*
 * Frame for a boss avatar: the Table's background draws the frame, and one centered Image, padded
 * 2 and scaled to fit with its aspect ratio kept, draws the avatar. BossInfoPanel sets the
 * background and toggles the image, and BossPanel sets the drawable.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.AssetLoader;

class BossIconFrame extends Table {

    final BossPanel owner;
    Image icon;

    public BossIconFrame(BossPanel panel) {
        super();
        owner = panel;

        AssetLoader assets = ServiceLocator.getInjector().getInstance(AssetLoader.class);
        Skin skin = assets.getSkin();
        add(icon = new Image()).expand().center().pad(2);
        icon.setScaling(Scaling.fit);
    }

    public void setIcon(Drawable drawable) {
        icon.setDrawable(drawable);
    }

    /**
     * Hides only the avatar; the frame background keeps drawing.
     */
    public void setIconVisible(boolean visible) {
        icon.setVisible(visible);
    }

    public void setFrameBackground(Drawable drawable) {
        setBackground(drawable);
    }
}
