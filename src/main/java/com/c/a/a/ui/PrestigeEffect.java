/*
 * Plays a full-screen prestige animation over a dimmed backdrop: the hero's current skeleton idles
 * in the centre while two glows pulse, six sparks burst in turn and a gold flash fills the screen.
 * build creates every actor once, at construction, with alpha zero; play reloads the model and
 * restarts every timeline. When the flash peaks at 3.1 seconds, a PrestigeEndTask clears the glows
 * and sparks, applies the prestige and hides the model. After the flash fades, a PrestigeTipTask
 * shows the success text.
 */
package com.c.a.a.ui;

import com.c.a.a.artifactui.AnimatedActor;
import com.esotericsoftware.spine.AnimationStateData;
import com.c.a.a.assets.AnimationStateHolder;
import com.esotericsoftware.spine.Skeleton;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Array;

import static com.badlogic.gdx.math.MathUtils.random;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class PrestigeEffect extends WidgetGroup {

    com.c.a.a.assets.HudManager screen;
    Image glowLeft;
    Image glowRight;
    Image flash;
    Array<Image> particles = new Array<>();
    /**
     * Set by play; the same flag is also handed to the PrestigeEndTask, which passes it to
     * tryPrestige.
     */
    boolean prestige;
    /**
     * Created in build with no skeleton; play gives it a fresh skeleton on every call and
     * PrestigeEndTask hides it.
     */
    AnimatedActor model;

    public PrestigeEffect(com.c.a.a.assets.HudManager screen) {
        this.screen = screen;
        // The size must be set before build, because every centred position there is computed from
        // getWidth and getHeight.
        setSize(com.privodex.game.core.GameConfig.width, com.privodex.game.core.GameConfig.height);

        build();
    }

    private void build() {
        com.c.a.a.assets.AssetLoader assets = com.framework.core.service.ServiceLocator.get().getInstance(com.c.a.a.assets.AssetLoader.class);
        Skin skin = assets.getSkin();

        Image blackBg = new Image(assets.getBlackTexture());
        // A black image at 0.7 alpha dims whatever lies under the effect while still letting it
        // show through.
        blackBg.getColor().a = 0.7f;
        blackBg.setFillParent(true);
        addActor(blackBg);

        // hero model
        model = new AnimatedActor(assets.batches, null, new AnimationStateHolder());
        addActor(model);

        glowLeft = new Image(skin.getDrawable("fx_promotion02"));
        glowLeft.pack();
        glowLeft.getColor().a = 0;
        glowLeft.setOrigin(glowLeft.getWidth() / 2, glowLeft.getHeight() / 2);

        glowRight = new Image(skin.getDrawable("fx_promotion02"));
        glowRight.pack();
        glowRight.getColor().a = 0;
        glowRight.setOrigin(glowRight.getWidth() / 2, glowRight.getHeight() / 2);
        // Both glows use the same drawable, so the second is turned 60 degrees to keep its shape
        // from lining up with the first.
        glowRight.setRotation(60);

        // (groupSize − glowSize) / 2 centres each glow; with their origins at their own middles,
        // the later scale actions pulse in place.
        glowLeft.setPosition((getWidth() - glowLeft.getWidth()) / 2, (getHeight() - glowLeft.getHeight()) / 2);
        glowRight.setPosition((getWidth() - glowRight.getWidth()) / 2, (getHeight() - glowRight.getHeight()) / 2);

        addActor(glowLeft);
        addActor(glowRight);

        // The first three sparks use fx_promotion04 and the last three fx_promotion03; all start
        // centred, pivot on their middles and are invisible.
        for (int i = 0; i < 6; i++) {
            Image image = new Image(skin.getDrawable(i < 3 ? "fx_promotion04" : "fx_promotion03"));
            image.pack();
            image.setPosition((getWidth() - image.getWidth()) / 2, (getHeight() - image.getHeight()) / 2);
            image.setOrigin(image.getWidth() / 2, image.getHeight() / 2);
            image.getColor().a = 0;
            particles.add(image);
            addActor(image);
        }

        // A 4×4 pixmap filled with one colour becomes a texture that setFillParent stretches over
        // the whole group; the pixmap is disposed once the texture has been built from it.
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
     * Stops and hides the glows and sparks only. The flash's own sequence keeps running, because
     * PrestigeEndTask calls this from inside that sequence and it must still fade out and fire the
     * tip task.
     */
    final void reset() {
        glowLeft.clearActions();
        glowRight.clearActions();
        glowLeft.getColor().a = 0;
        glowRight.getColor().a = 0;

        for (int i = 0; i < particles.size; i++) {
            Image image = particles.get(i);
            image.clearActions();
            image.getColor().a = 0;
        }
    }

    public void play(boolean prestige) {
        this.prestige = prestige;
        com.c.a.a.assets.GameProfile profile = com.framework.core.service.ServiceLocator.get().getInstance(com.c.a.a.assets.GameProfile.class);
        // Finds the level record for the swordman's current level, then the resource record it
        // points to, which gives the skeleton name and its width and height.
        com.game.data.HeroLevelInfo heroLevel = profile.getSwordmanConfig().findById(profile.player.swordman.getLevel());
        com.game.data.ResInfo resInfo = profile.resConfig.get(heroLevel.rid);
        AnimationStateData data = com.framework.core.service.ServiceLocator.get().getInstance(com.c.a.a.assets.SpineCache.class).getActor(resInfo.skeleton);
        model.setModel(new Skeleton(data.getSkeletonData()));
        model.getState().setData(data);
        model.getState().setAnimation(0, "idle", true);
        // Half the resource size as offset, plus a position of (groupSize − size) / 2, centres the
        // model. For example, a resource 200 wide in a group 720 wide sits at x 260.
        model.setOffset(resInfo.width / 2f, resInfo.height / 2f);
        model.setPosition((getWidth() - resInfo.width) / 2, (getHeight() - resInfo.height) / 2);
        model.setVisible(true);

        com.c.a.a.effect.BattleHelper.updateSwordVisibility(model.getModel());


        // The flash alpha and any running glow actions are cleared first, so a replay in
        // mid-animation starts from a blank state.
        flash.getColor().a = 0;
        glowLeft.clearActions();
        glowRight.clearActions();
        // The left glow fades in from 0.5 s to 0.7 s and the right from 0.7 s to 0.9 s. Each then
        // pulses between scale 1.2 and 1 forever, at 0.2 s and 0.16 s per cycle, until reset
        // clears it.
        glowLeft.addAction(sequence(alpha(0), delay(.5f), fadeIn(.2f), forever(sequence(scaleTo(1.2f, 1.2f, .1f, Interpolation.pow2Out), scaleTo(1f, 1f, .1f, Interpolation.pow2Out)))));
        glowRight.addAction(sequence(alpha(0), delay(.7f), fadeIn(.2f), forever(sequence(scaleTo(1.2f, 1.2f, .08f, Interpolation.pow2Out), scaleTo(1f, 1f, .08f, Interpolation.pow2Out)))));
        for (int i = 0; i < particles.size; i++) {
            Image image = particles.get(i);
            image.clearActions();
            image.getColor().a = 0;
            float scale = random(3f, 4f);
            // Spark i waits 1 + 0.2·i seconds (1.0 s to 2.0 s). It then snaps to scale 3 at a
            // random angle and, in parallel for 1 s, fades to a random alpha of 0.5–1, shrinks to
            // 1.4 and spins 180–360 degrees. Next it grows to a random scale of 3–4 over 0.5 s and
            // fades out over 0.5 s. reset at the 3.1 s flash peak cuts off any spark still
            // running.
            image.addAction(sequence(delay(1f + .2f * i), scaleTo(3, 3), rotateTo(random(360)), parallel(alpha(random(.5f, 1f), 0.2f), scaleTo(1.4f, 1.4f, .3f, Interpolation.pow2Out), Actions.rotateBy(random(180, 360), 1)), scaleTo(scale, scale, 0.5f), fadeOut(0.5f)));
        }

        flash.clearActions();
        // The flash waits 2.5 s and fades in over 0.6 s, so it covers the screen at 3.1 s, when
        // the end task runs. It then fades out over 0.4 s, and the tip task runs at 3.5 s.
        flash.addAction(sequence(delay(2.5f), fadeIn(0.6f, Interpolation.pow2In),
                run(new PrestigeEndTask(this, prestige)),
                fadeOut(.4f), run(new PrestigeTipTask(this))));
    }
}
