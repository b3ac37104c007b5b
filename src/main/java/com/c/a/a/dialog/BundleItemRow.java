/*
 * Builds one horizontal row describing a bundled item: a fixed-size icon, a stacked title and
 * description, and a price at the right edge. GiftBoxDialog creates one row per bundled item and
 * stacks the rows in its bill table. The row only lays out the text it is given and reacts to no
 * input.
 */
package com.c.a.a.dialog;

import com.c.a.a.assets.AssetLoader;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.framework.core.service.ServiceLocator;

class BundleItemRow extends Table {
    final GiftBoxDialog dialog;
    Image icon;
    Label titleLabel;
    Label descLabel;
    Label priceLabel;

    public BundleItemRow(GiftBoxDialog dialog, Drawable icon, String title, String desc, String price) {
        this.dialog = dialog;
        AssetLoader loader = ServiceLocator.injector().getInstance(AssetLoader.class);
        defaults().space(3.0f);
        // Scaling.fit keeps the icon's aspect ratio inside the 90-unit square cell.
        add(this.icon = new Image(icon, Scaling.fit)).size(90.0f).padLeft(10.0f);
        VerticalGroup group = new VerticalGroup();
        group.space(7.0f);
        group.addActor(this.titleLabel = new Label(title, loader.getMediumLabelStyle()));
        this.titleLabel.setFontScale(0.8f);
        this.titleLabel.setColor(Color.valueOf("fcc41f"));
        group.addActor(this.descLabel = new Label(desc, loader.getMediumLabelStyle()));
        this.descLabel.setFontScale(0.8f);
        group.left();
        // expandX lets the text column take all spare width, which pushes the price label to the
        // far right.
        add(group).expandX().center().left().padLeft(15.0f);
        add(this.priceLabel = new Label(price, loader.getMediumLabelStyle())).padRight(20.0f);
        this.priceLabel.setFontScale(0.8f);
    }
}
