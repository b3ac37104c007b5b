/*
 * Builds one 75 by 100 cell that pairs a pet's badge icon with its looping idle Spine animation,
 * both chosen by slotIndex. The icon name comes from the PetSkill in profile.badges. The skeleton
 * comes from the pet's level 50 resource, scaled for a 75 by 75 box. layout pins the icon to the
 * top centre over the animation at the origin, and setActive dims the icon when the slot is
 * inactive.
 */
package com.c.a.a.dialog;

import com.esotericsoftware.spine.AnimationStateData;
import com.c.a.a.assets.AnimationStateHolder;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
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
import com.privodex.game.widget.ScaledImage;

class HeroSlotWidget extends WidgetGroup {
	ScaledImage icon;
	int slotIndex;
	AnimatedActor animActor;
	
	final ForeignVestigeDialog owner;
	
	public HeroSlotWidget(ForeignVestigeDialog owner, int slotIndex) {
		this.owner = owner;
		this.slotIndex = slotIndex;
		
		GameProfile profile = ServiceLocator.instance().getInstance(GameProfile.class);
		AssetLoader assets = ServiceLocator.instance().getInstance(AssetLoader.class);
		// badges must hold a PetSkill at slotIndex, and its icon string is used directly as a skin
		// drawable name.
		PetSkill skill = profile.badges.get(slotIndex);
		icon = new ScaledImage(owner.skin.getDrawable(skill.icon), Scaling.fit);
		icon.setSize(40, 40);
		
		HeroConfig hero = profile.pets.get(slotIndex);
		ResInfo resInfo = profile.resConfig.get(hero.levels.get(50).rangeDamage); // read through level 50 resources
		AtlasInfo spineInfo = profile.skeletonRes.get(resInfo.skeleton);
		TextureAtlas skeletonAtlas = assets.getAtlas(spineInfo.atlasPath);
		
		float scale = BattleHelper.fitScale(75, 75, resInfo.width, resInfo.height);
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
		// x 37 centres the skeleton in the 75 wide cell. y is half the scaled height, so a 150
		// tall source at scale 0.5 gives 37.5.
		animActor.setOffset(37, targetHeight / 2f);
		
		BattleHelper.setExclusiveVisibility(animActor.getModel(), true);
		
		addActor(animActor);
		// Added last so the icon draws over the animation.
		addActor(icon);
	}
	
	public void setActive(boolean active) {
		icon.setDimmed(!active);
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
		
		// At the preferred size, the 40 by 40 icon lands at x 17.5, y 60.
		icon.setPosition((w - icon.getWidth()) / 2f, h - icon.getHeight());
		animActor.setPosition(0, 0);
	}
}
