/*
 * Lays out one reward line as a three-column table with 4-pixel spacing: a 34x35 icon, a purple
 * name label that takes the spare width, and a 60-wide value label, both labels at 0.6 scale. A
 * second row follows. When last is true, it is a 1-pixel colored line spanning all three columns;
 * otherwise it is an empty 1-pixel padded spacer. The labels start empty and the fields are
 * package-visible, so their text and the icon can be set after construction.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.c.a.a.assets.AssetLoader;
import com.framework.core.service.ServiceLocator;

class RewardRow extends Table {
    Label nameLabel;
    Label valueLabel;
    Image icon;

    public RewardRow(boolean last) {
        AssetLoader assetLoader = ServiceLocator.get().getInstance(AssetLoader.class);
        Skin skin = assetLoader.getSkin();
        defaults().space(4);
        add(icon = new Image(skin.getDrawable("boss_body1"), Scaling.fit)).size(34, 35).pad(4f);
        add(nameLabel = new Label("", assetLoader.getMediumLabelStyle())).expandX().left();
        nameLabel.setFontScale(0.6f);
        nameLabel.setColor(Color.valueOf("9a1efb"));
        add(valueLabel = new Label("", assetLoader.getMediumLabelStyle())).width(60);
        valueLabel.setFontScale(0.6f);
        row();
        if(last) {
            Image line = new Image(skin.getDrawable("line_white"));
            // Right padding of 12 against left padding of 6 makes the divider stop short of the
            // right edge.
            add(line).expandX().fillX().colspan(3).pad(0, 6, 0, 12).height(1);
            line.setColor(Color.valueOf("8d4ac2"));
        }
        else
            add().height(1).colspan(3).pad(2);

    }

}
