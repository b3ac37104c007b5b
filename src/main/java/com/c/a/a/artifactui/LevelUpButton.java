/*
 * Draws the level-up button in one of three looks chosen by the state code from HeroPanel.refresh:
 * priced level-up, greyed, or a golden reincarnation face. setState redraws only on change. The
 * disabled flag it sets is read by LevelUpButtonListener to refuse press feedback. The
 * reincarnation label floats outside the cell grid, and layout centres it. handleInput and
 * getBounds serve the HitTarget interface.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.assets.AssetLoader;
import com.privodex.game.security.UiUtils;
import com.privodex.game.widget.HitTarget;

class LevelUpButton extends Table implements HitTarget {
    Drawable normalBackground;
    Drawable disabledBackground;
    Drawable reincarnationBackground;
    Label titleLabel;
    Image coinImage;
    Label costLabel;
    Label reincarnationLabel;
    /**
     * Starts at 0 with the normal background and a hidden reincarnation label, which already
     * matches the state-0 look without calling updateAppearance.
     */
    int state;
    /**
     * True only in state 1.
     */
    boolean disabled;

    public LevelUpButton(HeroPanel heroPanel) {
        AssetLoader assetLoader = ServiceLocator.getInjector().getInstance(AssetLoader.class);
        Skin skin = assetLoader.getSkin();
        this.normalBackground = UiUtils.prepareDrawable(skin.newDrawable("btn_lv_up"));
        this.disabledBackground = UiUtils.prepareDrawable(skin.newDrawable("btn_bg_gray"));
        this.reincarnationBackground = UiUtils.prepareDrawable(skin.newDrawable("btn_bg_golden"));
        setBackground(this.normalBackground);
        pad(5.0F);
        add(this.titleLabel = new Label(BattleHelper.getLocalizedText("text_levelup"), assetLoader.getMediumLabelStyle())).expandX().center().colspan(2);
        this.titleLabel.setFontScale(1.0F);
        this.titleLabel.setTouchable(Touchable.disabled);
        this.titleLabel.setColor(Color.valueOf("fbd93c"));
        row().padTop(10.0F);
        add(this.coinImage = new Image(skin.getDrawable("coin"), Scaling.fit)).size(27.0F).padLeft(10.0F);
        add(this.costLabel = new Label("1000000", new Label.LabelStyle(assetLoader.getMediumFont(), Color.WHITE))).left().width(140.0F);
        this.costLabel.setFontScale(0.8F);
        this.costLabel.setAlignment(1);
        this.costLabel.setTouchable(Touchable.disabled);
        this.reincarnationLabel = new Label(BattleHelper.getLocalizedText("text_reincarnation"), assetLoader.getMediumLabelStyle());
        this.reincarnationLabel.setAlignment(1);
        this.reincarnationLabel.setVisible(false);
        // Added as a free actor, not a cell, so it overlays the same area as the cost row; layout
        // centres it.
        addActor(this.reincarnationLabel);
        // Transform must be on for the listener's setScale to visibly shrink the button and its
        // children.
        setTransform(true);

        UiUtils.setupWidget(this);
        addListener(new LevelUpButtonListener(this));
    }

    @Override
    public boolean handleInput(InputEvent event, int keyCode) {
        // Returning false means key input is never consumed here.
        return false;
    }

    @Override
    public Rectangle getBounds() {
        return UiUtils.computeBounds((Actor) this);
    }

    public void setState(int newState) {
        // Setting the same state again skips the redraw.
        if (this.state != newState) {
            this.state = newState;
            updateAppearance();
        }
    }

    public void setCost(long cost) {
        this.costLabel.setText(BattleHelper.formatLargeNumber(cost));
    }

    public void setCostText(String text) {
        this.costLabel.setText(text);
    }

    public int getState() {
        return this.state;
    }

    // 0: level up available, 1: disabled, 2: reincarnation available
    private void updateAppearance() {
        switch (this.state) {
            case 0:
                this.disabled = false;
                this.titleLabel.setVisible(true);
                this.coinImage.setVisible(true);
                this.costLabel.setVisible(true);
                this.reincarnationLabel.setVisible(false);
                setBackground(this.normalBackground);
                break;
            case 1:
                this.disabled = true;
                this.titleLabel.setVisible(true);
                this.coinImage.setVisible(true);
                this.costLabel.setVisible(true);
                this.reincarnationLabel.setVisible(false);
                setBackground(this.disabledBackground);
                break;
            case 2:
                this.disabled = false;
                this.titleLabel.setVisible(false);
                this.coinImage.setVisible(false);
                this.costLabel.setVisible(false);
                this.reincarnationLabel.setVisible(true);
                setBackground(this.reincarnationBackground);
        }
    }

    @Override
    public void layout() {
        super.layout();
        // Example: a 220×120 button and a 150×30 label put the label at (35, 45).
        this.reincarnationLabel.setPosition((getWidth() - this.reincarnationLabel.getWidth()) / 2.0F, (getHeight() - this.reincarnationLabel.getHeight()) / 2.0F);
    }
}
