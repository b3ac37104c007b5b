/*
 * Shows one farming stage in a dialog: its picture, requirement and maximum time, and, when a
 * dragon is farming it, the elapsed time, projected coins and diamonds and a claim button, with
 * three bulk buttons below. update stores the stage and its currency icons and must run before the
 * panel acts, because refresh reads dragon on every call. act reruns refresh about once a second
 * so the timer and rewards keep moving. ClaimClickListener and ButtonListener keep a reference to
 * the panel and read its dragon, screen and button fields when clicked.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.c.a.a.artifactui.ChapterPanel;
import com.c.a.a.artifactui.ShaderFrame;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.battle.PetRecord;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;
import com.game.data.ChapterInfo;
import com.game.data.HeroConfig;
import com.game.data.HeroLevel;
import com.game.data.ResInfo;
import com.privodex.game.widget.TextButtonWidget;
import com.privodex.game.security.UiUtils;

public class FarmingPanel extends BaseDialog {
	Image dragonImage;
	Image coinIcon;
	Image diamondIcon;
	ShaderFrame avatar;
	ClaimButton claimButton;
	Label dpsRequireLabel;
	Label maxTimeLabel;
	Label dpsLabel;
	Label farmTimeLabel;
	Label coinLabel;
	Label diamondLabel;
	Label noDragonLabel;
	Label tipLabel;
	TextButtonWidget oneKeyFarmButton;
	TextButtonWidget idleFarmButton;
	TextButtonWidget oneKeyClaimButton;
	/**
	 * Created during field initialization, which runs before the constructor body, so the listener
	 * already exists when buildUi attaches it; the same holds for buttonListener.
	 */
	ClickListener claimListener = new ClaimClickListener(this);
	/**
	 * Seconds accumulated since the last timed refresh.
	 */
	float actTimer;
	DialogManager screen;
	/**
	 * True when the last refresh found the elapsed time at the stage's cap.
	 */
	boolean maxReached;
	Table infoTable;
	ClickListener buttonListener = new ButtonListener(this);
	ChapterInfo dragon;

	public FarmingPanel(DialogManager dialogScreen) {
		super(dialogScreen.getSkin());
		this.screen = dialogScreen;
		buildUi();
	}

	private void buildUi() {
		AssetLoader as = ServiceLocator.getInjector().getInstance(AssetLoader.class);

		Table top = new Table();
		// Starts with no drawable, and refresh fills it from the stage thumbnail; the numbers in
		// the labels below are placeholders that refresh overwrites.
		top.add(dragonImage = new Image(null, Scaling.fit)).size(500, 250).pad(10, 10, 10, 10);
		top.row();
		top.add(dpsRequireLabel = new Label(
										BattleHelper.getFormattedText("tip_dps_require", "19998"),
										as.getMediumLabelStyle()
								  )
		).expandX().left();
		dpsRequireLabel.setFontScale(0.8f);
		top.row();
		top.add(maxTimeLabel = new Label(
										BattleHelper.getFormattedText("tip_max_farming_time", "02:00:00"),
										as.getMediumLabelStyle()
								 )
		).expandX().left();
		maxTimeLabel.setFontScale(0.8f);
		top.row();

		Table middle = new Table();
		middle.setBackground(UiUtils.wrapDrawable(skin.newDrawable("farm_dragon_bg")));
		middle.pad(10F);
		// The middle row holds the avatar frame, the info table and the claim button, left to
		// right.
		middle.add(avatar = new ShaderFrame(
						UiUtils.wrapDrawable(skin.newDrawable("bg_road_avatar_bg")),
						skin.getDrawable("avatar_red_big"),
						8
					)
		);

		infoTable = new Table();
		infoTable.defaults().left();
		infoTable.add(dpsLabel = new Label(
									  BattleHelper.getFormattedText("tip_dps_is", "10k"),
									  as.getMediumLabelStyle()
							  )
		).colspan(2).expandX();
		dpsLabel.setColor(Color.valueOf("ddb234"));
		dpsLabel.setFontScale(0.8f);
		infoTable.row();
		infoTable.add(new Image(skin.getDrawable("ic_time"), Scaling.fit)).size(20);
		infoTable.add(farmTimeLabel = new Label("00:20:00", as.getMediumLabelStyle())).expandX().padLeft(10);
		farmTimeLabel.setFontScale(0.8f);
		infoTable.row();

		Table rc = new Table();
		rc.add(coinIcon = new Image(skin.getDrawable("coin"), Scaling.fit)).size(20);
		rc.add(coinLabel = new Label("120.2K", as.getMediumLabelStyle())).expandX().padLeft(10).width(90);
		coinLabel.setFontScale(0.8f);
		coinLabel.setAlignment(Align.left);
		rc.add(diamondIcon = new Image(skin.getDrawable("diamond"), Scaling.fit)).size(20);
		rc.add(diamondLabel = new Label("8", as.getMediumLabelStyle())).padLeft(15);
		infoTable.add(rc).expandX().colspan(2);

		middle.add(infoTable).expand().fillY().padTop(10).padBottom(10).padLeft(15).width(160).left();
		diamondLabel.setFontScale(0.8f);

		// claim button
		middle.add(claimButton = new ClaimButton(this)).pad(0, 0, 0, 10).size(120, 70).center();
		claimButton.addListener(claimListener);

		top.add(middle).expandX().fillX().pad(10).height(100);
		top.row();

		Table bottom = new Table();
		TextButton.TextButtonStyle greenStyle = new TextButton.TextButtonStyle();
		greenStyle.up = UiUtils.wrapDrawable(skin.getDrawable("btn_bg_green"));
		greenStyle.font = as.getMediumFont();

		TextButton.TextButtonStyle purpleStyle = new TextButton.TextButtonStyle();
		purpleStyle.up = UiUtils.wrapDrawable(skin.getDrawable("btn_bg_purple"));
		purpleStyle.font = as.getMediumFont();

		TextButton.TextButtonStyle upgradeStyle = new TextButton.TextButtonStyle();
		upgradeStyle.up = UiUtils.wrapDrawable(skin.getDrawable("btn_lv_up"));
		upgradeStyle.font = as.getMediumFont();

		bottom.defaults().space(10);
		// The two 245-wide buttons plus the 10 spacing from defaults make 500, the width given to
		// the claim-all button that spans both columns on the next row.
		bottom.add(oneKeyFarmButton = new TextButtonWidget(
				BattleHelper.getLocalizedText("text_one_key_farming"), greenStyle
		)).size(245, 50);
		oneKeyFarmButton.getLabel().setFontScale(0.8f);

		bottom.add(idleFarmButton = new TextButtonWidget(
				BattleHelper.getLocalizedText("text_idle_dragon_farming"), upgradeStyle
		)).size(245, 50);
		idleFarmButton.getLabel().setFontScale(0.8f);

		bottom.row();
		bottom.add(oneKeyClaimButton = new TextButtonWidget(
				BattleHelper.getLocalizedText("text_one_key_claim"), purpleStyle
		)).size(500, 50).colspan(2);
		oneKeyClaimButton.getLabel().setFontScale(0.8f);

		oneKeyFarmButton.addListener(buttonListener);
		oneKeyClaimButton.addListener(buttonListener);
		idleFarmButton.addListener(buttonListener);

		top.add(bottom).expandX().center().padTop(4).padBottom(10);
		top.row();
		top.add(tipLabel = new Label(
										BattleHelper.getLocalizedText("tip_farming"),
										as.getMediumLabelStyle()
								)
		).expandX().left().pad(5).padTop(0);
		tipLabel.setFontScale(0.6f);

		top.row();

		// Added as a free actor outside the table, so it overlays the content and layout positions
		// it.
		noDragonLabel = new Label(BattleHelper.getLocalizedText("tip_none_dragon"), as.getMediumLabelStyle());
		noDragonLabel.pack();
		noDragonLabel.setVisible(false);
		addActor(noDragonLabel);

		clearButtons();
		setContent(top, 70, 30, 0, 30);
	}

	public void refresh() {
		GameProfile gameProfile = ServiceLocator.getInjector().getInstance(GameProfile.class);
		HeroConfig hero = gameProfile.player.findFarmedDragon(dragon.id);
		// farmingTime is in seconds; 5430 splits into 1 hour, 30 minutes and 30 seconds and shows
		// as 01:30:30.
		int dps = dragon.farmingTime; // seconds
		int hours = dps / 3600;
		int minutes = (dps % 3600) / 60;
		int seconds = dps % 60;
		dragonImage.setDrawable(skin.getDrawable(dragon.thumb));
		dpsRequireLabel.setText(BattleHelper.getFormattedText("tip_dps_require", BattleHelper.getLocalizedText(
				dragon.farmingDps)));
		maxTimeLabel.setText(BattleHelper.getFormattedText("tip_max_farming_time", String.format(
				"%02d:%02d:%02d",
				hours,
				minutes,
				seconds
		)));

		// No dragon on this stage: hide the info table, clear the avatar and turn the claim button
		// into a choose button, which ClaimClickListener answers by opening the pet list.
		if (hero == null) {
			noDragonLabel.setVisible(true);
			infoTable.setVisible(false);
			avatar.setIcon(null);
			claimButton.setText(BattleHelper.getLocalizedText("text_choose"));
			claimButton.setUpgradeStyle();
			tipLabel.setText(BattleHelper.getLocalizedText("tip_farming"));
		} else {
			GameController gameController = ServiceLocator.getInjector().getInstance(GameController.class);
			PetRecord petRecord = gameProfile.player.getFarmingPlot(hero.monsterId);
			long now = gameController.getTime();
			HeroLevel currentHeroLevel = hero.getCurrentLevel();
			// Falls back to the first level entry, so levels must not be empty.
			if (currentHeroLevel == null) {
				currentHeroLevel = hero.levels.get(0);
			}

			// The level's rangeDamage value keys into resConfig, whose avatar drawable the frame
			// shows below.
			ResInfo limitResInfo = gameProfile.resConfig.get(currentHeroLevel.rangeDamage);

			// A time of 0 from GameController takes the else branch, which shows zeros and an
			// unknown coin value and grays the button.
			if (now != 0) {
				claimButton.setDisabled(false);
				// Reads the plot's start time, so a farmed dragon is expected to have a plot;
				// elapsed seconds are capped at farmingTime as in ClaimCallback.
				int stageId = Math.min((int) ((now - petRecord.startTime) / 1000), dragon.farmingTime);
				int stageHour = stageId / 3600;
				int stageMinute = (stageId % 3600) / 60;
				int stageSecond = stageId % 60;

				farmTimeLabel.setText(String.format("%02d:%02d:%02d", stageHour, stageMinute, stageSecond));
				int totalMinutes = stageId / 60;
				// Whole two-hour blocks, equal to ClaimCallback's minutes divided by 120: 5400
				// seconds give hour 1 and 0 diamonds.
				int totalUnits = Math.round(stageHour / 2);

				// check if farm time hit limit
				if (stageId == dragon.farmingTime) {
					totalUnits++;
					farmTimeLabel.setColor(ChapterPanel.colorGreen);
					coinLabel.setColor(ChapterPanel.colorRed);
					tipLabel.setText(BattleHelper.getLocalizedText("tip_exceed_farming_maximun"));
					claimButton.setRedStyle();

					maxReached = true;
				} else {
					farmTimeLabel.setColor(Color.WHITE);
					coinLabel.setColor(Color.WHITE);
					tipLabel.setText(BattleHelper.getLocalizedText("tip_farming"));
					claimButton.setGreenStyle();

					maxReached = false;
				}

				// stage reward
				long revenueValue = BattleHelper.calcStageReward(dragon, hero, totalMinutes);
				coinLabel.setText(BattleHelper.formatLargeNumber(revenueValue));
				diamondLabel.setText(String.valueOf(totalUnits));
			} else {
				farmTimeLabel.setColor(Color.WHITE);
				farmTimeLabel.setText(String.format("%02d:%02d:%02d", 0, 0, 0));
				coinLabel.setColor(Color.WHITE);
				coinLabel.setText(BattleHelper.getLocalizedText("tip_unknown"));
				tipLabel.setText(BattleHelper.getLocalizedText("tip_farming"));
				claimButton.setGreenStyle();

				maxReached = false;

				// Must come after setGreenStyle: setDisabled only swaps in the gray background,
				// and a style call after it would replace that.
				claimButton.setDisabled(true);
			}

			// switch between empty and dragon
			noDragonLabel.setVisible(false);
			infoTable.setVisible(true);
			avatar.setIcon(skin.getDrawable(limitResInfo.avatar));
			dpsLabel.setText(BattleHelper.getFormattedText("tip_dps_is", BattleHelper.getLocalizedText(hero.getFeedCost())));
			claimButton.setText(BattleHelper.getLocalizedText("text_claim"));
		}

		// Runs in both branches, passing the localized stage name to setMessage.
		setMessage(BattleHelper.getLocalizedText(dragon.name));
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		actTimer += delta;
		// The timer resets to zero rather than subtracting one second, so at 60 frames per second
		// refresh runs about every 61 frames.
		if (actTimer > 1f) {
			actTimer = 0f;
			refresh();
		}
	}

	@Override
	public void layout() {
		super.layout();
		float w = getWidth();
		// Centers the label, then shifts it 30 to the left, at height 200: width 600 and a
		// 200-wide label give x 170.
		noDragonLabel.setPosition((w - noDragonLabel.getWidth()) / 2f - 30, 200);
	}

	public void update(ChapterInfo dragonData) {
		this.dragon = dragonData;
		// Foreign stages use the scoin and pink diamond icons, others the normal coin and diamond.
		coinIcon.setDrawable(skin.getDrawable(dragon.isForeign() ? "scoin" : "coin"));
		diamondIcon.setDrawable(skin.getDrawable(dragon.isForeign() ? "diamond_pink" : "diamond"));
		refresh();
	}

}
