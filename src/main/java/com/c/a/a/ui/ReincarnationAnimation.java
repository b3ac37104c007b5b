/*
 * Plays a full-screen reincarnation effect over a dimmed backdrop: the current hero in the middle,
 * two pulsing glows, six spinning sparks and a flash on top, drawn in the order buildUi adds them.
 * buildUi creates every actor once and hides it with zero alpha; play loads the hero model and
 * schedules all the timelines. The flash timeline drives the rest: at its peak it runs
 * ReincarnationFinishTask, which calls reset and performs the reincarnation, and after the flash
 * fades it runs ReincarnationSuccessTask. reset and the phoenix and screen fields are
 * package-visible so those tasks can reach them.
 */
package com.c.a.a.ui;

import com.esotericsoftware.spine.AnimationStateData;
import com.c.a.a.assets.AnimationStateHolder;
import com.esotericsoftware.spine.Skeleton;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Array;
import com.game.data.PetLevel;
import com.game.data.ResInfo;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.HudManager;
import com.c.a.a.assets.SpineCache;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.artifactui.AnimatedActor;
import com.privodex.game.core.GameConfig;
import com.framework.core.service.ServiceLocator;

public class ReincarnationAnimation extends WidgetGroup {
    Image glowA;
    Image glowB;
    Image flash;
    AnimatedActor phoenix;
    /**
     * Filled by buildUi with six images; indexes 0–2 use one drawable and 3–5 another, and the
     * index also sets each spark's start delay in play.
     */
    Array<Image> sparks;
    HudManager screen;

    public ReincarnationAnimation(HudManager screen) {
        this.sparks = new Array();
        this.screen = screen;
        this.setSize(GameConfig.width, GameConfig.height);
        this.buildUi();
    }

    private void buildUi() {
        AssetLoader assets = ServiceLocator.injector().getInstance(AssetLoader.class);
        Skin skin = assets.getSkin();
        Image overlay = new Image(assets.getBlackTexture());
        // The backdrop stays at 70% black and is never animated, so it dims the screen the whole
        // time this group is shown.
        overlay.getColor().a = 0.7F;
        overlay.setFillParent(true);
        this.addActor(overlay);
        // Created without a model; play supplies the skeleton and animation data on each run.
        this.phoenix = new AnimatedActor(assets.batches, null, new AnimationStateHolder());
        this.addActor(this.phoenix);
        this.glowA = new Image(skin.getDrawable("fx_promotion02"));
        this.glowA.pack();
        this.glowA.getColor().a = 0.0F;
        this.glowA.setOrigin(this.glowA.getWidth() / 2.0F, this.glowA.getHeight() / 2.0F);
        this.glowB = new Image(skin.getDrawable("fx_promotion02"));
        this.glowB.pack();
        this.glowB.getColor().a = 0.0F;
        this.glowB.setOrigin(this.glowB.getWidth() / 2.0F, this.glowB.getHeight() / 2.0F);
        this.glowB.setRotation(60.0F);
        this.glowA.setPosition((this.getWidth() - this.glowA.getWidth()) / 2.0F, (this.getHeight() - this.glowA.getHeight()) / 2.0F);
        this.glowB.setPosition((this.getWidth() - this.glowB.getWidth()) / 2.0F, (this.getHeight() - this.glowB.getHeight()) / 2.0F);
        this.addActor(this.glowA);
        this.addActor(this.glowB);

        for(int i = 0; i < 6; ++i) {
            Image image = new Image(skin.getDrawable(i < 3 ? "fx_promotion04" : "fx_promotion03"));
            image.pack();
            image.setPosition((this.getWidth() - image.getWidth()) / 2.0F, (this.getHeight() - image.getHeight()) / 2.0F);
            image.setOrigin(image.getWidth() / 2.0F, image.getHeight() / 2.0F);
            image.getColor().a = 0.0F;
            this.sparks.add(image);
            this.addActor(image);
        }

        // A 4×4 single-color pixmap is enough because the flash image is stretched to fill the
        // parent; Texture(Pixmap) uploads the pixels when built, so the pixmap is no longer
        // needed.
        Pixmap pixmap = new Pixmap(4, 4, Pixmap.Format.RGBA4444);
        pixmap.setColor(Color.valueOf("fdcb69"));
        pixmap.fill();
        this.flash = new Image(new Texture(pixmap));
        pixmap.dispose();
        this.flash.setFillParent(true);
        this.flash.getColor().a = 0.0F;
        this.addActor(this.flash);
    }

