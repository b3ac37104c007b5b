/*
 * Builds a tile with a flag icon and a text label, centered between two empty expanding cells,
 * whose background switches between gray and light through setSelected. Presses go to a
 * TilePressListener, which reads the selected field directly to decide whether to shrink the tile,
 * so the field and the background must change together in setSelected.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.c.a.a.assets.AssetLoader;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.widget.HitTarget;
import com.privodex.game.security.UiUtils;

/**
 * 可选 Tile
 */
class SelectableTile extends Table implements HitTarget {

    public SelectableTile(ChapterPanel owner) {
        this.owner = owner;
        AssetLoader loader = ServiceLocator.current().getInstance(AssetLoader.class);
        Skin skin = loader.getSkin();
        this.normalBg = UiUtils.wrapDrawable(skin.newDrawable("btn2_bg_gray"));
        this.selectedBg = UiUtils.wrapDrawable(skin.newDrawable("btn2_bg_light"));
        this.setBackground(normalBg);
        // This empty expandX cell and the matching one after the label share the spare width
        // equally, which keeps the icon and label centered.
        this.add().expandX();
        this.add(new Image(skin.getDrawable("icon_flag"), Scaling.fit)).padRight(10).size(40);
        this.add(label = new Label("", loader.getMediumLabelStyle()));
        this.add().expandX();
        UiUtils.addPressScaleListener(this);
        // Adds scaling on press that TilePressListener skips for tiles that are already selected.
        this.addListener(new TilePressListener(this));
    }

    @Override
    public Rectangle getBounds() {
        return UiUtils.getActorBounds(this);
    }

    public void setLabelColor(Color color) {
        label.setColor(color);
    }

    public void setLabelText(String text) {
        label.setText(text);
    }

    /**
     * Writes the field that TilePressListener.touchDown reads, then updates the background to
     * match.
     */
    public void setSelected(boolean select) {
        this.selected = select;
        this.setBackground(this.selected ? selectedBg : normalBg);
    }

    @Override
    public boolean handleInput(InputEvent event, int nPointerID) {
        return false;
    }

    public boolean isSelected() {
        return selected;
    }

    boolean selected;
    final ChapterPanel owner;
    Label label;
    Drawable normalBg;
    Drawable selectedBg;

}
