/*
 * Builds a selectable tile that shows a coin amount on one row and a star count on the next, with
 * a marker image laid over it at a fixed spot. Callers set the text through setCoinText and
 * setStarText and call setSelected, which swaps between two backgrounds and hides the marker once
 * the tile is selected. Both backgrounds come from skin.newDrawable, which returns a new drawable
 * instance rather than the skin's shared one.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.c.a.a.assets.AssetLoader;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.widget.HitTarget;
import com.privodex.game.security.UiUtils;

/**
 * 金币与星数 Tile
 */
class PriceTile extends Table implements HitTarget {

    public PriceTile(ChapterPanel owner) {
        this.owner = owner;
        AssetLoader loader = ServiceLocator.current().getInstance(AssetLoader.class);
        Skin skin = loader.getSkin();
        this.normalBg = UiUtils.wrapDrawable(skin.newDrawable("btn2_bg_gray"));
        this.selectedBg = UiUtils.wrapDrawable(skin.newDrawable("btn2_bg_light"));
        // Tiles start unselected, so the gray background matches the default false value of the
        // selected field.
        this.setBackground(normalBg);

        Table upper = new Table();
        upper.add(coinIcon = new Image(skin.getDrawable("coin"), Scaling.fit)).size(22);
        upper.add(coinLabel = new Label("", loader.getMediumLabelStyle())).padLeft(22).width(90);
        coinLabel.setFontScale(0.8f);
        coinLabel.setAlignment(Align.center);
        this.add(upper).center().padTop(5);
        this.row();

        Table lower = new Table();
        lower.add(new Image(skin.getDrawable("star_full"), Scaling.fit)).size(22);
        // Placeholder star text, shown until setStarText is called.
        lower.add(starLabel = new Label("10/20", loader.getMediumLabelStyle())).padLeft(22).width(90);
        starLabel.setFontScale(0.8f);
        starLabel.setAlignment(Align.center);
        this.add(lower).center().padBottom(5);

        // The marker is added with addActor, not as a table cell, so the table layout does not
        // position it and (214, 44) is measured from the tile's own origin.
        tipIcon = new Image(skin.getDrawable("tip_new"));
        tipIcon.pack();
        tipIcon.setPosition(214, 44);
        this.addActor(tipIcon);
        UiUtils.addPressScaleListener(this);
    }

    @Override
    public Rectangle getBounds() {
        return UiUtils.getActorBounds(this);
    }

    public void setStarText(String text) {
        starLabel.setText(text);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        // The marker shows only while the tile is unselected: selecting hides it and deselecting
        // shows it again.
        tipIcon.setVisible(!selected);
        this.setBackground(this.selected ? selectedBg : normalBg);
    }

    @Override
    public boolean handleInput(InputEvent event, int nPointerID) {
        return false;
    }

    public void setCoinText(String text) {
        coinLabel.setText(text);
    }

    public boolean isSelected() {
        return selected;
    }

    boolean selected;
    final ChapterPanel owner;
    Image tipIcon;
    Image coinIcon;
    Label coinLabel;
    Label starLabel;
    Drawable normalBg;
    Drawable selectedBg;

}
