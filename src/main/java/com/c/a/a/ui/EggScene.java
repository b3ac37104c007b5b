/*
 * Shows an egg hatching over a dimmed screen. The constructor stacks the layers: a backdrop, a
 * spinning glow, an egg image, a crack animation laid over the egg, and a hidden creature actor.
 * showEgg resets the timers, swaps in the egg's drawable and builds the creature's skeleton from
 * the hero config. act then rocks the egg, repeats the cracking sound and, after three seconds,
 * replaces the egg with the creature. Taps go to EggTapListener, which calls fadeOutAndRemove;
 * after the fade, EggFinishAction removes the scene.
 */
package com.c.a.a.ui;

import com.esotericsoftware.spine.AnimationStateData;
import com.c.a.a.assets.AnimationStateHolder;
import com.esotericsoftware.spine.Skeleton;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.AnimationCache;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.HudManager;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.SpineCache;
import com.game.data.HeroConfig;
import com.game.data.ResInfo;
import com.privodex.game.core.GameConfig;
import com.c.a.a.artifactui.AnimatedActor;
import com.privodex.game.widget.AnimationDrawable;
import com.privodex.game.widget.ImageWidget;
import com.privodex.game.widget.Marker;

public class EggScene extends WidgetGroup implements Marker {
    HeroConfig eggData;
    Image eggImage;
    Table eggHolder;
    AnimatedActor crackImage;
    Image glowImage;
    AnimatedActor dragonActor;
    /**
     * Seconds since showEgg; the hatch happens at 3 and EggTapListener allows closing after 4.
     */
    float elapsed;
    float wobbleTime;
    float crackTimer;
    /**
     * Set while the fade-out runs so that repeated taps start only one fade; EggFinishAction
     * clears it.
     */
    boolean finishing;
    ClickListener tapListener = new EggTapListener(this);
    HudManager screen;

    public EggScene(HudManager p_screen) {
        screen = p_screen;
        setSize(GameConfig.screenWidth, GameConfig.screenHeight);
        buildLayout();
    }

    private void buildLayout() {
        AssetLoader am = ServiceLocator.container().getInstance(AssetLoader.class);
        Skin skin = am.getSkin();
        AnimationCache am2 = ServiceLocator.container().getInstance(AnimationCache.class);
        GameProfile gd = ServiceLocator.container().getInstance(GameProfile.class);
        float width = getWidth();
        float height = getHeight();
        Image black = new Image(am.getBlackTexture());
        // An 80% opaque backdrop that also catches taps anywhere outside the egg.
        black.getColor().a = 0.8F;
        black.setFillParent(true);
        black.addListener(tapListener);
        addActor(black);
        glowImage = new Image(am.getTexture("textures/light_bg.png"));
        glowImage.pack();
        // With its origin at the centre, the scale-in and endless spin set in showEgg turn the
        // glow about its middle.
        glowImage.setOrigin(glowImage.getWidth() / 2.0F, glowImage.getHeight() / 2.0F);
        glowImage.addListener(tapListener);
        glowImage.setPosition((width - glowImage.getWidth()) / 2.0F, (height - glowImage.getHeight()) / 2.0F);
        glowImage.addListener(tapListener);
        addActor(glowImage);
        // A widget with no drawable covering the glow's bounds, so taps in that area reach the
        // listener.
        ImageWidget touchArea = new ImageWidget();
        touchArea.setSize(glowImage.getWidth(), glowImage.getHeight());
        touchArea.setPosition(glowImage.getX(), glowImage.getY());
        touchArea.addListener(tapListener);
        addActor(touchArea);
        eggImage = new Image(skin.getDrawable("egg_billy"), Scaling.fit);
        eggImage.setSize(256.0F, 256.0F);
        eggImage.addListener(tapListener);
        // A bottom-centre origin makes the wobble rock the egg on its base.
        eggImage.setOrigin(eggImage.getWidth() / 2.0F, 0.0F);
        eggImage.setPosition((width - eggImage.getWidth()) / 2.0F, (height - eggImage.getHeight()) / 2.0F + 20.0F);
        addActor(eggImage);
        eggHolder = new Table();
        AnimationDrawable drawable = new AnimationDrawable(am2.createAnimation(gd.spriteRes.get("egg_crack")));
        eggHolder.add(crackImage = new AnimatedActor(drawable, Scaling.fit)).size(256.0F);
        eggHolder.setSize(256.0F, 256.0F);
        // A Table only applies rotation with transform on, so this is needed for the crack overlay
        // to rock with the egg.
        eggHolder.setTransform(true);
        eggHolder.setOrigin(eggHolder.getWidth() / 2.0F, 0.0F);
        eggHolder.addListener(tapListener);
        // Placed exactly over the egg so the crack animation lines up with it as both rotate.
        eggHolder.setPosition(eggImage.getX(), eggImage.getY());
        addActor(eggHolder);
        AnimationStateData redFire = ServiceLocator.container().getInstance(SpineCache.class).getActor("red_fire_dragon");
        dragonActor = new AnimatedActor(am.batches, new Skeleton(redFire.getSkeletonData()), new AnimationStateHolder(redFire));
        // Kept hidden until act swaps it in; showEgg replaces its skeleton and animation state.
        dragonActor.setVisible(false);
        dragonActor.setSize(256.0F, 256.0F);
        dragonActor.setPosition((width - dragonActor.getWidth()) / 2.0F, (height - dragonActor.getHeight()) / 2.0F + 50.0F);
        addActor(dragonActor);
    }

