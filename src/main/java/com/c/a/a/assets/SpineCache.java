/*
 * Loads and caches Spine skeleton data by skeleton name, using the atlas path and skeleton file
 * listed in GameProfile.skeletonRes. Three maps share the work: atlasCache keeps one SkeletonJson
 * loader per name, dataCache keeps parsed data at scale 1, and animationCache keeps
 * AnimationStateData with a 0.2 s default mix. updateSkeleton fills in an entity's
 * AnimationComponent on first use, changeSkeleton switches it to another name, and
 * loadSkeletonData builds fresh scaled data on each call. skeletonBatch is created in the
 * constructor when the GameController has a container, and otherwise by initSkeletonBatch.
 */
package com.c.a.a.assets;

import com.artemis.Entity;
import com.ecs.Engine;
import com.game.defense.core.component.ActorComponent;
import com.game.defense.core.component.AnimationComponent;
import com.game.data.AtlasInfo;
import com.c.a.a.effect.BattleHelper;
import com.game.network.SkillEventListener;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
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
     * One loader per skeleton name. Its scale can change, so every method here sets it again
     * before parsing.
     */
    ObjectMap<String, SkeletonJson> atlasCache = new ObjectMap<>();
    /**
     * Holds only data parsed at scale 1, keyed by skeleton name.
     */
    ObjectMap<String, AnimationStateData> animationCache = new ObjectMap<>();

    /**
     * Only updateSkeleton fills and reads this map. getActor parses its own copy without touching
     * it.
     */
    ObjectMap<String, SkeletonData> dataCache = new ObjectMap<>();

    /**
     * Added as a listener to looping skeletons. It stays null if no container existed at
     * construction and initSkeletonBatch has not been called.
     */
    SkillEventListener skeletonBatch;

    public SpineCache(){
        GameController gc = ServiceLocator.getInjector().getInstance(GameController.class);
        if(gc.container != null){
            skeletonBatch = new SkillEventListener(gc.container);
        }
    }

    /**
     * 创建骨骼模板
     */
    public AnimationStateData getActor(String skeletonName){
        // The result is cached by name, so the file is parsed once and later calls return the same
        // instance.
        AnimationStateData data = animationCache.get(skeletonName);
        if(data == null){
            GameProfile profile = ServiceLocator.getInjector().getInstance(GameProfile.class);
            AtlasInfo ai = profile.skeletonRes.get(skeletonName);
            SkeletonJson sal = atlasCache.get(skeletonName);
            if(sal == null){
                AssetLoader assetLoader = ServiceLocator.getInjector().getInstance(AssetLoader.class);
                TextureAtlas textureAtlas = assetLoader.getAtlas(ai.atlasPath);
                sal = new SkeletonJson(textureAtlas);
                atlasCache.put(skeletonName, sal);
            }
            // The cached loader is shared with loadSkeletonData and updateSkeleton, which pass other
            // values, so it is set again before every parse.
            sal.setScale(1f);
            SkeletonData skeletonData = sal.readSkeletonData(Gdx.files.internal(ai.skeletonFile));
            data = new AnimationStateData(skeletonData);
            // A 0.2 default mix cross-fades any two animations over 0.2 seconds unless a specific
            // mix is set.
            data.setDefaultMix(0.2f);
            animationCache.put(skeletonName, data);
        }
        return data;
    }

    /**
     * Builds a new, uncached AnimationStateData on every call using timeScale. Only the atlas loader is reused.
     */
    public AnimationStateData loadSkeletonData(String skeletonName, float timeScale) {
        GameProfile profile = ServiceLocator.getInjector().getInstance(GameProfile.class);
        AtlasInfo ai = profile.skeletonRes.get(skeletonName);
        SkeletonJson sal = atlasCache.get(skeletonName);
        if(sal == null){
            AssetLoader assetLoader = ServiceLocator.getInjector().getInstance(AssetLoader.class);
            TextureAtlas textureAtlas = assetLoader.getAtlas(ai.atlasPath);
            sal = new SkeletonJson(textureAtlas);
            atlasCache.put(skeletonName, sal);
        }
        // timeScale is used as the loader's scale, so 0.5 halves bone positions and attachment
        // sizes.
        sal.setScale(timeScale);
        SkeletonData skeletonData = sal.readSkeletonData(Gdx.files.internal(ai.skeletonFile));
        AnimationStateData data = new AnimationStateData(skeletonData);
        data.setDefaultMix(0.2f);
        return data;
    }

    public void initSkeletonBatch() {
        GameController gc = ServiceLocator.getInjector().getInstance(GameController.class);
        // The listener is created only when the constructor could not create it, so repeated calls
        // keep the first instance.
        if(skeletonBatch == null){
            skeletonBatch = new SkillEventListener(gc.container);
        }
    }

    public void updateSkeleton(Engine engine, Entity entity) {
        AnimationComponent animComp = ResourceRegistry.dropGroup.get(entity);
        // The entity is set on the skeleton every time, even when no skeleton data needs building.
        animComp.skeleton.setEntity(entity);

        // Skeleton data is built only once per component. Later calls only re-register the
        // listener and restart the animation.
        if(animComp.skeletonData == null) {
            GameProfile profile = ServiceLocator.getInjector().getInstance(GameProfile.class);
            AtlasInfo ai = profile.skeletonRes.get(animComp.skeletonName);
            if(ai == null) {
                System.err.println("can not find skeleton:" + animComp.skeletonName);
                return;
            }

            // Scales within 0.05 of 1, such as 0.96 or 1.04, share the cached data. Any other
            // value gets its own parse.
            if(Math.abs(animComp.scale - 1f) < 0.05f){
                // The shared scale-1 data comes from dataCache and is parsed on first use with the
                // loader scale reset to 1.
                SkeletonData skeletonData = dataCache.get(animComp.skeletonName);
                if(skeletonData == null){
                    SkeletonJson sal = atlasCache.get(animComp.skeletonName);
                    if(sal == null){
                        AssetLoader assetLoader = ServiceLocator.getInjector().getInstance(AssetLoader.class);
                        TextureAtlas textureAtlas = assetLoader.getAtlas(ai.atlasPath);
                        sal = new SkeletonJson(textureAtlas);
                        atlasCache.put(animComp.skeletonName, sal);
                    }
                    sal.setScale(1f);
                    skeletonData = sal.readSkeletonData(Gdx.files.internal(ai.skeletonFile));
                    dataCache.put(animComp.skeletonName, skeletonData);
                }

                // Whichever of this method and getActor first fills animationCache for a name
                // supplies the instance that both use afterwards.
                AnimationStateData data = animationCache.get(animComp.skeletonName);
                if(data == null){
                    data = new AnimationStateData(skeletonData);
                    data.setDefaultMix(0.2f);
                    animationCache.put(animComp.skeletonName, data);
                }

                // Each entity gets its own Skeleton over the shared data, so its pose and flip
                // stay separate from other entities.
                animComp.skeletonData = new Skeleton(skeletonData);
                animComp.skeletonData.setFlipX(animComp.flipX);

                animComp.skeleton.setData(data);
            } else{

                // Scales outside the shared range parse the file again on every call and cache
                // only the loader. For example, scale 1.2 gives a skeleton 20% larger.
                SkeletonJson sal = atlasCache.get(animComp.skeletonName);
                if(sal == null){
                    AssetLoader assetLoader = ServiceLocator.getInjector().getInstance(AssetLoader.class);
                    TextureAtlas textureAtlas = assetLoader.getAtlas(ai.atlasPath);
                    sal = new SkeletonJson(textureAtlas);
                    atlasCache.put(animComp.skeletonName, sal);
                }
                sal.setScale(animComp.scale);

                SkeletonData skeletonData = sal.readSkeletonData(Gdx.files.internal(ai.skeletonFile));
                AnimationStateData data = new AnimationStateData(skeletonData);
                data.setDefaultMix(0.2f);

                animComp.skeletonData = new Skeleton(skeletonData);
                animComp.skeletonData.setFlipX(animComp.flipX);

                animComp.skeleton.setData(data);
            }

        }

        // Removing before adding stops the listener from being registered twice when this runs
        // again for the same entity.
        if(animComp.loop){
            animComp.skeleton.removeListener(skeletonBatch);
            animComp.skeleton.addListener(skeletonBatch);
        }

        // The component's stored animation name is started looping on track 0.
        animComp.setAnimation(0,animComp.animationName,true);
    }

    public void changeSkeleton(Engine engine, Entity entity, String skeletonName) {
        AnimationComponent animComp = ResourceRegistry.dropGroup.get(entity);
        // The same name returns early and leaves the component untouched.
        if(animComp.skeletonName.equals(skeletonName)){
            return;
        }
        GameProfile profile = ServiceLocator.getInjector().getInstance(GameProfile.class);
        AtlasInfo ai = profile.skeletonRes.get(skeletonName);
        // An unknown name logs and returns before any field of the component changes.
        if(ai == null) {
            System.err.println("can not find skeleton:" + skeletonName);
           return;
        }
        animComp.skeletonName = skeletonName;

        // This goes through getActor, so the new skeleton uses the cached scale-1 data whatever
        // the component's scale.
        AnimationStateData data = this.getActor(skeletonName);

        animComp.skeletonData = new Skeleton(data.getSkeletonData());
        animComp.skeletonData.setFlipX(animComp.flipX);

        animComp.clearCache();

        animComp.skeleton.setData(data);

        animComp.setAnimation(0,animComp.animationName,true);
        // 修改exclusive
        ActorComponent ac = ResourceRegistry.bulletGroup.getSafe(entity);
        // Exclusive visibility is on only for monster actions above level 120. Level 121 gives
        // true, and 120 gives false.
        if(ac != null && ac.hasMonsterAction()){
            BattleHelper.setExclusiveVisibility(animComp.skeletonData, ac.monsterAction.level > 120);
        }
    }
}
