/*
 * Builds libGDX animations from sprite definitions and keeps them in a name-keyed cache, so repeat
 * requests reuse one instance. getAnimation and applySprite both go through createAnimation, which
 * finds atlas regions through the injected AssetLoader. applySprite then either sets a static
 * region on the entity's sprite component or attaches the animation to a ComponentRandom.
 */
package com.c.a.a.assets;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.framework.core.service.ServiceLocator;
import com.ecs.Engine;
import com.artemis.Entity;
import com.privodex.game.data.AnimationDef;
import com.privodex.game.motion.ComponentRandom;
import com.privodex.game.motion.ComponentSprite;

import javax.inject.Singleton;

@Singleton
public class AnimationCache {
	ObjectMap<String, Animation<TextureRegion>> animations;
	GameProfile dataRegistry;

	public AnimationCache() {
		this.animations = new ObjectMap<>();
		this.dataRegistry = ServiceLocator.getInjector().getInstance(GameProfile.class);
	}

	public Animation<TextureRegion> createAnimation(AnimationDef ad) {
		// The lookup key is animationName when it is set, otherwise spriteName.
		Animation<TextureRegion> a = animations.get(ad.animationName != null ? ad.animationName : ad.spriteName);
		if (a == null) {
			AssetLoader assets = ServiceLocator.getInjector().getInstance(AssetLoader.class);
			Array<AtlasRegion> frames = assets.getAtlas(ad.resource).findRegions(ad.spriteName);
			// When the atlas has no region with that name, nothing is cached and null is returned.
			if (frames != null && frames.size > 0) {
				if (frames.size > 1) {
					a = new Animation<>(ad.frameDuration, frames, ad.playMode);
				} else {
					TextureRegion rt = new TextureRegion((frames.first()));
					// For example, a 256x128 region with cols 4 and rows 2 splits into 64x64
					// tiles, which are copied row by row into 8 frames.
					if (ad.rows * ad.cols > 1) {
						// a single region is cut into a rows x cols sheet of frames
						TextureRegion[][] frames2 = rt.split(rt.getRegionWidth() / ad.cols,
								rt.getRegionHeight() / ad.rows);
						TextureRegion baseRegion = frames2[0][0];
						TextureRegion[] aRegs = new TextureRegion[ad.cols * ad.rows];
						int c = 0;
						for (int j = 0; j < ad.rows; j++) {
							for (int k = 0; k < ad.cols; k++) {
								aRegs[c++] = frames2[j][k];
							}
						}
						a = new Animation<>(ad.frameDuration, aRegs);
						a.setPlayMode(ad.playMode);
					} else {
						a = new Animation<>(ad.frameDuration, rt);
						a.setPlayMode(ad.playMode);
					}
				}
				// The entry is stored under spriteName, not under the lookup key.
				animations.put(ad.spriteName, a);
			}
		}
		return a;
	}

	public Animation<TextureRegion> getAnimation(String name) {
		Animation<TextureRegion> ag = this.animations.get(name);
		// On a cache miss, the animation is built from the definition registered under the same
		// name.
		return ag != null ? ag : createAnimation(this.dataRegistry.spriteRes.get(name));
	}

	public void applySprite(Engine aEngine, Entity en) {
		ComponentSprite s = ResourceRegistry.items.get(en);
		AnimationDef ad = this.dataRegistry.spriteRes.get(s.name);
		if (ad != null) {
			// A definition without an animationName is static, so only the single region named
			// after the sprite is applied.
			if (ad.animationName == null) {
				AssetLoader assets = ServiceLocator.getInjector().getInstance(AssetLoader.class);
				AtlasRegion ar = assets.getAtlas(ad.resource).findRegion(s.name);
				if (ar != null) {
					s.sprite.setRegion(ar);
				} else {
					System.err.println("s.name=" + s.name + " could not found.");
				}
			} else {
				ComponentRandom rm = ResourceRegistry.randoms.getSafe(en);
				// A ComponentRandom is created only when the entity has none, and changedInWorld
				// lets the world pick up the new component.
				if (rm == null) {
					rm = aEngine.createComponent(ComponentRandom.class);
					en.addComponent(rm).changedInWorld();
				}
				rm.animation = createAnimation(ad);
			}

		} else {
			System.err.println("res notfound name=" + s.name);

		}
	}
}
