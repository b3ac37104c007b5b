/*
 * Shows one equipped orb as a looping animation inside a framed container. A sealed mask is drawn
 * over it while sealed is set. It starts sealed, showing the orb_thunder animation, until
 * refreshSlots calls setOrb and setSealed. setOrb swaps in the panel's cached animation for the
 * orb, or hides the image when the orb is null. As a HitTarget it reports its stage bounds through
 * UiUtils, and handleInput returns false.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.framework.core.service.ServiceLocator;
import com.game.data.Tower;
import com.c.a.a.assets.AnimationCache;
import com.c.a.a.assets.AssetLoader;
import com.privodex.game.widget.HitTarget;
import com.privodex.game.security.UiUtils;
import com.c.a.a.artifactui.AnimatedActor;
import com.privodex.game.widget.AnimationDrawable;

class OrbWidget extends Container<Image> implements HitTarget {
    private Tower orb;
    private AnimatedActor orbImage;
    final OrbSkillPanel panel;
    /**
     * Because this starts true, a widget that refreshSlots never reaches keeps showing the sealed
     * mask.
     */
    private boolean sealed = true;
    private Sprite sealedSprite;

    public OrbWidget(OrbSkillPanel panel, Drawable background) {
        this.panel = panel;
        AnimationCache animations = ServiceLocator.get().getInstance(AnimationCache.class);
        this.orbImage = new AnimatedActor(
                new AnimationDrawable(animations.getAnimation("orb_thunder")),
                Scaling.fit);
        this.setActor(this.orbImage);
        this.setBackground(background);
        this.pad(10.0F);
        this.sealedSprite = ServiceLocator.get().getInstance(AssetLoader.class).getSkin()
                .getSprite("orb_skill_mask_sealed");
        UiUtils.initActor(this);
    }

    @Override
    public Rectangle getBounds() {
        return UiUtils.getStageBounds((Actor) this);
    }

    public void setOrb(Tower orb) {
        this.orb = orb;
        if (this.orb != null) {
            this.orbImage.setVisible(true);
            // The animation comes from the panel's cache, so widgets with the same sprite share
            // one Animation.
            this.orbImage.getAnimationDrawable().setAnimation(this.panel.getOrbAnimation(this.orb));
        } else {
            this.orbImage.setVisible(false);
        }

    }

    public void setSealed(boolean sealed) {
        this.sealed = sealed;
    }

    @Override
    public boolean handleInput(InputEvent event, int pointer) {
        return false;
    }

    public boolean isSealed() {
        return this.sealed;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The mask is drawn after super.draw, so it covers both the frame and the orb. It is sized
        // to the widget's bounds on every frame, so it follows layout changes.
        super.draw(batch, parentAlpha);
        if (this.sealed) {
            this.sealedSprite.setBounds(this.getX(), this.getY(), this.getWidth(),
                    this.getHeight());
            this.sealedSprite.draw(batch, parentAlpha);
        }

    }
}
