/*
 * Builds the travel dialog: the TravelTimeTopPanel with hero and pet on their universes, four
 * wrapped hint lines, the start button, a remaining-travel counter, and an avatar image over the
 * top edge. The start button's StartTravelClickListener leads to DailyTravelTimeCallback, which
 * reads screen and selected from here and hides the dialog. refresh brings the counter and top
 * panel in line with the profile, and setSelected swaps the button's background.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.security.UiUtils;
import com.privodex.game.widget.TextButtonWidget;

public class TravelTimeDialog extends BaseDialog {
   DialogManager screen;
   TravelTimeTopPanel timePanel;
   /**
    * Created by the field initializer, which runs before the constructor's buildUi attaches it to
    * travelButton.
    */
   ClickListener clickListener = new StartTravelClickListener(this);
   /**
    * Passed to the HUD popup when a travel starts.
    */
   boolean selected;
   Drawable upDrawable;
   Drawable downDrawable;
   TextButtonWidget travelButton;
   HorizontalGroup remainGroup;
   Label remainLabel;
   Image avatar;

   public TravelTimeDialog(DialogManager screen) {
      super(screen.getSkin());
      this.screen = screen;
      this.buildUi();
   }

   private void buildUi() {
      AssetLoader assetLoader = ServiceLocator.get().getInstance(AssetLoader.class);
      Table root = new Table();
      root.defaults().space(5.0F);
      Color textColor = Color.valueOf("c2c9cf");
      this.timePanel = new TravelTimeTopPanel(this);
      // The top panel gets a fixed 800 by 240 cell, and its own layout places the universes from
      // that size.
      root.add(this.timePanel).padBottom(10.0F).size(800.0F, 240.0F);
      root.row();
      Label jobLabel = new Label(BattleHelper.getLocalizedText("tip_travel_time_1"), assetLoader.getMediumLabelStyle());
      root.add(jobLabel).expandX().fillX();
      root.row();
      jobLabel.setFontScale(0.75F);
      jobLabel.setColor(textColor);
      jobLabel.setWrap(true);
      // Alignment 10 is libGDX Align.topLeft, so wrapped hint text starts at the left edge.
      jobLabel.setAlignment(10);
      Label jobLabel2 = new Label(BattleHelper.getLocalizedText("tip_travel_time_2"), assetLoader.getMediumLabelStyle());
      root.add(jobLabel2).expandX().fillX();
      root.row();
      jobLabel2.setFontScale(0.75F);
      jobLabel2.setColor(textColor);
      jobLabel2.setWrap(true);
      jobLabel2.setAlignment(10);
      Label jobLabel22 = new Label(BattleHelper.getLocalizedText("tip_travel_time_3"), assetLoader.getMediumLabelStyle());
      root.add(jobLabel22).expandX().fillX();
      root.row();
      jobLabel22.setFontScale(0.75F);
      jobLabel22.setColor(textColor);
      jobLabel22.setWrap(true);
      jobLabel22.setAlignment(10);
      Label jobLabel222 = new Label(BattleHelper.getLocalizedText("tip_travel_time_4"), assetLoader.getMediumLabelStyle());
      root.add(jobLabel222).expandX().fillX();
      root.row();
      jobLabel222.setFontScale(0.75F);
      jobLabel222.setColor(textColor);
      jobLabel222.setWrap(true);
      jobLabel222.setAlignment(10);
      this.upDrawable = UiUtils.scaleDrawable(this.skin.newDrawable("btn_lv_up"));
      this.downDrawable = UiUtils.scaleDrawable(this.skin.newDrawable("btn_bg_purple"));
      // Only up is set, so the button has no separate pressed look; setSelected later changes this
      // same style object.
      TextButton.TextButtonStyle muteButtonStyle = new TextButton.TextButtonStyle();
      muteButtonStyle.up = this.upDrawable;
      muteButtonStyle.font = assetLoader.getMediumFont();
      this.travelButton = new TextButtonWidget(BattleHelper.getLocalizedText("text_start_travel_time"), muteButtonStyle);
      // expandY with bottom pushes the button to the foot of any spare height.
      root.add(this.travelButton).size(240.0F, 55.0F).center().padTop(15.0F).bottom().expandY();
      this.travelButton.addListener(this.clickListener);
      root.row();
      this.remainGroup = new HorizontalGroup();
      this.remainGroup.space(4.0F);
      HorizontalGroup group = this.remainGroup;
      Label remainLabel = new Label(BattleHelper.getLocalizedText("text_travel_remain"), assetLoader.getMediumLabelStyle());
      group.addActor(remainLabel);
      remainLabel.setColor(Color.YELLOW);
      remainLabel.setFontScale(0.7F);
      // Shows "1" until refresh writes the real count.
      this.remainGroup.addActor(this.remainLabel = new Label("1", assetLoader.getMediumLabelStyle()));
      this.remainLabel.setColor(Color.YELLOW);
      this.remainLabel.setFontScale(0.7F);
      this.remainGroup.pack();
      // Placed once from the initial label's width; for example, a 20-pixel label puts the group
      // at x 570, 5 pixels up.
      this.remainGroup.setPosition(590.0F - this.remainLabel.getWidth(), 5.0F);
      // Added as a plain child rather than a cell, so the table layout does not move it.
      root.addActor(this.remainGroup);
      this.avatar = new Image(this.skin.getDrawable("timespace_avatar"));
      this.avatar.pack();
      // Not touchable, so clicks over the avatar reach what lies beneath it.
      this.avatar.setTouchable(Touchable.disabled);
      this.addActor(this.avatar);
      this.setContent(root, 160.0F, 40.0F, 8.0F, 40.0F);
      this.clearButtons();
      this.setPreferredSize(700.0F, 550.0F);
   }

   @Override
   protected void initFrame() {
      // Assigned before super.initFrame() so that call sees the white close icon.
      this.closeDrawableName = "ic_close_white";
      super.initFrame();
      this.backgroundDrawable = new NinePatchDrawable((NinePatchDrawable)this.skin.getDrawable("timespace_dialog_bg"));
      UiUtils.scaleDrawable(this.backgroundDrawable);
      this.setBackground(this.backgroundDrawable);
   }

   public void refresh() {
      GameProfile profileData = ServiceLocator.get().getInstance(GameProfile.class);
      // Shows the count that DailyTravelTimeCallback lowers.
      this.remainLabel.setText(String.valueOf(profileData.player.getTravelCount()));
      this.timePanel.refresh();
   }

   public void setSelected(boolean selected) {
      this.selected = selected;
      // Selected shows the purple background, unselected the level-up one.
      this.travelButton.getStyle().up = selected ? this.downDrawable : this.upDrawable;
   }

   @Override
   public void layout() {
      super.layout();
      float dialogWidth = this.getWidth();
      float dialogHeight = this.getHeight();
      if (this.closeButton != null) {
         // At 700 by 550, the close button sits at (610, 392).
         this.closeButton.setPosition(dialogWidth - 90.0F, dialogHeight - 158.0F);
      }

      // Centers the avatar horizontally with its top flush to the dialog's top edge.
      this.avatar.setPosition((dialogWidth - this.avatar.getWidth()) / 2.0F, dialogHeight - this.avatar.getHeight());
   }
}
