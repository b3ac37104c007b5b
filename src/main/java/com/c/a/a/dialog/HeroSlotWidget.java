package com.c.a.a.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Scaling;
import com.framework.core.service.ServiceLocator;
import com.game.client.app.actor.SkeletonActor;
import com.game.data.AtlasInfo;
import com.game.data.HeroConfig;
import com.game.data.ResInfo;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.game.client.app.util.GameHelper;
import com.privodex.game.actor.ScaledImage;

/**
 * Slot for the pet at slotIndex: a badge icon above an idle skeleton animation, with a fixed
 * preferred size of 75 wide by 100 high.
 */
class HeroSlotWidget extends WidgetGroup {
	ScaledImage icon;
	int slotIndex;
	SkeletonActor animActor;
	
	final VestigeDialog2 owner;
	
	public HeroSlotWidget(VestigeDialog2 owner, int slotIndex) {
		this.owner = owner;
		this.slotIndex = slotIndex;
		
		GameProfile profile = ServiceLocator.instance().getInstance(GameProfile.class);
		AssetLoader assets = ServiceLocator.instance().getInstance(AssetLoader.class);
		// slotIndex is used as the key into both profile.badges and profile.pets, so both must
		// hold an entry for it.
		PetSkill skill = profile.badges.get(slotIndex);
		icon = new ScaledImage(owner.skin.getDrawable(skill.icon), Scaling.fit);
		icon.setSize(40, 40);
		
		// The hero must define level 50, because its resource entry supplies the skeleton and the
		// source size used below.
		HeroConfig hero = profile.pets.get(slotIndex);
		ResInfo resInfo = profile.resConfig.get(hero.levels.get(50).resourceId); // read through level 50 resources
		AtlasInfo spineInfo = profile.skeletonRes.get(resInfo.skeleton);
		TextureAtlas skeletonAtlas = assets.getAtlas(spineInfo.atlasPath);
		
		// This scale comes from a 75x75 box and the resource size. targetHeight below reuses it,
		// so the anchor offset follows the scaled height.
		float scale = GameHelper.fitScale(75, 75, resInfo.width, resInfo.height);
		com.b.a.ap spLoader = new com.b.a.ap(skeletonAtlas);
		spLoader.a(scale);
		com.b.a.as skeletonData = spLoader.a(Gdx.files.internal(spineInfo.skeletonFile));
		com.b.a.y skeletonData2 = new com.b.a.y(skeletonData);
		skeletonData2.a(0.2f);
		com.b.a.s model = new com.b.a.s(skeletonData2);
		model.a(0, "idle", true);
		
		final float sourceHeight = resInfo.height;
		final float targetHeight = sourceHeight * scale;
		
		animActor = new SkeletonActor(assets.batches, new com.b.a.ao(skeletonData), model);
		animActor.getModel().a(true, false);
		// x 37 is about half of the 75 preferred width. y is half the scaled height, e.g. height
		// 150 at scale 0.5 gives 37.5.
		animActor.setOffset(37, targetHeight / 2f);
		
		GameHelper.setExclusiveVisibility(animActor.getModel(), true);
		
		addActor(animActor);
		// Added after the animation so the icon draws on top of it.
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
		
		// The icon is centred horizontally and pinned to the top edge. The animation stays at the
		// origin, and its offset does the centring.
		icon.setPosition((w - icon.getWidth()) / 2f, h - icon.getHeight());
		animActor.setPosition(0, 0);
	}
}
