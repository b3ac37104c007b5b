/*
 * Builds one stat line for the reincarnation view: a right-aligned name in a 180×28 cell, a value
 * pushed right by an expanding cell, and a 20×20 icon. The name and value share one colour at 0.7
 * font scale. setValue and setIcon update the row in place after construction.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.AssetLoader;

class StatRow extends Table {

    final ReincarnationView screen;
    Label nameLabel;
    Label valueLabel;
    Image icon;

    public StatRow(ReincarnationView screen, String name, String value, Color color, Drawable iconDrawable) {
        this.screen = screen;

        AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);

        // This default 6-unit side padding applies to every cell added after it.
        defaults().padLeft(6).padRight(6);

        nameLabel = new Label(name, assets.getMediumLabelStyle());
        add(nameLabel).size(180, 28).right();
        nameLabel.setAlignment(Align.right);
        nameLabel.setColor(color);
        nameLabel.setFontScale(0.7f);
        valueLabel = new Label(value, assets.getMediumLabelStyle());
        // expandX makes this cell take up the spare width, so the value and icon stay flush right
        // however wide the table is.
        add(valueLabel).expandX().right();
        valueLabel.setFontScale(0.7f);
        valueLabel.setColor(color);
        // Scaling.fit keeps the icon's aspect ratio inside its 20×20 cell.
        icon = new Image(iconDrawable, Scaling.fit);
        add(icon).size(20);
    }

    public void setIcon(Drawable iconDrawable) {
        icon.setDrawable(iconDrawable);
    }

    public void setValue(String text) {
        valueLabel.setText(text);
    }
}
