/*
 * Shows one badge's details. The constructor builds a fixed layout once, and showBadge fills it
 * for a given badge by looking up the owning pet's localized name and whether the player owns the
 * badge. The click listener reads the stored badge and the action button, so showBadge must run
 * before the button can be clicked. The button serves as an OK button for owned badges and as a
 * challenge button otherwise, swapping both its background and its text.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.widget.TextButtonWidget;
import com.privodex.game.security.UiUtils;

public class BadgeDetailDialog extends BaseDialog {
   Image iconImage;
   Label nameLabel;
   Label ownerLabel;
   Label descLabel1;
   Label descLabel2;
   Label tipLabel;
   TextButtonWidget actionButton;
   Label effectLabel;
   /**
    * Holds the last badge passed to showBadge and stays null until the first call.
    */
   PetSkill badge;
   /**
    * Both backgrounds are created once in buildLayout and swapped into the button's style by
    * showBadge.
    */
   Drawable okBackground;
   Drawable challengeBackground;
   ClickListener clickListener = new BadgeDetailClickListener(this);
   DialogManager screen;

   public BadgeDetailDialog(DialogManager screen) {
      super(screen.getSkin());
      this.screen = screen;
      this.buildLayout();
   }

   private void buildLayout() {
      AssetLoader assets = ServiceLocator.getInjector().getInstance(AssetLoader.class);
      Table contentPanel = new Table();
      Table topPanel = new Table();
      // The top row holds the badge icon on the left, then a name table with the badge name and,
      // below it, its owner line in a darker color.
      topPanel.setBackground(UiUtils.decorate(this.skin.newDrawable("frame_bg3")));
      topPanel.add(this.iconImage = new Image(this.skin.getDrawable("badge_ic_watson"), Scaling.fit)).padLeft(20.0F);
      Table nameTable = new Table();
      nameTable.defaults().space(10.0F);
      nameTable.setBackground(UiUtils.decorate(this.skin.newDrawable("hpdmg_bg")));
      nameTable.defaults().expandX().left().padLeft(40.0F);
      nameTable.add(this.nameLabel = new Label("", assets.getMediumLabelStyle()));
      this.nameLabel.setFontScale(0.9F);
      nameTable.row();
      nameTable.add(this.ownerLabel = new Label("", assets.getMediumLabelStyle()));
      this.ownerLabel.setFontScale(0.9F);
      this.ownerLabel.setColor(Color.valueOf("303422"));
      topPanel.add(nameTable).expand().fill().pad(15.0F, 10.0F, 15.0F, 20.0F);
      // The effect panel stacks a fixed heading, two description lines that are filled per badge,
      // and a fixed tip line.
      Table effectPanel = new Table();
      effectPanel.setBackground(UiUtils.decorate(this.skin.newDrawable("frame_bg1")));
      effectPanel.defaults().space(10.0F).expandX().left().padLeft(5.0F);
      effectPanel.pad(30.0F);
      effectPanel.add(this.effectLabel = new Label(BattleHelper.getLocalizedText("text_badge_effect"), assets.getMediumLabelStyle())).padTop(10.0F);
      this.effectLabel.setFontScale(0.8F);
      effectPanel.row();
      effectPanel.add(this.descLabel1 = new Label("", assets.getMediumLabelStyle()));
      effectPanel.row();
      effectPanel.add(this.descLabel2 = new Label("", assets.getMediumLabelStyle()));
      effectPanel.row();
      effectPanel.add(this.tipLabel = new Label(BattleHelper.getLocalizedText("tip_badge_desc3"), assets.getMediumLabelStyle())).padBottom(10.0F);
      effectPanel.row();
      this.descLabel1.setFontScale(0.7F);
      this.descLabel2.setFontScale(0.7F);
      this.tipLabel.setFontScale(0.7F);
      // Both panels stretch to the dialog's width with fixed heights of 120 and 170, and the
      // action button below keeps a fixed 220 by 60 size.
      contentPanel.defaults().expandX().fillX();
      contentPanel.add(topPanel).height(120.0F);
      contentPanel.row();
      contentPanel.add(effectPanel).height(170.0F).padTop(25.0F);
      contentPanel.row();
      this.challengeBackground = UiUtils.decorate(this.skin.newDrawable("btn_bg_red"));
      this.okBackground = UiUtils.decorate(this.skin.newDrawable("btn_lv_up"));
      // showBadge changes the up drawable through getStyle on this same button rather than
      // building a new style.
      TextButtonStyle textButtonStyle = new TextButtonStyle();
      textButtonStyle.up = this.okBackground;
      textButtonStyle.font = assets.getMediumFont();
      this.actionButton = new TextButtonWidget("", textButtonStyle);
      contentPanel.add(this.actionButton).size(220.0F, 60.0F).center().padTop(20.0F);
      this.actionButton.addListener(this.clickListener);
      this.setContent(contentPanel, 100.0F, 40.0F, 20.0F, 40.0F);
      this.clearButtons();
      this.setPreferredSize(500.0F, 440.0F);
      this.setMessage(BattleHelper.getLocalizedText("text_badge"));
   }

   public void showBadge(PetSkill badge) {
      this.badge = badge;
      GameProfile gameProfile = ServiceLocator.getInjector().getInstance(GameProfile.class);
      this.iconImage.setDrawable(this.skin.getDrawable(badge.icon));
      // The badge's petId must exist in the profile's pet table. The localized pet name feeds the
      // owner line and both description lines.
      String heroName = BattleHelper.getLocalizedText(gameProfile.pets.get(badge.petId).name);
      this.nameLabel.setText(BattleHelper.getLocalizedText(badge.name));
      this.ownerLabel.setText(BattleHelper.getFormattedText("tip_badge_owner", new Object[]{heroName}));
      this.descLabel1.setText(BattleHelper.getFormattedText("tip_badge_desc1", new Object[]{heroName}));
      this.descLabel2.setText(BattleHelper.getFormattedText("tip_badge_desc2", new Object[]{heroName}));
      // Ownership decides the button: an owned badge gets the OK background and text, and an
      // unowned one gets the red challenge background and text. This matches the listener, which
      // calls showCredits only for unowned badges.
      if (gameProfile.player.hasBadge(badge.skillId)) {
         this.actionButton.getStyle().up = this.okBackground;
         this.actionButton.setText(BattleHelper.getLocalizedText("text_ok"));
      } else {
         this.actionButton.getStyle().up = this.challengeBackground;
         this.actionButton.setText(BattleHelper.getLocalizedText("text_challenge_badge"));
      }

   }
}
