/*
 * Shows an upgrade preview table: a title row, a row with the current and next level, and up to
 * four rows pairing a current value with an arrow and its next value. The constructor builds every
 * label with sample texts and hides rows three and four. setPreview fills or hides the
 * current-level column, and setNextPreview does the same for the next-level column with its
 * arrows; each takes null to hide a row. As a HitTarget it never consumes input, since handleInput
 * always returns false.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.widget.HitTarget;
import com.privodex.game.security.UiUtils;
import com.framework.core.service.ServiceLocator;

class UpgradeTip extends Table implements HitTarget {
   final ArtifactCard2 owner;
   Label title;
   Label levelLabel;
   Label nextLevelLabel;
   Label value1;
   Label arrow1;
   Label value1Next;
   Label value2;
   Label arrow2;
   Label value2Next;
   Label value3;
   Label arrow3;
   Label value3Next;
   Label value4;
   Label arrow4;
   Label value4Next;

   public UpgradeTip(ArtifactCard2 owner) {
      this.owner = owner;
      AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
      LabelStyle whiteStyle = assets.getMediumLabelStyle();
      // Current-level texts are drawn yellow and next-level texts gray throughout the constructor.
      Color yellow = Color.valueOf("efaa00");
      Color gray = Color.valueOf("b4b7b8");
      // Three columns: fixed 140-wide current and next columns, and a middle column that takes the
      // spare width for the arrows; the title spans all three.
      this.add(this.title = new Label("", assets.getMediumLabelStyle())).colspan(3).left().padBottom(4.0F);
      this.title.setFontScale(0.7F);
      this.row();
      this.add(this.levelLabel = new Label("Lv.1", whiteStyle)).width(140.0F);
      this.levelLabel.setFontScale(0.7F);
      // Align value 8 is left in libGDX's Align constants, used for every value label.
      this.levelLabel.setAlignment(8);
      this.levelLabel.setColor(yellow);
      // An empty expanding cell keeps the level labels in the first and third columns, lined up
      // with the value columns below.
      this.add().expandX();
      this.add(this.nextLevelLabel = new Label("Lv.2", whiteStyle)).width(140.0F);
      this.nextLevelLabel.setFontScale(0.7F);
      this.nextLevelLabel.setAlignment(8);
      this.nextLevelLabel.setColor(gray);
      this.row();
      this.add(this.value1 = new Label("HP + 10%", whiteStyle)).width(140.0F);
      this.value1.setFontScale(0.7F);
      this.value1.setAlignment(8);
      this.value1.setColor(yellow);
      this.add(this.arrow1 = new Label("->", whiteStyle)).expandX().center();
      this.arrow1.setFontScale(0.7F);
      this.add(this.value1Next = new Label("HP + 20%", whiteStyle)).width(140.0F);
      this.value1Next.setFontScale(0.7F);
      this.value1Next.setAlignment(8);
      this.value1Next.setColor(gray);
      this.row();
      this.add(this.value2 = new Label("HP + 10%", whiteStyle)).width(140.0F);
      this.value2.setFontScale(0.7F);
      this.value2.setAlignment(8);
      this.value2.setColor(yellow);
      this.add(this.arrow2 = new Label("->", whiteStyle)).expandX().center();
      this.arrow2.setFontScale(0.7F);
      this.add(this.value2Next = new Label("HP + 20%", whiteStyle)).width(140.0F);
      this.value2Next.setFontScale(0.7F);
      this.value2Next.setAlignment(8);
      this.value2Next.setColor(gray);
      this.row();
      this.add(this.value3 = new Label("HP + 10%", whiteStyle)).width(140.0F);
      this.value3.setFontScale(0.7F);
      this.value3.setAlignment(8);
      this.value3.setColor(yellow);
      this.add(this.arrow3 = new Label("->", whiteStyle)).expandX().center();
      this.arrow3.setFontScale(0.7F);
      this.add(this.value3Next = new Label("HP + 20%", whiteStyle)).width(140.0F);
      this.value3Next.setFontScale(0.7F);
      this.value3Next.setAlignment(8);
      this.value3Next.setColor(gray);
      this.row();
      this.add(this.value4 = new Label("HP + 10%", whiteStyle)).width(140.0F);
      this.value4.setFontScale(0.7F);
      this.value4.setAlignment(8);
      this.value4.setColor(yellow);
      this.add(this.arrow4 = new Label("->", whiteStyle)).expandX().center();
      this.arrow4.setFontScale(0.7F);
      this.add(this.value4Next = new Label("HP + 20%", whiteStyle)).width(140.0F);
      this.value4Next.setFontScale(0.7F);
      this.value4Next.setAlignment(8);
      this.value4Next.setColor(gray);
      // Rows three and four start hidden; only setPreview and setNextPreview with non-null values
      // show them again.
      this.value3.setVisible(false);
      this.arrow3.setVisible(false);
      this.value3Next.setVisible(false);
      this.value4.setVisible(false);
      this.arrow4.setVisible(false);
      this.value4Next.setVisible(false);
      UiUtils.guard(this);
   }

   @Override
   public Rectangle getBounds() {
      return UiUtils.guard((Actor)this);
   }

   /**
    * Only the current column changes here. Each non-null value replaces its row's text and shows
    * it, and each null hides that current value alone, leaving the row's arrow and next value as
    * they were. The level text comes from the tip_lv format.
    */
   public void setPreview(int level, String value1, String value2, String value3, String value4) {
      this.levelLabel.setText(BattleHelper.getFormattedText("tip_lv", new Object[]{level}));
      if(value1 != null) {
         this.value1.setText(value1);
         this.value1.setVisible(true);
      } else {
         this.value1.setVisible(false);
      }

      if(value2 != null) {
         this.value2.setText(value2);
         this.value2.setVisible(true);
      } else {
         this.value2.setVisible(false);
      }

      if(value3 != null) {
         this.value3.setText(value3);
         this.value3.setVisible(true);
      } else {
         this.value3.setVisible(false);
      }

      if(value4 != null) {
         this.value4.setText(value4);
         this.value4.setVisible(true);
      } else {
         this.value4.setVisible(false);
      }

   }

   public void setTitle(String title) {
      this.title.setText(title);
   }

   @Override
   public boolean handleInput(InputEvent event, int type) {
      // Every event is reported as unhandled.
      return false;
   }

   public void setNextPreview(int level, String value1, String value2, String value3, String value4) {
      // A level of 0 or less first hides the next-level label and every arrow and next value.
      if(level > 0) {
         this.nextLevelLabel.setVisible(true);
         this.nextLevelLabel.setText(BattleHelper.getFormattedText("tip_lv", new Object[]{level}));
      } else {
         this.nextLevelLabel.setVisible(false);
         this.arrow1.setVisible(false);
         this.value1Next.setVisible(false);
         this.arrow2.setVisible(false);
         this.value2Next.setVisible(false);
         this.arrow3.setVisible(false);
         this.value3Next.setVisible(false);
         this.arrow4.setVisible(false);
         this.value4Next.setVisible(false);
      }

      // These checks run whatever the level, so a non-null value still shows its arrow and next
      // value after the block above hid them; e.g. level 0 with only value1 given leaves row one's
      // arrow and next value visible.
      if(value1 != null) {
         this.arrow1.setVisible(true);
         this.value1Next.setVisible(true);
         this.value1Next.setText(value1);
      } else {
         this.arrow1.setVisible(false);
         this.value1Next.setVisible(false);
      }

      if(value2 != null) {
         this.arrow2.setVisible(true);
         this.value2Next.setVisible(true);
         this.value2Next.setText(value2);
      } else {
         this.arrow2.setVisible(false);
         this.value2Next.setVisible(false);
      }

      if(value3 != null) {
         this.arrow3.setVisible(true);
         this.value3Next.setVisible(true);
         this.value3Next.setText(value3);
      } else {
         this.arrow3.setVisible(false);
         this.value3Next.setVisible(false);
      }

      if(value4 != null) {
         this.arrow4.setVisible(true);
         this.value4Next.setVisible(true);
         this.value4Next.setText(value4);
      } else {
         this.arrow4.setVisible(false);
         this.value4Next.setVisible(false);
      }

   }
}
