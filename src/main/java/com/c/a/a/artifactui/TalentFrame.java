/*
 * Talent slot that layers a frame image over an icon image in a Stack, which sizes both children
 * to its own bounds; setIcon swaps the icon and setFrameVisible shows or hides only the frame.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.AssetLoader;

class TalentFrame extends Stack {

    final SkillBar owner;
    Image icon;
    Image frame;

    public TalentFrame(SkillBar skillBar) {
        super();
        owner = skillBar;

        AssetLoader assets = ServiceLocator.getInjector().getInstance(AssetLoader.class);
        Skin skin = assets.getSkin();
        icon = new Image();
        frame = new Image(skin.getDrawable("ic_talent_frame"));
        add(icon);
        // Added after the icon so the frame is drawn on top of it.
        add(frame);
    }

    public void setIcon(Drawable drawable) {
        icon.setDrawable(drawable);
    }

    public void setFrameVisible(boolean visible) {
        frame.setVisible(visible);
    }
}