    /**
     * Stops the glows and sparks and hides them; the flash and the hero actor are left as they
     * are.
     */
    final void reset() {
        this.glowA.clearActions();
        this.glowB.clearActions();
        this.glowA.getColor().a = 0.0F;
        this.glowB.getColor().a = 0.0F;

        for(int i = 0; i < this.sparks.size; ++i) {
            Image image = this.sparks.get(i);
            image.clearActions();
            image.getColor().a = 0.0F;
        }

    }

    public void play() {
        GameProfile profile = ServiceLocator.injector().getInstance(GameProfile.class);
        // The hero model comes from the config entry for the player's current hero level, then
        // from the resource entry that config names.
        PetLevel petLevel = profile.heroConfig.get(profile.player.getHeroLevel());
        ResInfo heroRes = profile.resConfig.get(petLevel.resId);
        AnimationStateData mainData = ServiceLocator.injector().getInstance(SpineCache.class).getActor(heroRes.skeleton);
        this.phoenix.setModel(new Skeleton(mainData.getSkeletonData()));
        this.phoenix.getState().setData(mainData);
        this.phoenix.getState().setAnimation(0, "idle", true);
        // Centers the hero: a 200×300 resource in a 1280-wide group gives x = 540, with the offset
        // at half the resource size.
        this.phoenix.setOffset(heroRes.width / 2.0F, heroRes.height / 2.0F);
        this.phoenix.setPosition((this.getWidth() - heroRes.width) / 2.0F, (this.getHeight() - heroRes.height) / 2.0F);
        this.phoenix.setVisible(true);
        BattleHelper.playSkillEffect(this.phoenix.getModel(), profile.player.getOutfit(), profile.player.getEquipment());
        this.flash.getColor().a = 0.0F;
        this.glowA.clearActions();
        this.glowB.clearActions();
        // glowA appears at 0.5 s over 0.2 s, then pulses 1.0→1.2→1.0 forever every 0.2 s; glowB
        // does the same from 0.7 s with a 0.16 s pulse, so the two drift out of step.
        this.glowA.addAction(Actions.sequence(Actions.alpha(0.0F), Actions.delay(0.5F), Actions.fadeIn(0.2F), Actions.forever(Actions.sequence(Actions.scaleTo(1.2F, 1.2F, 0.1F, Interpolation.pow2Out), Actions.scaleTo(1.0F, 1.0F, 0.1F, Interpolation.pow2Out)))));
        this.glowB.addAction(Actions.sequence(Actions.alpha(0.0F), Actions.delay(0.7F), Actions.fadeIn(0.2F), Actions.forever(Actions.sequence(Actions.scaleTo(1.2F, 1.2F, 0.08F, Interpolation.pow2Out), Actions.scaleTo(1.0F, 1.0F, 0.08F, Interpolation.pow2Out)))));

        for(int i = 0; i < this.sparks.size; ++i) {
            Image image = this.sparks.get(i);
            image.clearActions();
            image.getColor().a = 0.0F;
            // Picked once per spark so its final grow step has a fixed target between 3 and 4.
            float range = MathUtils.random(3.0F, 4.0F);
            // Spark i starts at 1.0 + 0.2·i s (1.0 s to 2.0 s for six), snaps to scale 3 at a
            // random angle, then shrinks to 1.4 while fading to a random alpha and spinning
            // 180–360° over 1 s, then grows and fades out over 0.5 s each.
            image.addAction(Actions.sequence(Actions.delay(i * 0.2F + 1.0F), Actions.scaleTo(3.0F, 3.0F), Actions.rotateTo(MathUtils.random(360)), Actions.parallel(Actions.alpha(MathUtils.random(0.5F, 1.0F), 0.2F), Actions.scaleTo(1.4F, 1.4F, 0.3F, Interpolation.pow2Out), Actions.rotateBy(MathUtils.random(180, 360), 1.0F)), Actions.scaleTo(range, range, 0.5F), Actions.fadeOut(0.5F)));
        }

        this.flash.clearActions();
        // The flash fades in from 2.5 s to 3.1 s, runs the finish task while the screen is
        // covered, fades out by 3.5 s and then runs the success task; the reset at 3.1 s stops any
        // spark steps still running.
        this.flash.addAction(Actions.sequence(Actions.delay(2.5F), Actions.fadeIn(0.6F, Interpolation.pow2In), Actions.run(new ReincarnationFinishTask(this)), Actions.fadeOut(0.4F), Actions.run(new ReincarnationSuccessTask(this))));
    }
}
