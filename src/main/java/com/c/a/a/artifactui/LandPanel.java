/*
 * Lays out the normal and foreign land bars side by side on a background, with a decoration image
 * centred near the top edge. updateBars reads each land's current energy and its capacity at the
 * player's current land level from GameProfile, then pushes rounded percentages into the bars.
 * layout repositions the decoration after each table layout.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.security.UiUtils;
import com.framework.core.service.ServiceLocator;

public class LandPanel extends Table {
   LandBar normalBar;
   LandBar foreignBar;
   Image energyDecor;

   public LandPanel() {
      this.build();
   }

   private void build() {
      AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
      Skin skin = assets.getSkin();
      this.setBackground(UiUtils.guard(skin.newDrawable("bg_extend_skill")));
      this.defaults().space(10.0F).expandX().fillX().height(80.0F);
      this.add(this.normalBar = new LandBar(this, 1)).padLeft(20.0F).padRight(20.0F);
      this.add(this.foreignBar = new LandBar(this, 2)).padRight(20.0F).padLeft(20.0F);
      this.energyDecor = new Image(skin.getDrawable("deco_universe_energy"));
      this.energyDecor.pack();
      this.addActor(this.energyDecor);
      UiUtils.guard(this);
      BattleHelper.addClickListener(this);
   }

   public void updateBars() {
      GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
      int nv = profile.player.landState.energy1.get();
      int nm = profile.landEnergy.normalLand.capacity[profile.player.landState.land1.get()].get();
      int fv = profile.player.landState.energy2.get();
      int fm = profile.landEnergy.foreignLand.capacity[profile.player.landState.land2.get()].get();
      // Percent is energy over capacity, rounded, e.g. 45 of 60 gives 75; a zero capacity gives
      // NaN or infinity, which round to 0 or Integer.MAX_VALUE, the latter clamped to 100 below.
      int val = Math.round((float)nv / (float)nm * 100.0F);
      this.normalBar.setPercent(Math.min(100, val));
      val = Math.round((float)fv / (float)fm * 100.0F);
      this.foreignBar.setPercent(Math.min(100, val));
   }

   @Override
   public void layout() {
      super.layout();
      float w = this.getWidth();
      float h = this.getHeight();
      // The decoration was added with addActor rather than as a cell, so the table does not place
      // it; it is centred horizontally with its top 14 units below the panel's top.
      this.energyDecor.setPosition((w - this.energyDecor.getWidth()) / 2.0F, h - this.energyDecor.getHeight() - 14.0F);
   }
}
