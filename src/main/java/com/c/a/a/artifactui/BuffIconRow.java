/*
 * Shows a row of up to six battle-buff icons, rebuilt from the shared BattleBuffs and GameProfile
 * services. The constructor fills the grid with six Image slots up front. refresh writes an icon
 * into the next free slot for each active buff and hides the rest. act calls refresh about once a
 * second, so the row follows buff changes without outside calls.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.SnapshotArray;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.battle.BattleBuffs;
import com.game.data.LandInfo;
import com.framework.core.service.ServiceLocator;
import com.framework.core.ui.ActorGrid;

public class BuffIconRow extends ActorGrid {
   /**
    * Seconds since the last refresh; act resets it to zero, dropping any overshoot.
    */
   float elapsed;

   public BuffIconRow() {
      super(1, 6, true);
      this.setSpacing(6.0F, 0.0F);
      AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
      Drawable dummy = assets.getSkin().getDrawable("ic_battle_buff_bomb_rate");

      // Six slots, one per buff check in refresh, so refresh's running index never passes the last
      // child; every slot starts with the same drawable until refresh replaces it.
      for(int i = 0; i < 6; ++i) {
         this.addActor(new Image(dummy, Scaling.fit));
      }
   }

   public void refresh() {
      BattleBuffs stats = ServiceLocator.get().getInstance(BattleBuffs.class);
      GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
      AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
      Skin skin = assets.getSkin();
      SnapshotArray children = this.getChildren();
      // Index of the next slot to fill. Active buffs are packed from slot 0 in the fixed order
      // below, each taking its icon from the profile's battleBuffs entry 1 to 6; e.g. with only
      // the farm and bomb buffs active, slot 0 gets entry 3, slot 1 gets entry 4, and slots 2 to 5
      // are hidden.
      int itemIndex = 0;
      LandInfo slotDummy;
      Image slotIcon;
      if(stats.monsterHpMultiplier > 0.0F) {
         slotDummy = profile.battleBuffs.get(1);
         slotIcon = (Image)children.get(itemIndex);
         slotIcon.setVisible(true);
         slotIcon.setDrawable(skin.getDrawable(slotDummy.icon));
         ++itemIndex;
      }

      if(stats.heroAttackEnergy > 0.0F) {
         slotDummy = profile.battleBuffs.get(2);
         slotIcon = (Image)children.get(itemIndex);
         slotIcon.setVisible(true);
         slotIcon.setDrawable(skin.getDrawable(slotDummy.icon));
         ++itemIndex;
      }

      if(stats.farmMultiplier > 0.0F) {
         slotDummy = profile.battleBuffs.get(3);
         slotIcon = (Image)children.get(itemIndex);
         slotIcon.setVisible(true);
         slotIcon.setDrawable(skin.getDrawable(slotDummy.icon));
         ++itemIndex;
      }

      if(stats.bombMultiplier > 0.0F) {
         slotDummy = profile.battleBuffs.get(4);
         slotIcon = (Image)children.get(itemIndex);
         slotIcon.setVisible(true);
         slotIcon.setDrawable(skin.getDrawable(slotDummy.icon));
         ++itemIndex;
      }

      if(stats.heroCapMultiplier > 0.0F) {
         slotDummy = profile.battleBuffs.get(5);
         slotIcon = (Image)children.get(itemIndex);
         slotIcon.setVisible(true);
         slotIcon.setDrawable(skin.getDrawable(slotDummy.icon));
         ++itemIndex;
      }

      if(stats.hasSpecialFlag) {
         slotDummy = profile.battleBuffs.get(6);
         slotIcon = (Image)children.get(itemIndex);
         slotIcon.setVisible(true);
         slotIcon.setDrawable(skin.getDrawable(slotDummy.icon));
         ++itemIndex;
      }

      // hide the slots left over after the active buffs
      while(itemIndex < children.size) {
         ((Actor)children.get(itemIndex)).setVisible(false);
         ++itemIndex;
      }

      // Visibility and drawables changed, so the grid's layout has to be recomputed.
      this.invalidateHierarchy();
   }

   @Override
   public void act(float dt) {
      super.act(dt);
      this.elapsed += dt;
      // More than one second must pass, so refresh runs about once a second rather than every
      // frame.
      if(this.elapsed > 1.0F) {
         this.elapsed = 0.0F;
         this.refresh();
      }

   }
}
