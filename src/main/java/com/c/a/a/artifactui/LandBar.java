/*
 * Builds one land-energy bar: an avatar icon beside a name label, a percent label and a 0 to 100
 * progress bar. Side 1 gives the normal-land layout with the icon on the left. Any other side
 * gives the foreign-land layout, mirrored so the icon and name sit on the right. setPercent
 * updates both the label and the bar.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar.ProgressBarStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;

class LandBar extends Table {
   final LandPanel parent;
   int side;
   Label percentLabel;
   ProgressBar progress;
   Image icon;

   public LandBar(LandPanel parent, int side) {
      this.parent = parent;
      this.side = side;
      AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
      Skin skin = assets.getSkin();
      Drawable dummy;
      String label;
      if(side == 1) {
         dummy = skin.getDrawable("avatar_player");
         label = BattleHelper.getLocalizedText("tip_normal_land_name");
      } else {
         // the foreign side faces the other way
         TextureRegion tex = new TextureRegion(skin.getRegion("avatar_mangod"));
         tex.flip(true, false);
         dummy = new TextureRegionDrawable(tex);
         label = BattleHelper.getLocalizedText("tip_foreign_land_name");
      }

      Table inner = new Table();
      inner.defaults().space(6.0F);
      Label name;
      if(side == 1) {
         inner.add(name = new Label(label, assets.getMediumLabelStyle()));
         name.setFontScale(0.7F);
         inner.add(this.percentLabel = new Label("50%", assets.getMediumLabelStyle())).padLeft(8.0F).expandX().left();
         this.percentLabel.setFontScale(0.7F);
      } else {
         inner.add(this.percentLabel = new Label("50%", assets.getMediumLabelStyle())).padLeft(8.0F).expandX().right();
         this.percentLabel.setFontScale(0.7F);
         inner.add(name = new Label(label, assets.getMediumLabelStyle()));
         name.setFontScale(0.7F);
      }

      inner.row();
      ProgressBarStyle pbs = new ProgressBarStyle();
      // This test checks side 2 while the others check side 1, so a side other than 1 or 2 gets
      // the foreign avatar and label order but the normal bar style.
      if(side == 2) {
         pbs.background = skin.newDrawable("land_foreign_bg");
         pbs.knobAfter = skin.newDrawable("land_foreign_fg");
         // newDrawable returns a fresh drawable, so zeroing its padding here leaves the skin's
         // named drawable untouched; the foreign bar draws its fill as knobAfter, the span from
         // the value to the right end.
         pbs.knobAfter.setRightWidth(0.0F);
      } else {
         pbs.background = skin.newDrawable("land_normal_bg");
         pbs.knobBefore = skin.newDrawable("land_normal_fg");
         pbs.background.setLeftWidth(0.0F);
         pbs.background.setRightWidth(0.0F);
      }

      // Range 0 to 100 in steps of 1, matching the whole-number percent that setPercent passes.
      this.progress = new ProgressBar(0.0F, 100.0F, 1.0F, false, pbs);
      inner.add(this.progress).expandX().fillX().height(15.0F).padTop(8.0F).colspan(2);
      if(side == 1) {
         this.add(this.icon = new Image(dummy, Scaling.fit)).pad(10.0F);
         this.add(inner).expand().fill();
      } else {
         this.add(inner).expand().fill();
         this.add(this.icon = new Image(dummy, Scaling.fit)).pad(10.0F);
      }

   }

   public void setPercent(int percent) {
      this.percentLabel.setText(String.format("%d%%", new Object[]{percent}));
      if(this.side == 1) {
         // A floor of 4 keeps a sliver of fill visible, e.g. 0% shows as 4 while the label still
         // reads 0%.
         this.progress.setValue((float)Math.max(4, percent));
      } else {
         // the foreign bar fills from the other end
         this.progress.setValue((float)Math.min(98, 100 - percent));
      }

   }
}
