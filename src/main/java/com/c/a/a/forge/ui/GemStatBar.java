/*
 * A level bar that stacks an experience bar and a text label over a progress bar; setMode restyles
 * it for three uses. Mode 1 shows the progress bar with small white text. Modes 2 and 3 hide the
 * progress bar and label the row with the detail panel's primary or secondary colour and text.
 * setDimmed fades the label only in mode 1.
 */
package com.c.a.a.forge.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.widget.ExpBar;

/**
 * 用于显示等级进度条和文本
 * 
 */
class GemStatBar extends Stack {
    ExpBar expBar;
    Label label;
    ProgressBar progressBar;
    int mode = 1;

    final GemDetailPanel panel;

    public GemStatBar(GemDetailPanel panel) {
        this.panel = panel;

        AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);

        HorizontalGroup expTable = new HorizontalGroup();
        expTable.fill();
        expTable.left();
        expBar =  new ExpBar(30, 5);
        expTable.addActor(expBar);
        label = new Label("", assets.getMediumLabelStyle());
        expTable.addActor(label);

        progressBar = BattleHelper.createProgressBar("gem_attr_exp_out", "gem_attr_exp_in");
        progressBar.setValue(50);
        progressBar.getStyle().background.setMinHeight(22);
        progressBar.getStyle().knobBefore.setMinHeight(22);
        progressBar.getStyle().background.setLeftWidth(0);
        progressBar.getStyle().background.setRightWidth(1);

        // The progress bar is added to the stack first, so the label row is drawn on top of it.
        add(progressBar);

        add(expTable);
    }

    public void setProgress(float p) {
        this.progressBar.setValue(p);
    }

    public void setMode(int mode) {
        this.mode = mode;
        // Mode 1 sets no text, so the label keeps whatever it last showed; any other mode value
        // only stores the mode and invalidates.
        switch (mode) {
        case 1:
            expBar.setRange(30);
            label.setColor(Color.WHITE);
            label.setFontScale(0.6f);
            progressBar.setVisible(true);
            break;

        case 2:
            expBar.setRange(10);
            label.setColor(panel.primaryColor);
            label.setText(BattleHelper.getLocalizedText("text_gem_primary_attr"));
            label.setFontScale(0.7f);
            progressBar.setVisible(false);
            break;

        case 3:
            expBar.setRange(10);
            label.setColor(panel.secondaryColor);
            label.setText(BattleHelper.getLocalizedText("text_gem_secondary_attr"));
            label.setFontScale(0.7f);
            progressBar.setVisible(false);
            break;
        }
        this.invalidateHierarchy();
    }

    public void setDimmed(boolean dimmed)
    {
        // Alpha is changed on the label's own colour object, and the next setMode overwrites it
        // when it assigns a new colour.
        if (mode == 1 && dimmed) {
            label.getColor().a = 0.2f;
        } else {
            label.getColor().a = 1.0f;
        }
    }
}
