/*
 * Sizes itself from the drawable's minimum size and draws the drawable stretched over its bounds,
 * tinted by the actor's color with the parent's alpha.
 */
package com.privodex.game.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/** An actor that draws one drawable over its bounds; pack() gives it the drawable's size. */
public class DrawableActor extends Widget {
    private Drawable drawable;

    public DrawableActor(Drawable drawable) {
        this.drawable = drawable;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        // Invalidates the hierarchy so parents lay out again for the new preferred size.
        invalidateHierarchy();
    }

    @Override
    public float getPrefWidth() {
        // With no drawable the preferred size is zero.
        return drawable == null ? 0 : drawable.getMinWidth();
    }

    @Override
    public float getPrefHeight() {
        return drawable == null ? 0 : drawable.getMinHeight();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (drawable == null) {
            return;
        }
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        drawable.draw(batch, getX(), getY(), getWidth(), getHeight());
        // Resets the batch to white so later draws are not tinted by this actor's color.
        batch.setColor(Color.WHITE);
    }
}
