/*
 * Draws one star of the stage clear rating as an empty image with a full image stacked on top; the
 * full image can be hidden or popped in with a delayed scale animation.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.AssetLoader;

class StarIcon extends Stack {
    Image emptyStar;
    Image fullStar;

    public StarIcon() {
        Skin skin = ServiceLocator.get().getInstance(AssetLoader.class).getSkin();
        addActor(this.emptyStar = new Image(skin.getDrawable("star_empty")));
        addActor(this.fullStar = new Image(skin.getDrawable("star_full")));
    }

    public void hideFullStar() {
        this.fullStar.setVisible(false);
    }

    /**
     * Clearing actions first lets a repeated refresh restart the pop from scale 0 instead of
     * running two sequences at once.
     */
    public void animateFullStar(float delay) {
        this.fullStar.clearActions();
        this.fullStar.setVisible(true);
        // Snaps to scale 0 at once, waits the delay, then grows to full size over 0.4 seconds with
        // a swing-out curve.
        SequenceAction sequence = Actions.sequence(Actions.scaleTo(0.0f, 0.0f), Actions.delay(delay), Actions.scaleTo(1.0f, 1.0f, 0.4f, Interpolation.swingOut));
        this.fullStar.addAction(sequence);
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        // fullStar is still null before the constructor's second addActor, so the check covers a
        // size change that happens earlier; setting the origin at the centre makes the scale grow
        // from the middle.
        if (this.fullStar != null) {
            this.fullStar.setOrigin(getWidth() / 2.0f, getHeight() / 2.0f);
        }
    }
}
