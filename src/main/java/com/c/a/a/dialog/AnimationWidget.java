/*
 * Builds a Spine character preview for a hero dialog. The constructor looks up the stage entry's
 * resource and skeleton records in the game profile, loads the skeleton scaled to fit a 75 by 65
 * box, and starts a looping idle animation. It wraps the result in an animated actor that is the
 * group's only child. Preferred size is fixed at 75 by 100, and layout pins the actor to the
 * group's origin, so the visible placement comes from the actor's offset.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.esotericsoftware.spine.AnimationStateData;
import com.c.a.a.assets.AnimationStateHolder;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.artifactui.AnimatedActor;
import com.game.data.AtlasInfo;
import com.game.data.ResInfo;
import com.game.data.StageInfo;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;

//角色模型
class AnimationWidget extends WidgetGroup {
    final HeroVestigeDialog owner;
    StageInfo heroData;
    AnimatedActor animActor;
    
    public AnimationWidget(HeroVestigeDialog owner, StageInfo heroData) {
        this.owner = owner;
        this.heroData = heroData;
        GameProfile gameProfile = ServiceLocator.getInjector().getInstance(GameProfile.class);
        AssetLoader assets = ServiceLocator.getInjector().getInstance(AssetLoader.class);
        ResInfo resInfo = gameProfile.resConfig.get(heroData.resId);
        AtlasInfo atlasInfo = gameProfile.skeletonRes.get(resInfo.skeleton);
        TextureAtlas atlas = assets.getAtlas(atlasInfo.atlasPath);
        // The same scale is used both to load the skeleton and to compute the vertical offset
        // below, so the two stay in step with the resource's declared size.
        float scaleOfSkeleton = BattleHelper.fitScale(75.0F, 65.0F, resInfo.width, resInfo.height);
        SkeletonJson skeletonAtlasLoader = new SkeletonJson(atlas);
        skeletonAtlasLoader.setScale(scaleOfSkeleton);
        SkeletonData skeletonData = skeletonAtlasLoader.readSkeletonData(Gdx.files.internal(atlasInfo.skeletonFile));
        AnimationStateData skeletonData2 = new AnimationStateData(skeletonData);
        // Spine crossfades for 0.2 seconds whenever the animation on a track changes.
        skeletonData2.setDefaultMix(0.2F);
        AnimationStateHolder animationState = new AnimationStateHolder(skeletonData2);
        animationState.setAnimation(0, "idle", true);
        float resHeight = resInfo.height * scaleOfSkeleton;
        this.animActor = new AnimatedActor(assets.batches, new Skeleton(skeletonData), animationState);
        this.animActor.getModel().setFlip(true, false);
        // The horizontal offset of 37 is about half the 75 box width. The vertical offset is half
        // the scaled height, e.g. a height of 130 at scale 0.5 gives 32.5.
        this.animActor.setOffset(37.0F, resHeight / 2.0F);
        BattleHelper.setCharacterPose(this.animActor.getModel(), false, false);
        this.addActor(this.animActor);
    }

    @Override
    public float getPrefHeight() {
        return 100.0F;
    }

    @Override
    public float getPrefWidth() {
        return 75.0F;
    }

    @Override
    public void layout() {
        super.layout();
        float wide = this.getWidth();
        float height = this.getHeight();
        this.animActor.setPosition(0F, 0F);
    }

}
