/*
 * Makes an orange medium-font label on the label_talk_bg drawable, padded 15 left and right, 10 on
 * top and 30 below, so the text sits well above the drawable's lower edge.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.c.a.a.assets.AssetLoader;
import com.framework.core.service.ServiceLocator;

public class TalkLabel extends Label {

    public TalkLabel(CharSequence text) {
        super(text, new LabelStyle(ServiceLocator.get().getInstance(AssetLoader.class).getMediumFont(),
                Color.valueOf("f98f05")));
        AssetLoader assetLoader = ServiceLocator.get().getInstance(AssetLoader.class);
        // The background is added after the super call because Java allows no statements before
        // it; the style was created fresh in that call, so other labels are not affected.
        LabelStyle labelStyle = getStyle();
        labelStyle.background = assetLoader.getSkin().newDrawable("label_talk_bg");
        labelStyle.background.setBottomHeight(30);
        labelStyle.background.setTopHeight(10);
        labelStyle.background.setLeftWidth(15);
        labelStyle.background.setRightWidth(15);
    }

}
