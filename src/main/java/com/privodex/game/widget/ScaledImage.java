package com.privodex.game.widget;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.privodex.game.shader.ShaderLib;

/**
 * An image that keeps its drawable's aspect and can be grayed out: a grayed (dimmed, disabled)
 * image draws through the gray shader. id and icon are free for the owner's bookkeeping.
 */
public class ScaledImage extends Image {
    public int id;
    public Object icon;
    private boolean grayed;

    public ScaledImage(Drawable drawable) {
        this(drawable, Scaling.fit);
    }

    public ScaledImage(Drawable drawable, Scaling scaling) {
        super(drawable, scaling);
    }

    public void setGrayed(boolean grayed) {
        this.grayed = grayed;
    }

    public boolean isGrayed() {
        return grayed;
    }

    public void setGray(boolean gray) {
        setGrayed(gray);
    }

    public void setDimmed(boolean dimmed) {
        setGrayed(dimmed);
    }

    public void setDisabled(boolean disabled) {
        setGrayed(disabled);
    }

    public void setEnabled(boolean enabled) {
        setGrayed(!enabled);
    }

    public void setShown(boolean shown) {
        setVisible(shown);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (grayed && ShaderLib.grayShader != null) {
            batch.setShader(ShaderLib.grayShader);
            super.draw(batch, parentAlpha);
            batch.setShader(null);
        } else {
            super.draw(batch, parentAlpha);
        }
    }
}
