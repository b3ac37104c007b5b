/*
 * One badge slot in the vestige dialog. It shows the badge icon for its stage id above an idle,
 * horizontally flipped Spine skeleton of the matching pet. Asset lookups chain from the stage id
 * through the profile's pet config to a resource and skeleton entry, and the atlas and skeleton
 * file come from there. VestigeDialog creates slots during buildUi and later calls setLocked from
 * refreshCards. The slot reports a fixed 75 by 100 preferred size to its grid.
 */
package com.c.a.a.dialog;

import com.c.a.a.artifactui.AnimatedActor;
import com.esotericsoftware.spine.AnimationStateData;
import com.c.a.a.assets.AnimationStateHolder;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Scaling;

class VestigeSlot extends WidgetGroup {

	int stageId;
	
	com.privodex.game.widget.ScaledImage icon;
	
	AnimatedActor spine;
	
	final VestigeDialog dialog;
	
	public VestigeSlot(VestigeDialog vestigeDialog, int stageId2) {
		dialog = vestigeDialog;
		stageId = stageId2;
		
		com.c.a.a.assets.GameProfile data = com.framework.core.service.ServiceLocator.get().getInstance(com.c.a.a.assets.GameProfile.class);
		com.c.a.a.assets.AssetLoader assets = com.framework.core.service.ServiceLocator.get().getInstance(com.c.a.a.assets.AssetLoader.class);
		
		// The same stage id keys both the badges map and the pets map, so both must hold an entry
		// for it.
		PetSkill s = data.badges.get(stageId);
		
		icon = new com.privodex.game.widget.ScaledImage(vestigeDialog.skin.getDrawable(s.icon), Scaling.fit);
		icon.setSize(30, 30);
		
		com.game.data.HeroConfig config = data.pets.get(stageId);
		// The pet config's level-50 entry supplies the rangeDamage value used as the resource key.
		com.game.data.ResInfo conf = data.resConfig.get(config.levels.get(50).rangeDamage);
		com.game.data.AtlasInfo atlasConf = data.skeletonRes.get(conf.skeleton);
		
		TextureAtlas atlas = assets.getAtlas(atlasConf.atlasPath);
		// The skeleton is scaled to fit a 75 by 65 box using the resource's own width and height.
		float scale = com.c.a.a.effect.BattleHelper.fitScale(75, 65, conf.width, conf.height);
		
		SkeletonJson loader = new SkeletonJson(atlas);
		loader.setScale(scale);
		
		SkeletonData skeletonData = loader.readSkeletonData(Gdx.files.internal(atlasConf.skeletonFile));
		
		AnimationStateData skeletonModel = new AnimationStateData(skeletonData);
		skeletonModel.setDefaultMix(0.2f);
		
		AnimationStateHolder state = new AnimationStateHolder( skeletonModel );
		// Track 0 loops the idle animation; other animations are blended over 0.2 seconds by the
		// default mix.
		state.setAnimation(0, "idle", true);
		
		float h = conf.height * scale;
		
		spine = new AnimatedActor(
				assets.batches,
				new Skeleton( skeletonData ),
				state);
		
		spine.getModel().setFlip(true, false );
		// The x offset of 37 is half the 75-pixel slot width, rounded down; the y offset is half
		// the scaled height.
		spine.setOffset(37, h / 2);
		
		com.c.a.a.effect.BattleHelper.setExclusiveVisibility(spine.getModel(), true);
		
		addActor(spine);
		addActor(icon);
	}	

	/**
	 * Locking only disables the icon; the skeleton keeps animating.
	 */
	public void setLocked(boolean locked) {
		icon.setEnabled(!locked);
	}

	@Override
	public float getPrefHeight() {
		return 100;
	}

	@Override
	public float getPrefWidth() {
		return 75;
	}

	@Override
	public void layout() {
		super.layout();
		float w = getWidth();
		float h = getHeight();
		
		// The 30 by 30 icon is centred at the top edge, and the skeleton actor stays at the slot
		// origin.
		icon.setPosition((w - icon.getWidth()) / 2, h - icon.getHeight());
		spine.setPosition(0, 0);
	}
}
