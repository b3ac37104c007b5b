package com.c.a.a.dialog;

import com.c.a.a.artifactui.AnimatedActor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.TimeUtils;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.DragonConfig;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.SpineCache;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.ServerSyncService;
import com.c.a.a.battle.ActionParams;
import com.privodex.game.security.ObfuscatedLong;
import com.privodex.game.security.UiUtils;
import com.privodex.game.widget.TextButtonWidget;
import com.esotericsoftware.spine.AnimationStateData;
import com.c.a.a.assets.AnimationStateHolder;
import com.esotericsoftware.spine.Skeleton;

/**
 * Dialog with a looping dragon animation, a reward label and a claim button for rewards earned
 * while offline. updateRewards must run first: it scales the maximum offline reward by the time
 * away and stores the result in rewardAmount and the label. A claim click reaches requestRefresh
 * through OfflineRewardsClickListener. requestRefresh throttles claims and sends the amount to the
 * server, and OfflineRewardsCallback credits it and hides the dialog on success.
 */
public class OfflineRewardsDialog extends BaseDialog {
   private Label rewardLabel;
   private AnimatedActor dragonActor;
   private DialogManager parentScreen;
   /**
    * Time of the last accepted claim in milliseconds; starting at 0 means the first claim always
    * passes the 10-second check.
    */
   public long lastRefreshTime;
   TextButtonWidget claimButton;
   /**
    * Amount computed by updateRewards and read again by requestRefresh and by the callback, so all
    * three use the same value.
    */
   ObfuscatedLong rewardAmount = new ObfuscatedLong();
   ClickListener claimListener = new OfflineRewardsClickListener(this);
   public OfflineRewardsDialog(DialogManager parentScreen) {
      super(parentScreen.getSkin());
      this.parentScreen = parentScreen;
      this.buildUi(); }
   private void buildUi() {
      AssetLoader assetLoader = ServiceLocator.getInjector().getInstance(AssetLoader.class);
      Table contentContainer = new Table();
      AnimationStateData skeletonData = ServiceLocator.getInjector().getInstance(SpineCache.class).getActor("Butterfly_dragon");
      this.dragonActor = new AnimatedActor(assetLoader.batches, new Skeleton(skeletonData.getSkeletonData()), new AnimationStateHolder(skeletonData));
      // Track 0 loops the make_money animation for as long as the dialog exists.
      this.dragonActor.getState().setAnimation(0, "make_money", true);
      this.dragonActor.setOffset(58.0F, 55.0F);
      contentContainer.add(this.dragonActor).size(116.0F, 151.0F).expand().center().padTop(25.0F);
      contentContainer.row();
      // Starts with 100 as its number until updateRewards replaces the whole text.
      this.rewardLabel = new Label(BattleHelper.getFormattedText("tip_offline_rewards_is", new Object[]{Integer.valueOf(100)}), assetLoader.getMediumLabelStyle());
      contentContainer.add(this.rewardLabel).size(550.0F, 70.0F).padBottom(15.0F);
      contentContainer.row();
      // Alignment 10 is top plus left in libGDX Align, so wrapped text starts at the upper-left
      // corner.
      this.rewardLabel.setAlignment(10);
      this.rewardLabel.setWrap(true);
      this.rewardLabel.setColor(DragonConfig.shadowColor);
      TextButtonStyle buttonStyle = new TextButtonStyle();
      buttonStyle.up = UiUtils.wrapDrawable(Drawables.newDrawable("btn_bg_purple"));
      buttonStyle.font = assetLoader.getMediumFont();
      this.claimButton = new TextButtonWidget(BattleHelper.getLocalizedText("text_claim"), buttonStyle);
      contentContainer.add(this.claimButton).size(200.0F, 60.0F).padTop(10.0F);
      this.claimButton.addListener(this.claimListener);
      this.setContent(contentContainer, 80.0F, 50.0F, 20.0F, 50.0F);
      this.setPreferredSize(650.0F, 450.0F);
      this.clearButtons();
      this.setCloseButtonVisible(true);
      // Cancel is turned off, but the visible close button still lets the player leave without
      // claiming.
      this.setCancelable(false);
      this.setMessage(BattleHelper.getLocalizedText("text_offline_rewards")); }
   final void requestRefresh() {
      long currentTime = TimeUtils.millis();
      // ignore repeated claims within 10 seconds
      if(currentTime - this.lastRefreshTime >= 10000L) {
         // The time is stored before the send, so a second tap during the server round trip is
         // rejected. For example, taps at 5,000 ms and 12,000 ms give a gap of 7,000 and only the
         // first is sent.
         this.lastRefreshTime = currentTime;
         GameProfile player = ServiceLocator.getInjector().getInstance(GameProfile.class);
         ServerSyncService netService = ServiceLocator.getInjector().getInstance(ServerSyncService.class);
         ActionParams parameters = new ActionParams(13);
         // The request carries the player's level for the current land, the stage and the amount
         // shown to the player.
         parameters.paramInt1 = player.player.getLevel(player.player.inForeignLand);
         parameters.paramInt2 = player.player.getStage();
         parameters.paramFloat1 = this.rewardAmount.getValue();
         netService.send(parameters, true, new OfflineRewardsCallback(this, player)); }}
   public void updateRewards(long lastLoginTimestamp) {
      GameProfile player = ServiceLocator.getInjector().getInstance(GameProfile.class);
      // The integer divisions truncate, so 125,000 ms away gives 2 minutes.
      int offlineMinutes = Math.round(player.player.elapsedSince(lastLoginTimestamp) / 1000L / 60L);
      long calculatedReward = BattleHelper.calcMaxOfflineReward();
      // the full reward is reached after 960 offline minutes
      float hoursAwayRatio = Math.min(1.0F, (float)offlineMinutes / 960.0F);
      // For example, 480 minutes gives a ratio of 0.5, so a maximum of 10,000 stores 5,000; 2,000
      // minutes is capped at 1.0 and stores 10,000.
      this.rewardAmount.setValue((long)(hoursAwayRatio * (float)calculatedReward));
      this.rewardLabel.setText(BattleHelper.getFormattedText(player.player.inForeignLand?"tip_offline_foreign_rewards_is":"tip_offline_rewards_is", new Object[]{BattleHelper.formatLargeNumber(this.rewardAmount.getValue())})); }
}
