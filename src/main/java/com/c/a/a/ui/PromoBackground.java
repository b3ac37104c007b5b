/*
 * A full-screen promotion effect drawn over a 70% black mask. play loads the skeleton for the
 * hero's current level and starts a timed run of pulsing glows, spinning sparks and a full-screen
 * flash. At the flash's peak, PromoHideRunnable clears the effects, applies the prestige and hides
 * the skeleton. After the flash fades, PromoFinishRunnable hides the status layer and resumes the
 * game. The glows, sparks and flash start at alpha 0, so nothing shows until play runs.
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
import com.framework.core.service.ServiceLocator;
import com.privodex.game.core.GameConfig;
import com.c.a.a.artifactui.AnimatedActor;
import com.game.data.PetLevel;
import com.game.data.ResInfo;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.HudManager;
import com.c.a.a.assets.SpineCache;

public class PromoBackground extends WidgetGroup {

	HudManager screen;
	Image glowA, glowB, flash;
	/**
	 * The skeleton actor has no model until play sets one.
	 */
	AnimatedActor skeleton;
	Array<Image> sparks = new Array<>();
	
	public PromoBackground(HudManager screen) {
		this.screen = screen;
		this.setSize(GameConfig.width, GameConfig.height);
		this.buildLayout();
	}

	private void buildLayout() {
		AssetLoader as = ServiceLocator.get().getInstance(AssetLoader.class);
		Skin skin = as.getSkin();

		Image mask = new Image(as.getBlackTexture());
		mask.getColor().a = 0.7f;
		mask.setFillParent(true);
		this.addActor(mask);

		skeleton = new AnimatedActor(as.batches, null, new AnimationStateHolder());
		this.addActor(skeleton);

		// flare back
		glowA = new Image(skin.getDrawable("fx_promotion02"));
		glowA.pack();
		glowA.getColor().a = 0f;
		// Centered origins let the glows scale and rotate about their middle. glowB's 60-degree
		// turn keeps the two copies of the same image from lining up exactly.
		glowA.setOrigin(glowA.getWidth() / 2f, glowA.getHeight() / 2f);
		glowB = new Image(skin.getDrawable("fx_promotion02"));
		glowB.pack();
		glowB.getColor().a = 0f;
		glowB.setOrigin(glowB.getWidth() / 2f, glowB.getHeight() / 2f);
		glowB.setRotation(60);
		
		glowA.setPosition((this.getWidth()-glowA.getWidth())/2, (this.getHeight()-glowA.getHeight())/2);
		glowB.setPosition((this.getWidth()-glowB.getWidth())/2, (this.getHeight()-glowB.getHeight())/2);
		
		this.addActor(glowA);
		this.addActor(glowB);
		// spark
		for (int k = 0; k < 6; k++) {
			// Sparks 0 to 2 use fx_promotion04 and sparks 3 to 5 use fx_promotion03, all stacked
			// at the centre of the group.
			Image spark = new Image(skin.getDrawable(k < 3 ? "fx_promotion04" : "fx_promotion03"));
			spark.pack();
			spark.setPosition((this.getWidth()-spark.getWidth())/2, (this.getHeight()-spark.getHeight())/2);
			spark.setOrigin(spark.getWidth()/2, spark.getHeight()/2);
			spark.getColor().a = 0f;
			sparks.add(spark);
			this.addActor(spark);
		}
		
		//flash
		Pixmap pixmap = new Pixmap(4, 4, Pixmap.Format.RGBA4444);
		pixmap.setColor(Color.valueOf("fdcb69"));
		pixmap.fill();
		// A 4x4 one-colour pixmap stretched to fill the group is enough for a flat flash. The
		// pixmap is disposed once the Texture has been built from it.
		flash = new Image(new Texture(pixmap));
		pixmap.dispose();
		flash.setFillParent(true);
		flash.getColor().a = 0f;
		this.addActor(flash);
	}

	/**
	 * Stops and hides the glows and sparks but leaves the flash's actions alone. This method runs
	 * from inside the flash sequence, and the fade-out and PromoFinishRunnable that follow in that
	 * sequence still need to run.
	 */
	final void resetEffects() {
		this.glowA.clearActions();
		this.glowB.clearActions();
		this.glowA.getColor().a = 0f;
		this.glowB.getColor().a = 0f;
		for (int k=0; k<sparks.size; k++) {
			Image spark = sparks.get(k);
			spark.clearActions();
			spark.getColor().a=0;
		}
	}
	
	public void play() {
		GameProfile gp = ServiceLocator.get().getInstance(GameProfile.class);
		// The hero level picks a hero config entry. Its resId gives the resource info that
		// supplies the skeleton name and the size used for centering.
		PetLevel hero = gp.heroConfig.get(gp.player.getHeroLevel());
		ResInfo hono = gp.resConfig.get(hero.resId);
		AnimationStateData sd = ServiceLocator.get().getInstance(SpineCache.class).getActor(hono.skeleton);
		skeleton.setModel(new Skeleton(sd.getSkeletonData()));
		skeleton.getState().setData(sd);
		skeleton.getState().setAnimation(0, "idle", true);
		// The offset and position both use the resource's width and height, which centers the
		// skeleton in the group.
		skeleton.setOffset(hono.width / 2f, hono.height / 2f);
		skeleton.setPosition((this.getWidth()-hono.width)/2, (this.getHeight()-hono.height)/2);
		skeleton.setVisible(true);
		
		this.flash.getColor().a = 0f;
		glowA.clearActions();
		glowB.clearActions();
		// glowA waits 0.5s, fades in over 0.2s, then pulses to 1.2 and back every 0.2s until
		// cleared. glowB does the same from 0.7s with a faster 0.16s pulse.
		glowA.addAction(Actions.sequence(Actions.alpha(0f), Actions.delay(0.5f), Actions.fadeIn(0.2f),
				Actions.forever(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.1f, Interpolation.pow2Out),
						Actions.scaleTo(1.0f, 1.0f, 0.1f, Interpolation.pow2Out)))));
		glowB.addAction(Actions.sequence(Actions.alpha(0f), Actions.delay(0.7f), Actions.fadeIn(0.2f),
				Actions.forever(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.08f, Interpolation.pow2Out),
						Actions.scaleTo(1.0f, 1.0f, 0.08f, Interpolation.pow2Out)))));
		for (int k=0; k<sparks.size; k++) {
			Image spark = sparks.get(k);
			spark.clearActions();
			spark.getColor().a=0;
			float to = MathUtils.random(3f, 4f);
			// Spark k starts at 1 + 0.2k seconds, so spark 0 starts at 1.0s and spark 5 at 2.0s.
			// Each spark snaps to scale 3, then shrinks to 1.4 while fading in and spinning for
			// 1s. It then grows to a random 3 to 4 over 0.5s and fades out over 0.5s. Spark 0 ends
			// at 3.0s; later sparks are still running at the 3.1s flash peak, where resetEffects
			// cuts them off.
			spark.addAction(Actions.sequence(
					Actions.delay(1f+0.2f*k), 
					Actions.scaleTo(3f, 3f),
					Actions.rotateTo(MathUtils.random(360)),
					Actions.parallel(
							Actions.alpha(MathUtils.random(0.5f, 1f), 0.2f),
							Actions.scaleTo(1.4f, 1.4f, 0.3f, Interpolation.pow2Out),
							Actions.rotateBy(MathUtils.random(180, 360), 1f)
							),
					Actions.scaleTo(to, to, 0.5f),
					Actions.fadeOut(0.5f)
					));
		}
		
		this.flash.clearActions();
		// The flash is fully opaque at 3.1s (2.5 + 0.6), and PromoHideRunnable runs at that point.
		// The flash is gone at 3.5s, and then PromoFinishRunnable runs.
		this.flash.addAction(Actions.sequence(
				Actions.delay(2.5f),
				Actions.fadeIn(0.6f, Interpolation.pow2In),
				Actions.run(new PromoHideRunnable(this)),
				Actions.fadeOut(0.4f),
				Actions.run(new PromoFinishRunnable(this))
				));
	}
}
