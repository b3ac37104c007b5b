/*
 * Plays the reincarnation flourish for its view. Two glows pulse and six sparks burst around a
 * point 100 units above the group's centre, then a gold flash covers the screen. The constructor
 * builds every actor invisible, and play restarts the sound and every timeline. At the 3.1 s flash
 * peak, ReincarnationEndTask resets the glows and sparks and performs the reincarnation; once the
 * flash has faded, ReincarnationTipTask shows the tip and closes the view.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Array;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.MusicManager;
import com.privodex.game.core.GameConfig;

import static com.badlogic.gdx.math.MathUtils.random;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

class ReincarnationEffect extends WidgetGroup {

    final ReincarnationView screen;
    Image glowLeft;
    Image glowRight;
    Image flash;
    Array<Image> images = new Array<>();
    /**
     * Lifts the glows and sparks above the centre. It is read only in the constructor, so changing
     * it afterwards moves nothing.
     */
    float offsetY = 100;

    public ReincarnationEffect(ReincarnationView screen) {
        this.screen = screen;

        Skin skin = ServiceLocator.get().getInstance(AssetLoader.class).getSkin();

        // This must come before the placement below, since every centred position is computed from
        // this size.
        setSize(GameConfig.width, GameConfig.height);

        glowLeft = new Image(skin.getDrawable("fx_promotion02"));
        glowLeft.pack();
        glowLeft.getColor().a = 0;
        glowLeft.setOrigin(glowLeft.getWidth() / 2, glowLeft.getHeight() / 2);

        glowRight = new Image(skin.getDrawable("fx_promotion02"));
        glowRight.pack();
        glowRight.getColor().a = 0;
        glowRight.setOrigin(glowRight.getWidth() / 2, glowRight.getHeight() / 2);
        // Both glows share one drawable, so the second is turned 60 degrees to keep the two shapes
        // from lining up.
        glowRight.setRotation(60);

        glowLeft.setPosition((getWidth() - glowLeft.getWidth()) / 2, (getHeight() - glowLeft.getHeight()) / 2 + offsetY);
        glowRight.setPosition((getWidth() - glowRight.getWidth()) / 2, (getHeight() - glowRight.getHeight()) / 2 + offsetY);

        addActor(glowLeft);
        addActor(glowRight);

        for (int i = 0; i < 6; i++) {
            Image image = new Image(skin.getDrawable(i < 3 ? "fx_promotion04" : "fx_promotion03"));
            image.pack();
            // Centred horizontally and offsetY above the vertical centre, with the origin at the
            // image's middle so the later scale and rotate actions pivot in place.
            image.setPosition((getWidth() - image.getWidth()) / 2, (getHeight() - image.getHeight()) / 2 + offsetY);
            image.setOrigin(image.getWidth() / 2, image.getHeight() / 2);
            image.getColor().a = 0;
            images.add(image);
            addActor(image);
        }

        Pixmap pixmap = new Pixmap(4, 4, Pixmap.Format.RGBA4444);
        pixmap.setColor(Color.valueOf("fdcb69"));
        pixmap.fill();
        flash = new Image(new Texture(pixmap));
        pixmap.dispose();
        flash.setFillParent(true);
        flash.getColor().a = 0;
        addActor(flash);
    }

    /**
     * Called by ReincarnationEndTask while the flash covers the screen. The flash is not cleared
     * here, because its sequence must go on to fade out and run the tip task.
     */
    final void reset() {
        glowLeft.clearActions();
        glowRight.clearActions();
        glowLeft.getColor().a = 0;
        glowRight.getColor().a = 0;

        for (int i = 0; i < images.size; i++) {
            Image image = images.get(i);
            image.clearActions();
            image.getColor().a = 0;
        }
    }

    public void play() {
        flash.getColor().a = 0;
        glowLeft.clearActions();
        glowRight.clearActions();
        // Making the group visible here lets an effect that was hidden be replayed.
        setVisible(true);
        ServiceLocator.get().getInstance(MusicManager.class).playSound("sfx_prestige.mp3");
        // The glows use the same timings as the prestige effect: fade in from 0.5 s and 0.7 s,
        // then pulse between scale 1.2 and 1 until reset.
        glowLeft.addAction(sequence(alpha(0), delay(.5f), fadeIn(.2f), forever(sequence(scaleTo(1.2f, 1.2f, .1f, Interpolation.pow2Out), scaleTo(1f, 1f, .1f, Interpolation.pow2Out)))));
        glowRight.addAction(sequence(alpha(0), delay(.7f), fadeIn(.2f), forever(sequence(scaleTo(1.2f, 1.2f, .08f, Interpolation.pow2Out), scaleTo(1f, 1f, .08f, Interpolation.pow2Out)))));
        for (int i = 0; i < images.size; i++) {
            Image image = images.get(i);
            image.clearActions();
            image.getColor().a = 0;
            float scale = random(3f, 4f);
            // Spark i starts at 1 + 0.2·i seconds, with a random angle, peak alpha, spin and final
            // scale on every play.
            image.addAction(sequence(delay(1f + .2f * i), scaleTo(3, 3), rotateTo(random(360)), parallel(alpha(random(.5f, 1f), 0.2f), scaleTo(1.4f, 1.4f, .3f, Interpolation.pow2Out), Actions.rotateBy(random(180, 360), 1)), scaleTo(scale, scale, 0.5f), fadeOut(0.5f)));
        }

        flash.clearActions();
        // The end task runs at full cover (3.1 s), and the tip task after the 0.4 s fade-out (3.5
        // s).
        flash.addAction(sequence(delay(2.5f), fadeIn(0.6f, Interpolation.pow2In),
                run(new ReincarnationEndTask(this)),
                fadeOut(.4f), run(new ReincarnationTipTask(this))));
    }
}
