/*
 * A slot in the synthesis panel that holds a reference to one GemInfo and shows its icon, a normal
 * or highlighted background, and a temporary orb animation. setGem only stores the reference. The
 * icon changes in refresh, which also drops the gem once the player's forge no longer returns it
 * for its gemId. SynthesizePanel decides when a slot is highlighted and when the effect plays.
 */
package com.c.a.a.forge.ui;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.battle.GemInfo;
import com.game.data.ItemInfo;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.widget.HitTarget;
import com.privodex.game.security.UiUtils;

class GemSlot extends Table implements HitTarget {
    final SynthesizePanel owner;
    GemInfo gem;
    Drawable normalBackground;
    Drawable highlightBackground;
    Image orbImage;
    Image gemIcon;

    public GemSlot(SynthesizePanel owner) {
        this.owner = owner;

        AssetLoader assets = ServiceLocator.getInjector().getInstance(AssetLoader.class);
        Skin skin = assets.getSkin();
        TextureAtlas fxAtlas = assets.getAtlas("pack/fx.atlas");

        normalBackground = skin.getDrawable("slot_forge1");
        highlightBackground = skin.getDrawable("slot_forge2");
        setBackground(normalBackground);

        // background effect
        orbImage = new Image(fxAtlas.findRegion("fx_recycle_orb"));
        orbImage.setScaling(Scaling.fit);
        orbImage.setSize(80, 80);
        orbImage.setPosition(-3, -5);
        orbImage.setOrigin(orbImage.getWidth()/2, orbImage.getHeight()/2);
        orbImage.setVisible(false);

        addActor(orbImage);

        // icon
        add(gemIcon = new Image()).size(64);
        gemIcon.setScaling(Scaling.fit);
    }

    @Override
    public Rectangle getBounds() {
        return UiUtils.getBounds(this);
    }

    public void setGem(GemInfo pearl) {
        this.gem = pearl;
    }

    public void setHighlighted(boolean highlight) {
        Drawable d = highlight ? highlightBackground : normalBackground;
        setBackground(d);
    }

    @Override
    public boolean handleInput(InputEvent event, int action) {
        return false;
    }

    public void playEffect() {
        ParallelAction sequenceAction;
        orbImage.setVisible(true);

        // An endless spin runs alongside a one-off sequence: alpha set to 0, a 0.2 s fade in, a 1
        // s hold, a 0.5 s fade out, then hide. The orb is visible for about 1.7 s; the centred
        // origin keeps the spin in place.
        sequenceAction = Actions.parallel(
            Actions.forever(Actions.rotateBy(180, 1)),
            Actions.sequence(Actions.alpha(0),
            Actions.fadeIn(0.2f, Interpolation.pow2Out),
            Actions.delay(1),
            Actions.fadeOut(0.5f, Interpolation.pow2Out),
            Actions.hide())
        );

        // Clearing first restarts the animation if synthesis runs again before the previous effect
        // ends, so a second spin is not stacked on the first.
        orbImage.clearActions();
        orbImage.addAction(sequenceAction);
    }

    public GemInfo getGem() {
        return gem;
    }

    public void refresh() {
        GameProfile userInfo = ServiceLocator.getInjector().getInstance(GameProfile.class);

        // A gem consumed or removed from the forge would leave a stale reference here. Clearing it
        // keeps the slot, and the panel's result calculation, in step with the profile.
        if (gem != null && userInfo.player.gemForge.getGem(gem.gemId) == null) {
            gem = null;
        }

        if (gem == null) {
            gemIcon.setVisible(false);
        } else {
            // get drawable
            Skin skin = ServiceLocator.getInjector().getInstance(AssetLoader.class).getSkin();

            gemIcon.setVisible(true);
            ItemInfo itemInfo = userInfo.gemNames.get(gem.nameId);
            gemIcon.setDrawable(skin.getDrawable(itemInfo.icon));
        }
    }
}
