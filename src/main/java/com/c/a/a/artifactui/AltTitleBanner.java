/*
 * Builds a framed panel whose title label straddles its top edge. The label is added as a free
 * child rather than as a cell, so the table's own layout never sizes or moves it; layout() does
 * that after the normal table pass. The constructor stores the text and then calls setup, which
 * builds the frame_bg5 background, a title style on title_deco_bg2 with 5-pixel top and bottom
 * padding, and an empty 20-pixel header row that keeps the table's content clear of the
 * overhanging label.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.c.a.a.assets.AssetLoader;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.security.UiUtils;

/**
 * A panel table with banner title.
 */
public class AltTitleBanner extends Table {

    Label titleLabel;
    String title;

    public AltTitleBanner(String titleText) {
        this.title = titleText;
        setup();
    }

    private void setup() {
        AssetLoader assetLoader = ServiceLocator.get().getInstance(AssetLoader.class);
        Skin skin = assetLoader.getSkin();
        setBackground(UiUtils.toBackground(skin.newDrawable("frame_bg5")));

        LabelStyle labelStyle = new LabelStyle(assetLoader.getMediumFont(), Color.WHITE);
        labelStyle.background = skin.newDrawable("title_deco_bg2");
        labelStyle.background.setTopHeight(5);
        labelStyle.background.setBottomHeight(5);

        titleLabel = new Label(title, labelStyle);
        titleLabel.setFontScale(0.8f);
        titleLabel.setAlignment(Align.center);
        addActor(titleLabel);

        //1/2 inside, 1/2 outside
        Cell<Actor> headerCell = add();
        headerCell.height(20);
        row();
    }

    @Override
    public void layout() {
        // The table pass runs first and ignores the label, so the label's size and position set
        // below are not overwritten.
        super.layout();

        float titleLabelPreferWidth = titleLabel.getPrefWidth();

        // Example: a 400-wide panel with a label preferring 150 leaves a gap of 250, more than
        // 100, so the label widens to min(320, 300) = 300; a 200-wide panel leaves 50, so the
        // label keeps 150.
        if(getWidth() - titleLabelPreferWidth > 100) {
            titleLabel.setSize(Math.min(getWidth() - 80, 300), titleLabel.getPrefHeight());
        }
        else {
            titleLabel.setSize(titleLabelPreferWidth, titleLabel.getPrefHeight());
        }
        // The label is centred across the width, and its vertical centre sits 3 pixels below the
        // top edge, so about half of it lies outside the panel.
        titleLabel.setPosition((getWidth() - titleLabel.getWidth()) / 2, getHeight() - titleLabel.getHeight() / 2 - 3);
    }

}
