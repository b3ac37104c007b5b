package com.privodex.game.widget;

import com.badlogic.gdx.scenes.scene2d.ui.Widget;

/** An empty widget of a set size that spaces a row; its width can change later. */
public class ExpBar extends Widget {
    private float barWidth;
    private final float barHeight;

    public ExpBar(float width, float height) {
        this.barWidth = width;
        this.barHeight = height;
        setSize(width, height);
    }

    public void setBarWidth(float width) {
        this.barWidth = width;
        setWidth(width);
        invalidateHierarchy();
    }

    public void setRange(float width) {
        setBarWidth(width);
    }

    @Override
    public float getPrefWidth() {
        return barWidth;
    }

    @Override
    public float getPrefHeight() {
        return barHeight;
    }
}
