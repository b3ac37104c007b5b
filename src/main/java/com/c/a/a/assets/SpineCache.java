package com.c.a.a.assets;

import com.a.f;
import com.a.n;
import com.game.defense.core.component.ActorComponent;
import com.game.defense.core.component.AnimationComponent;
import com.game.data.AtlasInfo;
import com.c.a.a.effect.BattleHelper;
import com.game.network.SkillEventListener;
import com.b.a.ao;
import com.b.a.ap;
import com.b.a.as;
import com.b.a.y;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.ObjectMap;
import com.framework.core.service.ServiceLocator;

import javax.inject.Singleton;

/**
 * 保存骨骼的gpu资源与模型数据
 */
@Singleton
public class SpineCache {

    /**
     * Keyed by skeleton name: atlas loaders, shared y templates, and skeleton data parsed with
     * sal.a(1f). This class only ever adds entries, never removes them.
     */
    ObjectMap<String, ap> atlasCache = new ObjectMap<>();
    ObjectMap<String, y> animationCache = new ObjectMap<>();

    ObjectMap<String, as> dataCache = new ObjectMap<>();

    SkillEventListener skeletonBatch;

    /**
     * The listener needs the controller's container. If the container is still null here,
     * initSkeletonBatch creates the listener later.
     */
    public SpineCache(){
        GameController gc = ServiceLocator.getInjector().getInstance(GameController.class);
        if(gc.container != null){
            skeletonBatch = new SkillEventListener(gc.container);
        }
    }

    /**
     * 创建骨骼模板
     */
    public y getActor(String skeletonName){
        // The template is cached per name and always parsed with sal.a(1f), matching the shared
        // dataCache path in updateSkeleton.
        y data = animationCache.get(skeletonName);
        if(data == null){
            GameProfile profile = ServiceLocator.getInjector().getInstance(GameProfile.class);
            AtlasInfo ai = profile.skeletonRes.get(skeletonName);
            ap sal = atlasCache.get(skeletonName);
            if(sal == null){
                AssetLoader assetLoader = ServiceLocator.getInjector().getInstance(AssetLoader.class);
                TextureAtlas textureAtlas = assetLoader.getAtlas(ai.atlasPath);
                sal = new ap(textureAtlas);
                atlasCache.put(skeletonName, sal);
            }
            // The cached loader is shared with createActor and updateSkeleton, which pass other
            // values, so it is set again before every parse.
            sal.a(1f);
            as skeletonData = sal.a(Gdx.files.internal(ai.skeletonFile));
            data = new y(skeletonData);
            data.a(0.2f);
            animationCache.put(skeletonName, data);
        }
        return data;
    }

    /**
     * Builds a new, uncached y on every call using timeScale. Only the atlas loader is reused.
     */
    public y createActor(String skeletonName, float timeScale) {
        GameProfile profile = ServiceLocator.getInjector().getInstance(GameProfile.class);
        AtlasInfo ai = profile.skeletonRes.get(skeletonName);
        ap sal = atlasCache.get(skeletonName);
        if(sal == null){
            AssetLoader assetLoader = ServiceLocator.getInjector().getInstance(AssetLoader.class);
            TextureAtlas textureAtlas = assetLoader.getAtlas(ai.atlasPath);
            sal = new ap(textureAtlas);
            atlasCache.put(skeletonName, sal);
        }
        sal.a(timeScale);
        as skeletonData = sal.a(Gdx.files.internal(ai.skeletonFile));
        y data = new y(skeletonData);
        data.a(0.2f);
        return data;
    }

    /**
     * Fallback for when the container was null at construction. Does nothing once the listener
     * exists.
     */
    public void initSkeletonBatch() {
        GameController gc = ServiceLocator.getInjector().getInstance(GameController.class);
        if(skeletonBatch == null){
            skeletonBatch = new SkillEventListener(gc.container);
        }
    }

