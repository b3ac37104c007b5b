/*
 * Builds a framed panel whose title label straddles its top edge, using the frame_bg4 and
 * title_deco_bg1 drawables. The label is a free child rather than a cell, so the table layout
 * leaves it alone and layout() sizes and places it afterwards. The constructor stores the text
 * before calling setup, because setup reads it to create the label. Setup also adds an empty
 * 20-pixel header row so that content starts below the overhanging label.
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
public class TitleBanner extends Table {

    Label titleLabel;
    String title;

    public TitleBanner(String titleText) {
        this.title = titleText;
        setup();
    }

    private void setup() {
        AssetLoader assetLoader = ServiceLocator.get().getInstance(AssetLoader.class);
        Skin skin = assetLoader.getSkin();
        setBackground(UiUtils.toBackground(skin.newDrawable("frame_bg4")));

        LabelStyle labelStyle = new LabelStyle(assetLoader.getMediumFont(), Color.WHITE);
        labelStyle.background = skin.newDrawable("title_deco_bg1");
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
        // Cells are laid out first. The label is not a cell, so the settings below are the only
        // ones it receives.
        super.layout();

        float titleLabelPreferWidth = titleLabel.getPrefWidth();

        // Example: in a 250-wide panel with a 120-wide label, the gap is 130, so the label widens
        // to min(170, 300) = 170; with a gap of 100 or less, it stays at its preferred width.
        if(getWidth() - titleLabelPreferWidth > 100) {
            titleLabel.setSize(Math.min(getWidth() - 80, 300), titleLabel.getPrefHeight());
        }
        else {
            titleLabel.setSize(titleLabelPreferWidth, titleLabel.getPrefHeight());
        }
        // The label is centred horizontally, with its middle 3 pixels below the top edge, so
        // roughly half of it rises above the frame.
        titleLabel.setPosition((getWidth() - titleLabel.getWidth()) / 2, getHeight() - titleLabel.getHeight() / 2 - 3);
    }

}