    public void fadeOutAndRemove() {
        if (!finishing) {
            finishing = true;
            clearActions();
            // Clearing actions first drops any earlier fade, then the group fades over half a
            // second before EggFinishAction runs.
            addAction(Actions.sequence(Actions.fadeOut(0.5F, Interpolation.pow2In), Actions.run(new EggFinishAction(this))));
        }
    }

    public void showEgg(HeroConfig eggData) {
        wobbleTime = 0.0F;
        elapsed = 0.0F;
        crackTimer = 0.0F;
        this.eggData = eggData;
        Skin skins = ServiceLocator.container().getInstance(AssetLoader.class).getSkin();
        // Restores full opacity after an earlier fade-out left the group transparent.
        getColor().a = 1.0F;
        eggImage.setDrawable(skins.getDrawable(eggData.egg));
        eggImage.setRotation(0.0F);
        eggImage.setVisible(true);
        eggHolder.setRotation(0.0F);
        eggHolder.setVisible(true);
        crackImage.getAnimation().restart();
        glowImage.clearActions();
        glowImage.addAction(Actions.sequence(Actions.scaleTo(0.0F, 0.0F), Actions.scaleTo(1.0F, 1.0F, 0.5F, Interpolation.swing), Actions.forever(Actions.rotateBy(-60.0F, 1.0F))));
        // The skeleton name comes from the resource entry keyed by the first level's rangeDamage
        // value.
        ResInfo res = ServiceLocator.container().getInstance(GameProfile.class).resConfig.get(eggData.levels.get(0).rangeDamage);
        AnimationStateData skeleton = ServiceLocator.container().getInstance(SpineCache.class).getActor(res.skeleton);
        AnimationStateHolder dragonHolder = new AnimationStateHolder(skeleton);
        dragonHolder.setAnimation(0, "move", true);
        Skeleton skel = new Skeleton(skeleton.getSkeletonData());
        skel.getRootBone().setScale(2.0F);
        dragonActor.setState(dragonHolder);
        dragonActor.setModel(skel);
        // 128 is half of the 256-unit actor size.
        dragonActor.setOffset(128.0F, 128.0F);
        // Reset to hidden so act reveals the creature again three seconds after this call.
        dragonActor.setVisible(false);
        ServiceLocator.container().getInstance(MusicManager.class).playSound("sfx_egg_cracking.mp3");
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        elapsed += delta;
        wobbleTime += 4.0F * delta;
        crackTimer += delta;
        // wobbleTime grows at 4 per second alongside elapsed, so the angle is 10 * sin((3pi + 4) *
        // t). It swings within plus or minus 10 degrees with a period of about 0.47 seconds,
        // starting at 0 when t is 0.
        float rotation = 10.0F * MathUtils.sin(3.1415927F * elapsed * 3.0F + wobbleTime);
        eggImage.setRotation(rotation);
        eggHolder.setRotation(rotation);
        // After three seconds the egg is replaced by the hatched creature
        if (elapsed > 3.0F) {
            // Visibility doubles as a done flag, so the swap and its sound happen once per
            // showEgg.
            if (!dragonActor.isVisible()) {
                dragonActor.setVisible(true);
                eggImage.setVisible(false);
                eggHolder.setVisible(false);
                ServiceLocator.container().getInstance(MusicManager.class).playSound("sfx_egg_incubate.mp3");
            }
        } else if (crackTimer > 1.0F) {
            crackTimer = 0.0F;
            ServiceLocator.container().getInstance(MusicManager.class).playSound("sfx_egg_cracking.mp3");
        }
    }
}
