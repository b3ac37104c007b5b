/*
 * Cell for one orb: the looping orb animation is placed by table layout, while a count label and
 * lock icon are added as free children the table does not arrange. Transform is enabled so scaling
 * around the origin set by the forge panel is drawn.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.c.a.a.assets.AssetLoader;
import com.privodex.game.widget.HitTarget;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.artifactui.AnimatedActor;
import com.privodex.game.widget.AnimationDrawable;
import com.privodex.game.security.UiUtils;

class OrbSlot extends Table implements HitTarget {
	final OrbSkillPanel owner;
    boolean unlocked;
    AnimatedActor orbActor;
    Label countLabel;
    Image lockIcon;

    public OrbSlot(OrbSkillPanel owner, AnimationDrawable anim, boolean unlocked) {
        this.owner = owner;
        this.unlocked = unlocked;
        anim.getAnimation().setPlayMode(PlayMode.LOOP);
        this.orbActor = new AnimatedActor(anim, Scaling.fit);
        this.add(this.orbActor).center();
        this.setTransform(true);
        AssetLoader assetLoader = ServiceLocator.getInjector().getInstance(AssetLoader.class);
        // Packed once with two-digit text; setCount does not repack, so layout centers the label
        // by that width.
        this.countLabel = new Label("10", new LabelStyle(assetLoader.getGoldenFont(), Color.WHITE));
        this.countLabel.pack();
        this.addActor(this.countLabel);
        this.lockIcon = new Image(assetLoader.getSkin().getDrawable("icon_lock"), Scaling.fit);
        // In an 88-unit slot, x 29 plus half of 30 puts the lock's center at 44, the slot's
        // horizontal middle.
        this.lockIcon.setSize(30.0F, 39.0F);
        this.lockIcon.setPosition(29.0F, 26.0F);
        this.addActor(this.lockIcon);
    }

    @Override
    public Rectangle getBounds() {
        return UiUtils.getActorBounds((Actor) this);
    }

    public void setHighlightScale(float scale) {
    }

    /**
     * Counts of zero or less hide the label.
     */
    public void setCount(int count) {
        this.countLabel.setText("" + count);
        this.countLabel.setVisible(count > 0);
    }

    public void setLockVisible(boolean visible) {
        this.lockIcon.setVisible(visible);
    }

    @Override
    public boolean handleInput(InputEvent event, int type) {
        return false;
    }

    @Override
    public void layout() {
        super.layout();
        float labelX = (this.getWidth() - this.countLabel.getWidth()) / 2.0F;
        // True places the label 15 below the top edge, at 73 in an 88-unit slot; false puts it 15
        // below the bottom edge.
        float labelY = this.unlocked ? this.getHeight() - 15.0F : -15.0F;
        this.countLabel.setPosition(labelX, labelY);
    }
}
