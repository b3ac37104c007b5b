/*
 * Builds one 75 by 100 cell for the golden vestige grid: a looping idle Spine animation of the pet
 * at slotIndex, with a chest image drawn over it. The constructor resolves the pet's level 50
 * entry to a resource record and loads that skeleton scaled to fit. layout pins the chest to the
 * top centre and the animation to the origin. GoldenVestigeDialog.refreshSlots calls setOpen to
 * swap the chest picture.
 */
package com.c.a.a.dialog;

import com.esotericsoftware.spine.AnimationStateData;
import com.c.a.a.assets.AnimationStateHolder;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Scaling;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.artifactui.AnimatedActor;
import com.game.data.AtlasInfo;
import com.game.data.HeroConfig;
import com.game.data.ResInfo;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.effect.BattleHelper;

class ChestSlotWidget extends WidgetGroup {
	Image chestImage;
	/**
	 * Serves as the index into profile.pets and as the key into the owner's itemIconMap.
	 */
	int slotIndex;
	AnimatedActor animActor;
	
	final GoldenVestigeDialog owner;
	
	public ChestSlotWidget(GoldenVestigeDialog owner, int slotIndex) {
		this.owner = owner;
		this.slotIndex = slotIndex;
		
		GameProfile profile = ServiceLocator.instance().getInstance(GameProfile.class);
		AssetLoader assets = ServiceLocator.instance().getInstance(AssetLoader.class);
		chestImage = new Image(owner.skin.getDrawable("boss_chest_normal"), Scaling.fit);
		chestImage.setSize(40, 44);
		
		HeroConfig hero = profile.pets.get(slotIndex);
		ResInfo resInfo = profile.resConfig.get(hero.levels.get(50).rangeDamage); // read through level 50 resources
		AtlasInfo spineInfo = profile.skeletonRes.get(resInfo.skeleton);
		TextureAtlas skeletonAtlas = assets.getAtlas(spineInfo.atlasPath);
		
		// Scale for a 75 by 65 box, applied to the skeleton loader and reused for the offset
		// below.
		float scale = BattleHelper.fitScale(75, 65, resInfo.width, resInfo.height);
		SkeletonJson spLoader = new SkeletonJson(skeletonAtlas);
		spLoader.setScale(scale);
		SkeletonData skeletonData = spLoader.readSkeletonData(Gdx.files.internal(spineInfo.skeletonFile));
		AnimationStateData skeletonData2 = new AnimationStateData(skeletonData);
		skeletonData2.setDefaultMix(0.2f);
		AnimationStateHolder model = new AnimationStateHolder(skeletonData2);
		model.setAnimation(0, "idle", true);
		
		final float sourceHeight = resInfo.height;
		final float targetHeight = sourceHeight * scale;
		
		animActor = new AnimatedActor(assets.batches, new Skeleton(skeletonData), model);
		animActor.getModel().setFlip(true, false);
		// x 37 is about half the 75 wide cell. y is half the scaled height: a 130 tall source at
		// scale 0.5 gives 65, so the offset is 32.5.
		animActor.setOffset(37, targetHeight / 2f);
		
		BattleHelper.setExclusiveVisibility(animActor.getModel(), true);
		
		// Children draw in the order added, so the chest sits over the animation.
		addActor(animActor);
		addActor(chestImage);
	}
	
	public void setOpen(boolean open) {
		chestImage.setDrawable(owner.skin.getDrawable(open ? "magic_box_open" : "magic_box_normal"));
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
		
		// At the preferred 75 by 100 size, the 40 by 44 chest lands at x 17.5, y 56, flush with
		// the top edge.
		chestImage.setPosition((w - chestImage.getWidth()) / 2f, h - chestImage.getHeight());
		animActor.setPosition(0, 0);
	}
}