    public void updateSkeleton(n engine, f entity) {
        AnimationComponent animComp = ResourceRegistry.dropGroup.get(entity);
        animComp.skeleton.setOwner(entity);

        // Data is loaded only on the first call for a component. Later calls just re-register the
        // listener and restart the animation.
        if(animComp.skeletonData == null) {
            GameProfile profile = ServiceLocator.getInjector().getInstance(GameProfile.class);
            AtlasInfo ai = profile.skeletonRes.get(animComp.skeletonName);
            if(ai == null) {
                System.err.println("can not find skeleton:" + animComp.skeletonName);
                return;
            }

            // Time scales within 0.05 of 1, such as 0.96 or 1.04, share the cached data. Any other
            // value gets its own parse.
            if(Math.abs(animComp.timeScale - 1f) < 0.05f){
                as skeletonData = dataCache.get(animComp.skeletonName);
                if(skeletonData == null){
                    ap sal = atlasCache.get(animComp.skeletonName);
                    if(sal == null){
                        AssetLoader assetLoader = ServiceLocator.getInjector().getInstance(AssetLoader.class);
                        TextureAtlas textureAtlas = assetLoader.getAtlas(ai.atlasPath);
                        sal = new ap(textureAtlas);
                        atlasCache.put(animComp.skeletonName, sal);
                    }
                    sal.a(1f);
                    skeletonData = sal.a(Gdx.files.internal(ai.skeletonFile));
                    dataCache.put(animComp.skeletonName, skeletonData);
                }

                y data = animationCache.get(animComp.skeletonName);
                if(data == null){
                    data = new y(skeletonData);
                    data.a(0.2f);
                    animationCache.put(animComp.skeletonName, data);
                }

                // Each component gets its own ao over the shared data, so flipX stays per entity.
                animComp.skeletonData = new ao(skeletonData);
                animComp.skeletonData.a(animComp.flipX);

                animComp.skeleton.setSkeletonData(data);
            } else{

                ap sal = atlasCache.get(animComp.skeletonName);
                if(sal == null){
                    AssetLoader assetLoader = ServiceLocator.getInjector().getInstance(AssetLoader.class);
                    TextureAtlas textureAtlas = assetLoader.getAtlas(ai.atlasPath);
                    sal = new ap(textureAtlas);
                    atlasCache.put(animComp.skeletonName, sal);
                }
                sal.a(animComp.timeScale);

                as skeletonData = sal.a(Gdx.files.internal(ai.skeletonFile));
                y data = new y(skeletonData);
                data.a(0.2f);

                animComp.skeletonData = new ao(skeletonData);
                animComp.skeletonData.a(animComp.flipX);

                animComp.skeleton.setSkeletonData(data);
            }

        }

        // Removing first keeps repeated updates from adding the same listener again.
        if(animComp.flipY){
            animComp.skeleton.removeListener(skeletonBatch);
            animComp.skeleton.addListener(skeletonBatch);
        }

        animComp.setAnimation(0,animComp.animationName,true);
    }

    public void changeSkeleton(n engine, f entity, String skeletonName) {
        AnimationComponent animComp = ResourceRegistry.dropGroup.get(entity);
        // An unchanged name returns early, so the running animation is not restarted.
        if(animComp.skeletonName.equals(skeletonName)){
            return;
        }
        animComp.skeletonName = skeletonName;
        GameProfile profile = ServiceLocator.getInjector().getInstance(GameProfile.class);
        AtlasInfo ai = profile.skeletonRes.get(skeletonName);
        if(ai == null) {
            System.err.println("can not find skeleton:" + animComp.skeletonName);
           return;
        }

        y data = this.getActor(skeletonName);

        animComp.skeletonData = new ao(data.a());
        animComp.skeletonData.a(animComp.flipX);

        // Cached state from the old skeleton is cleared before the new data is attached.
        animComp.clearCache();

        animComp.skeleton.setSkeletonData(data);

        animComp.setAnimation(0,animComp.animationName,true);
        // 修改exclusive
        ActorComponent ac = ResourceRegistry.bulletGroup.find(entity);
        // Exclusive parts are shown only when the monster action delay is above 120.
        if(ac != null && ac.hasMonsterAction()){
            BattleHelper.setExclusiveVisibility(animComp.skeletonData, ac.monsterAction.delay > 120);
        }
    }
}
