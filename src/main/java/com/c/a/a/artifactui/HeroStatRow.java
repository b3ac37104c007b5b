/*
 * Builds one stat line: an icon, then a backgrounded strip with title, current value, arrow and
 * next-level value. HeroPanel.refresh changes only the two value labels, through setValues; icon
 * and title stay as built.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.AssetLoader;
import com.privodex.game.security.UiUtils;

class HeroStatRow extends Table {
    Image icon;
    Label titleLabel;
    Label valueLabel;
    Label nextValueLabel;

    public HeroStatRow(HeroPanel heroPanel, Drawable iconDrawable, String title, String value, String nextValue) {
        AssetLoader assetLoader = ServiceLocator.getInjector().getInstance(AssetLoader.class);
        Skin skin = assetLoader.getSkin();
        add(this.icon = new Image(iconDrawable, Scaling.fit)).size(38.0F).center();

        Table valueTable = new Table();
        valueTable.defaults().space(6.0F);
        valueTable.setBackground(UiUtils.prepareDrawable(skin.newDrawable("hpdmg_bg")));
        // Fixed widths of 50 and 110 keep the columns aligned between the HP and damage rows.
        valueTable.add(this.titleLabel = new Label(title, assetLoader.getMediumLabelStyle())).padLeft(25.0F).center().padRight(10.0F).width(50.0F);
        // Alignment 1 is libGDX Align.center.
        this.titleLabel.setAlignment(1);
        valueTable.add(this.valueLabel = new Label(value, assetLoader.getMediumLabelStyle())).width(110.0F);
        this.valueLabel.setFontScale(0.8F);
        this.valueLabel.setAlignment(1);
        Image arrowImage = new Image(skin.getDrawable("icon_next_lv"));
        valueTable.add(arrowImage).pad(2.0F).padBottom(-2.0F);
        valueTable.add(this.nextValueLabel = new Label(nextValue, assetLoader.getMediumLabelStyle())).width(110.0F);
        this.nextValueLabel.setFontScale(0.8F);
        this.nextValueLabel.setAlignment(1);
        // The empty expanding cell takes up the spare width, so the content stays packed to the
        // left of the strip.
        valueTable.add().expandX();
        add(valueTable).padLeft(10.0F).expand().fill();
    }

    public void setValues(String value, String nextValue) {
        this.valueLabel.setText(value);
        this.nextValueLabel.setText(nextValue);
    }
}
