/*
 * Draws the travel scene: two spinning universes joined by a drag line, with the hero and current
 * pet animated on whichever universe matches where the player is. The constructor builds
 * everything from the profile, and refresh brings it back in line. refresh reloads a Spine
 * skeleton only when the hero's resource id or the pet level's resource changes. It then moves
 * both actors onto the left universe, or mirrored onto the right one when inForeignLand is set.
 * layout sizes and centers the pieces from the panel's own width and height.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.esotericsoftware.spine.AnimationStateData;
import com.c.a.a.assets.AnimationStateHolder;
import com.esotericsoftware.spine.Skeleton;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.artifactui.AnimatedActor;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.SpineCache;
import com.game.data.HeroConfig;
import com.game.data.HeroLevel;
import com.game.data.PetLevel;
import com.game.data.ResInfo;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.security.UiUtils;

class TravelTimeTopPanel extends WidgetGroup {
   final TravelTimeDialog dialog;
   /**
    * Resource id of the hero skeleton now loaded; refresh compares against it to skip a reload.
    */
   int currentTravelId;
   /**
    * Resource id of the pet skeleton now loaded; it starts at 0, so the first refresh loads the
    * pet unless that id is 0.
    */
   int shownTarget;
   ClickListener clickListener = new TravelTimePanelClickListener(this);
   AnimatedActor heroAnim;
   AnimatedActor petAnim;
   RotatingUniverseWidget leftUniverse;
   RotatingUniverseWidget rightUniverse;
   Image dragLine;

   public TravelTimeTopPanel(TravelTimeDialog dialog) {
      this.dialog = dialog;
      AssetLoader assetLoader = ServiceLocator.get().getInstance(AssetLoader.class);
      TextureAtlas atlas = assetLoader.getAtlas("pack/stuff.atlas");
      NinePatch patch1 = atlas.createPatch("travetime_top_bg");
      GameProfile profileData = ServiceLocator.get().getInstance(GameProfile.class);
      PetLevel heroLevel = profileData.heroConfig.get(profileData.player.getHeroLevel());
      Image bg = new Image(new NinePatchDrawable(patch1));
      bg.setFillParent(true);
      bg.setTouchable(Touchable.disabled);
      this.addActor(bg);
      int resId;
      // A nonzero dressId takes the dress's resource over the hero level's.
      if (profileData.player.dressId != 0) {
         resId = profileData.dresses.get(profileData.player.dressId).resId;
      } else {
         resId = heroLevel.resId;
      }

      this.currentTravelId = resId;
      ResInfo resInfo = profileData.resConfig.get(resId);
      AnimationStateData heroData = ServiceLocator.get().getInstance(SpineCache.class).getActor(resInfo.skeleton);
      this.heroAnim = new AnimatedActor(assetLoader.batches, new Skeleton(heroData.getSkeletonData()), new AnimationStateHolder(heroData));
      this.heroAnim.getState().setAnimation(0, "move", true).setTimeScale(1.0F);
      // Halved on the root bone; refresh applies the same scale after a reload.
      this.heroAnim.getModel().getRootBone().setScale(0.5F);
      BattleHelper.setCharacterPose(this.heroAnim.getModel(), profileData.player.isCourageWandShown(), profileData.player.hasCourageWand());
      // Built from the hero skeleton data with an empty state; refresh replaces both with the
      // pet's skeleton and state at scale 0.4.
      this.petAnim = new AnimatedActor(assetLoader.batches, new Skeleton(heroData.getSkeletonData()), new AnimationStateHolder());
      this.petAnim.getModel().getRootBone().setScale(0.3F);
      this.leftUniverse = new RotatingUniverseWidget(dialog, new TextureRegionDrawable(atlas.findRegion("universe1")), false);
      this.rightUniverse = new RotatingUniverseWidget(dialog, new TextureRegionDrawable(atlas.findRegion("universe2")), true);
      this.dragLine = new Image(dialog.skin.newDrawable("drag_line"));
      // Both universes are 155 square, and layout and the actor positions read this size.
      this.leftUniverse.setSize(155.0F, 155.0F);
      this.rightUniverse.setSize(155.0F, 155.0F);
      this.addActor(this.dragLine);
      this.addActor(this.leftUniverse);
      this.addActor(this.rightUniverse);
      // Example: at 155 wide, the hero sits at (62, 139.5) and the pet at (93, 139.5) inside the
      // universe.
      this.heroAnim.setPosition(this.leftUniverse.getWidth() * 0.4F, this.leftUniverse.getHeight() * 0.9F);
      this.petAnim.setPosition(this.leftUniverse.getWidth() * 0.6F, this.leftUniverse.getHeight() * 0.9F);
      this.leftUniverse.addActor(this.heroAnim);
      this.leftUniverse.addActor(this.petAnim);
      UiUtils.prepareGroup(this.leftUniverse);
      UiUtils.prepareGroup(this.rightUniverse);
      BattleHelper.addClickListener(this.leftUniverse);
      BattleHelper.addClickListener(this.rightUniverse);
      this.leftUniverse.addListener(this.clickListener);
      this.rightUniverse.addListener(this.clickListener);
   }

   public void refresh() {
      GameProfile profileData = ServiceLocator.get().getInstance(GameProfile.class);
      PetLevel heroLevel = profileData.heroConfig.get(profileData.player.getHeroLevel());
      int resId;
      if (profileData.player.dressId != 0) {
         resId = profileData.dresses.get(profileData.player.dressId).resId;
      } else {
         resId = heroLevel.resId;
      }

      if (resId != this.currentTravelId) {
         this.currentTravelId = resId;
         ResInfo resInfo = profileData.resConfig.get(resId);
         AnimationStateData heroData = ServiceLocator.get().getInstance(SpineCache.class).getActor(resInfo.skeleton);
         this.heroAnim.setModel(new Skeleton(heroData.getSkeletonData()));
         this.heroAnim.getModel().getRootBone().setScale(0.5F);
         this.heroAnim.setState(new AnimationStateHolder(heroData));
         this.heroAnim.getState().setAnimation(0, "move", true).setTimeScale(1.0F);
      }

      HeroConfig heroConfig = profileData.pets.get(profileData.player.flameModel.currentId);
      HeroLevel currentLevel = heroConfig.getCurrentLevel();
      // A pet with no current level falls back to its first level's resource.
      if (currentLevel == null) {
         currentLevel = heroConfig.levels.get(0);
      }

      if (currentLevel.rangeDamage != this.shownTarget) {
         ResInfo resInfo = profileData.resConfig.get(currentLevel.rangeDamage);
         this.shownTarget = currentLevel.rangeDamage;
         AnimationStateData heroData = ServiceLocator.get().getInstance(SpineCache.class).getActor(resInfo.skeleton);
         this.petAnim.setModel(new Skeleton(heroData.getSkeletonData()));
         this.petAnim.getModel().getRootBone().setScale(0.4F);
         this.petAnim.setState(new AnimationStateHolder(heroData));
         this.petAnim.getState().setAnimation(0, "move", true).setTimeScale(1.0F);
      }

      // Both actors are detached here and re-added below to the universe that matches the player's
      // location.
      this.heroAnim.remove();
      this.petAnim.remove();
      if (profileData.player.inForeignLand) {
         // Positions use the left universe's size, which equals the right's, so the actors sit at
         // the same spot on either universe.
         this.heroAnim.setPosition(this.leftUniverse.getWidth() * 0.4F, this.leftUniverse.getHeight() * 0.9F);
         this.petAnim.setPosition(this.leftUniverse.getWidth() * 0.6F, this.leftUniverse.getHeight() * 0.9F);
         this.heroAnim.getModel().setFlipX(true);
         this.petAnim.getModel().setFlipX(true);
         // In both branches the pet is added first, so the hero draws over it; here both are
         // mirrored for the right-hand universe.
         this.rightUniverse.addActor(this.petAnim);
         this.rightUniverse.addActor(this.heroAnim);
      } else {
         this.heroAnim.setPosition(this.leftUniverse.getWidth() * 0.4F, this.leftUniverse.getHeight() * 0.9F);
         this.petAnim.setPosition(this.leftUniverse.getWidth() * 0.6F, this.leftUniverse.getHeight() * 0.9F);
         this.leftUniverse.addActor(this.petAnim);
         this.leftUniverse.addActor(this.heroAnim);
         this.heroAnim.getModel().setFlipX(false);
         this.petAnim.getModel().setFlipX(false);
      }
   }

   @Override
   public void layout() {
      super.layout();
      float width = this.getWidth();
      float height = this.getHeight();
      float universeSize = this.leftUniverse.getWidth();
      // Example: an 800 by 240 panel puts the left universe at (50, 42.5), the right at (595,
      // 42.5), and a 545 by 70 drag line at (127.5, 85).
      this.leftUniverse.setPosition(50.0F, (height - universeSize) / 2.0F);
      this.rightUniverse.setPosition(width - universeSize - 50.0F, this.leftUniverse.getY());
      // The width equals the distance between the universes' left edges, so once centered the line
      // runs from one universe's center to the other's.
      this.dragLine.setSize(this.rightUniverse.getX() - this.leftUniverse.getX(), 70.0F);
      this.dragLine.setPosition((width - this.dragLine.getWidth()) / 2.0F, (height - this.dragLine.getHeight()) / 2.0F);
   }
}
