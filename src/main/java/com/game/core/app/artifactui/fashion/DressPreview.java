/*
 * Shows a looping idle Spine animation of the player's character under a localized heading. The
 * skeleton comes from the worn dress when player.dressId is non-zero, and otherwise from the hero
 * config for the player's hero level. refresh works this out again, while showItem previews any
 * dress without changing the profile. Each skeleton is built once per name and then reused from
 * skeletonCache, but every switch makes a new AnimationStateHolder, so the animation state always
 * starts fresh.
 */
package com.game.core.app.artifactui.fashion;

import com.esotericsoftware.spine.AnimationStateData;
import com.c.a.a.assets.AnimationStateHolder;
import com.esotericsoftware.spine.Skeleton;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.ObjectMap;
import com.c.a.a.artifactui.AnimatedActor;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.SpineCache;
import com.game.data.GemInfo;
import com.game.data.ResInfo;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;

/**
 * 预览角色
 */
public class DressPreview extends Table {

    public DressPreview(FashionPanel panel) {
        this.panel = panel;
        buildLayout();
    }

    /**
     * Builds a Skeleton from the SpineCache data for this name the first time it is asked for and
     * stores it. Later calls with the same name return that same Skeleton, so whatever was set on
     * it stays when the preview switches back to that name.
     */
    private Skeleton getCachedSkeleton(String name) {
        Skeleton skeleton = skeletonCache.get(name);
        if (skeleton == null) {
            SpineCache spines = ServiceLocator.current().getInstance(SpineCache.class);
            AnimationStateData skeletonData = spines.getActor(name);
            skeleton = new Skeleton(skeletonData.getSkeletonData());
            skeletonCache.put(name, skeleton);
        }
        return skeleton;
    }

    private void buildLayout() {
        AssetLoader assetLoader = ServiceLocator.current().getInstance(AssetLoader.class);
        Skin skin = assetLoader.getSkin();
        this.setBackground(skin.getDrawable("dress_preview_bg"));

        Table upper = new Table();
        upper.defaults().space(6);
        upper.add(new Image(skin.getDrawable("pleft")));
        Label label = new Label(BattleHelper.getLocalizedText("tip_fashion_preview"),
                assetLoader.getMediumLabelStyle());
        upper.add(label);
        label.setFontScale(0.8f);
        upper.add(new Image(skin.getDrawable("pright")));
        this.add(upper).expandX().center().padTop(20);
        this.row();

        SpineCache spineCache = ServiceLocator.current().getInstance(SpineCache.class);
        GameProfile profile = ServiceLocator.current().getInstance(GameProfile.class);
        int resId;
        // A dressId of 0 means no dress is worn, so the base look for the current hero level is
        // used; refresh makes the same choice.
        if (profile.player.dressId != 0) {
            GemInfo info = profile.dresses.get(profile.player.dressId);
            resId = info.resId;
        }
        else {
            resId = profile.heroConfig.get(profile.player.getHeroLevel()).resId;
        }
        // Both branches give a resource id, and resConfig maps it to the skeleton name used below.
        ResInfo resInfo = profile.resConfig.get(resId);

        // The Skeleton comes from the cache, while the state is built from the SpineCache
        // animation data for the same name.
        animView = new AnimatedActor(assetLoader.batches,
                getCachedSkeleton(resInfo.skeleton),
                new AnimationStateHolder(spineCache.getActor(resInfo.skeleton)));
        // Track 0, set to loop.
        animView.getState().setAnimation(0, "idle", true);
        animView.setOffset(49, 66);

        this.add(animView).size(120, 133).center().padTop(35);
        this.row();
        // An empty expandY row takes the rest of the height and pushes the heading and animation
        // to the top.
        this.add().expandY();
        BattleHelper.refreshCharacterPose(animView.getModel());
    }

    /**
     * Makes the same choice as buildLayout, but replaces the model and state on the existing actor
     * instead of making a new one.
     */
    public void refresh() {
        SpineCache spineCache = ServiceLocator.current().getInstance(SpineCache.class);
        GameProfile profile = ServiceLocator.current().getInstance(GameProfile.class);
        int resId;
        if (profile.player.dressId != 0) {
            GemInfo info = profile.dresses.get(profile.player.dressId);
            resId = info.resId;
        }
        else {
            resId = profile.heroConfig.get(profile.player.getHeroLevel()).resId;
        }

        ResInfo resInfo = profile.resConfig.get(resId);
        // The model and state are replaced together so the state always matches the skeleton
        // shown.
        animView.setModel(getCachedSkeleton(resInfo.skeleton));
        animView.setState(new AnimationStateHolder(spineCache.getActor(resInfo.skeleton)));
        animView.getState().setAnimation(0, "idle", true);
        BattleHelper.refreshCharacterPose(animView.getModel());
    }

    /**
     * Previews only the skeleton of item. profile.player.dressId is left as it is, so a later
     * refresh goes back to what is actually worn.
     */
    public void showItem(GemInfo item) {
        GameProfile profile = ServiceLocator.current().getInstance(GameProfile.class);
        ResInfo resInfo = profile.resConfig.get(item.resId);
        SpineCache cache = ServiceLocator.current().getInstance(SpineCache.class);
        AnimationStateData skeletonData = cache.getActor(resInfo.skeleton);

        // 更新展示效果
        animView.setModel(getCachedSkeleton(resInfo.skeleton));
        animView.setState(new AnimationStateHolder(skeletonData));
        animView.getState().setAnimation(0, "idle", true);
        BattleHelper.refreshCharacterPose(animView.getModel());
    }

    public void clearPreview() {

    }

    /**
     * Keyed by skeleton name. Nothing here removes entries, so it keeps one Skeleton for each
     * distinct name shown.
     */
    ObjectMap<String, Skeleton> skeletonCache = new ObjectMap<>();
    AnimatedActor animView;
    FashionPanel panel;
}
