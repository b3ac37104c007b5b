/*
 * Builds a fixed panel offering the courage wand gift box. The top strip holds two mirrored,
 * idle-animated hero figures around a three-line reward list, plus two badges and a tap hint.
 * Below it are six wrapped condition lines under a title banner, then redeem and purchase buttons.
 * All layout runs once, from the constructor. The single clickListener is attached to every
 * interactive actor, and DialogClickListener tells them apart by comparing the clicked actor with
 * this class's package-private fields, so those fields must keep pointing at the actors actually
 * added. The reward amounts and the 18000 price shown here are literals repeated in
 * PurchaseAction, so change them together.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.esotericsoftware.spine.AnimationStateData;
import com.c.a.a.assets.AnimationStateHolder;
import com.esotericsoftware.spine.Skeleton;
import com.c.a.a.artifactui.AnimatedActor;
import com.c.a.a.artifactui.TalkLabel;
import com.c.a.a.artifactui.TitleBanner;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.SpineCache;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.widget.TextButtonWidget;
import com.privodex.game.security.UiUtils;

public class CourageWandDialog extends BaseDialog {

   /**
    * Kept for DialogClickListener and the callback chain, which route wand pages, badges, confirm
    * prompts and the not-enough-diamonds notice through it.
    */
   DialogManager screen;

   AnimatedActor leftCard;

   AnimatedActor rightCard;

   TextButtonWidget purchaseButton;

   TextButtonWidget redeemButton;

   Image courageBadge;
   Image richBadge;

   /**
    * Created during field initialisation, before the constructor body runs; this works because the
    * listener only stores the reference. One shared instance identifies the click source by
    * identity against leftCard, rightCard, courageBadge, richBadge and redeemButton, and treats
    * anything else, including purchaseButton, as a purchase.
    */
   ClickListener clickListener = new DialogClickListener(this);

   public CourageWandDialog(DialogManager dialogs) {
      super(dialogs.getSkin());
      this.screen = dialogs;
      buildLayout5();
   }

   private void buildLayout5() {
      AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);

      Table panel = new Table();
      // Every cell of the outer panel defaults to 850 wide with 8 spacing, so the wand strip,
      // banner and button row share one width.
      panel.defaults().space(8).width(850);

      Table getWandTable = new Table();
      getWandTable.setBackground(UiUtils.wrapDrawable(Drawables.newDrawable("frame_bg5")));

      SpineCache spineCache = ServiceLocator.get().getInstance(SpineCache.class);
      // Both cards are built from this one cached state data, but each gets its own Skeleton and
      // AnimationStateHolder, so flipping or posing one leaves the other unchanged.
      AnimationStateData heroData = spineCache.getActor("hero_Alvis");

      leftCard = new AnimatedActor(assets.batches, new Skeleton(heroData.getSkeletonData()), new AnimationStateHolder(heroData));
      getWandTable.add(leftCard).center().size(180, 180).padTop(10).expandX();
      leftCard.getState().setAnimation(0, "idle", true);
      leftCard.setOffset(90, 100);
      leftCard.addListener(clickListener);
      
      // The last argument differs between the two cards (false here, true for rightCard), matching
      // the flip applied only to the right one.
      BattleHelper.setCharacterPose(leftCard.getModel(), true, false);
      Table itemsTable = new Table();
   
      itemsTable.defaults().space(12).left();
      // Each reward row is an icon cell then a label cell, and row() ends it, so the three rewards
      // stack as icon/text pairs in two left-aligned columns.
      itemsTable.add(new Image(Drawables.getDrawable("diamond"), Scaling.fit)).size(30);
      Label nameLabel = new Label(BattleHelper.getFormattedText("tip_diamond_n", 1000), assets.getMediumLabelStyle());
      itemsTable.add(nameLabel);
      nameLabel.setFontScale(.80f);
      itemsTable.row();

      itemsTable.add(new Image(Drawables.getDrawable("fragment_park"), Scaling.fit)).size(30);
      nameLabel = new Label(BattleHelper.getFormattedText("tip_fragment_park_n", 500), assets.getMediumLabelStyle());
      itemsTable.add(nameLabel);
      nameLabel.setFontScale(.80f);
      itemsTable.row();
      
      itemsTable.add(new Image(Drawables.getDrawable("ic_courage_wand"), Scaling.fit)).size(30);
      // Unlike the two rows above, which use formatted keys, this text is built by appending a
      // fixed " x 1" to the localized name.
      nameLabel = new Label(BattleHelper.getLocalizedText("text_courage_wand_name") + " x 1", assets.getMediumLabelStyle());
      itemsTable.add(nameLabel);
      nameLabel.setFontScale(.80f);
      itemsTable.row();
      // expand() gives the reward list the leftover width between the two 180-wide cards, and
      // padLeft(80) pushes it away from the left card.
      getWandTable.add(itemsTable).expand().left().padLeft(80);

      // Second copy of the hero, mirrored on the right side
      rightCard = new AnimatedActor(assets.batches, new Skeleton(heroData.getSkeletonData()), new AnimationStateHolder(heroData));
      getWandTable.add(rightCard).center().size(180, 180).padTop(10).expandX();
      rightCard.getState().setAnimation(0, "idle", true);
      rightCard.getModel().setFlipX(true);
      rightCard.setOffset(90, 100);
      rightCard.addListener(clickListener);

      BattleHelper.setCharacterPose(rightCard.getModel(), true, true);

      // The drawable names are looked up through localized text, so each language can point the
      // badges at its own image.
      courageBadge = new Image(Drawables.getDrawable(BattleHelper.getLocalizedText("img_badge_courage")), Scaling.fit);
      richBadge = new Image(Drawables.getDrawable(BattleHelper.getLocalizedText("img_badge_rich")), Scaling.fit);

      courageBadge.addListener(clickListener);
      richBadge.addListener(clickListener);

      // The badges, and the tap hint below, are added with addActor rather than add. They
      // therefore sit at fixed pixel positions inside getWandTable and are not moved by its cell
      // layout. Here they sit at x 60 and x 640, 4 pixels above the strip's bottom.
      courageBadge.setSize(134, 38);
      courageBadge.setPosition(60, 4);
      getWandTable.addActor(courageBadge);

      richBadge.setSize(134, 38);
      richBadge.setPosition(640, 4);
      getWandTable.addActor(richBadge);

      TalkLabel tapToView = new TalkLabel(BattleHelper.getLocalizedText("tip_tap_me_open_dialog"));
      tapToView.setFontScale(0.8f);
      // pack() sizes the hint to its text after the font scale change, because it lives outside
      // the cell layout that would otherwise size it.
      tapToView.pack();
      tapToView.setPosition(130, 130);
      getWandTable.addActor(tapToView);
      
      panel.add(getWandTable).height(190);
      panel.row();

      TitleBanner titleBanner = new TitleBanner(BattleHelper.getLocalizedText("text_redeem_courage_condition"));
      Table detailsTable = new Table();
      // The fixed 810 width gives each wrapped label below a definite width, which a wrapping
      // Label needs in order to know where to break lines.
      detailsTable.defaults().space(10).width(810);
      Label label = new Label(BattleHelper.getLocalizedText("tip_get_courage_wand1"), assets.getMediumLabelStyle());
      detailsTable.add(label);
      label.setWrap(true);
      // 10 is the libGDX Align bits top (2) plus left (8), so each wrapped block of text is
      // anchored to the top-left of its cell.
      label.setAlignment(10);
      label.setFontScale(.7f);
      detailsTable.row();

      label = new Label(BattleHelper.getLocalizedText("tip_get_courage_wand2"), assets.getMediumLabelStyle());
      detailsTable.add(label);
      label.setWrap(true);
      label.setAlignment(10);
      label.setFontScale(.7f);
      detailsTable.row();

      label = new Label(BattleHelper.getLocalizedText("tip_get_courage_wand3"), assets.getMediumLabelStyle());
      detailsTable.add(label);
      label.setWrap(true);
      label.setAlignment(10);
      label.setFontScale(.7f);
      detailsTable.row();

      label = new Label(BattleHelper.getLocalizedText("tip_get_courage_wand4"), assets.getMediumLabelStyle());
      detailsTable.add(label);
      label.setWrap(true);
      label.setAlignment(10);
      label.setFontScale(.7f);
      detailsTable.row();

      label = new Label(BattleHelper.getLocalizedText("tip_get_courage_wand5"), assets.getMediumLabelStyle());
      detailsTable.add(label);
      label.setWrap(true);
      label.setAlignment(10);
      label.setFontScale(.7f);
      detailsTable.row();
      
      label = new Label(BattleHelper.getLocalizedText("tip_get_courage_wand6"), assets.getMediumLabelStyle());
      detailsTable.add(label);
      label.setWrap(true);
      label.setAlignment(10);
      label.setFontScale(.7f);
      detailsTable.row();

      titleBanner.add(detailsTable).expand().fill().padTop(15).padBottom(20);
      panel.add(titleBanner).padTop(20);
      panel.row();

      TextButtonStyle buttonStyle = new TextButtonStyle();
      buttonStyle.up = UiUtils.wrapDrawable(Drawables.newDrawable("btn_lv_up"));
      buttonStyle.font = assets.getMediumFont();

      TextButtonStyle purpleButtonStyle = new TextButtonStyle();
      purpleButtonStyle.up = UiUtils.wrapDrawable(Drawables.newDrawable("btn_bg_purple"));
      purpleButtonStyle.font = assets.getMediumFont();

      Table buttonLayout = new Table();
      buttonLayout.defaults().space(40);
      redeemButton = new TextButtonWidget(BattleHelper.getLocalizedText("text_courage_redeem"), buttonStyle);
      redeemButton.addListener(clickListener);
      buttonLayout.add(redeemButton).size(260, 60);

      // The 18000 here is only display text; the amount actually spent is the separate literal in
      // PurchaseAction.run.
      purchaseButton = new TextButtonWidget(BattleHelper.getFormattedText("text_diamond_n_purchase", 18000), purpleButtonStyle);
      purchaseButton.addListener(clickListener);
      buttonLayout.add(purchaseButton).size(260, 60);

      panel.add(buttonLayout).expand().height(60).padTop(10);

      setContent(panel, 90, 40, 10, 40);
      clearButtons();

      setMessage(BattleHelper.getLocalizedText("tip_courage_wand_giftbox"));
   }

}
