/*
 * Battle HUD strip that shows wave progress as a row of dots, with a player avatar sliding along a
 * line toward a boss avatar, plus a speed button with its multiplier label and a BuffIconRow.
 * buildUi creates every actor once, mostly at absolute positions. updateAll then reads BattleState
 * and GameProfile to set the boss picture, lay out the dots, place the avatar, reapply the speed
 * state and refresh the labels. updateProgress moves the avatar during a battle, and layout
 * publishes the avatar's stage centre into DragonConfig.
 */
package com.c.a.a.artifactui;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Array;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DragonConfig;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;
import com.c.a.a.battle.BattleState;
import com.game.data.DragonEggLevel;
import com.game.data.EnemyData;
import com.game.data.ResInfo;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.RewardGenerator;
import com.c.a.a.ui.BattleHud;
import com.privodex.game.security.UiUtils;
import com.privodex.game.widget.ScaleButton;
import com.framework.core.service.ServiceLocator;

public class WaveProgressBar extends Table {
	Label waveLabel;
	Label countLabel;
	Image progressImage;

	AvatarWidget playerAvatar;
	AvatarWidget dragonAvatar;

	Array<Image> dots;
	/**
	 * Gap between neighbouring dots, set by layoutDots and used by updateProgress to turn progress
	 * into an x position; it stays 0 until layoutDots runs with a count above 1.
	 */
	float dotSpacing;

	ScaleButton speedButton;
	Label multiplierLabel;
	BuffIconRow extraPanel;

	ClickListener speedClickListener = new SpeedButtonListener(this);

	BattleHud hud;

	public WaveProgressBar(BattleHud hud) {
		this.hud = hud;
		buildUi();
	}

	private void buildUi() {
		AssetLoader layout = ServiceLocator.getInjector().getInstance(AssetLoader.class);
		Skin skin = layout.getSkin();

		LabelStyle battleLabelStyle = new LabelStyle(layout.getBattleFont(),
				Color.WHITE);

		HorizontalGroup group = new HorizontalGroup();
		group.space(10);
		{
			group.addActor(waveLabel = new Label(BattleHelper.getLocalizedText("text_wave"),
					battleLabelStyle));
			waveLabel.setFontScale(.7f);

			group.addActor(countLabel = new Label("1/10", battleLabelStyle));
			countLabel.setFontScale(.7f);
		}

		add(progressImage = new Image(skin.getDrawable("progress_line")))
				.expandX().center().pad(25, 40, 20, 40).height(5);

		row();
		add(group).expandX().left().padLeft(10);

		dots = new Array<Image>();
		// Twelve dots are created up front and later shown or hidden by layoutDots; the initial x
		// allows 18 per dot plus a 52 gap, so dot i starts at 20 + 70*i.
		for (int i = 0; i < 12; i++) {
			Image image = new Image(skin.getDrawable("pb_dot1"));
			image.setPosition(20 + i * (18 + 52), 40);
			image.pack();
			addActor(image);
			dots.add(image);
		}

		dragonAvatar = new AvatarWidget(this);
		dragonAvatar.setSize(30, 30);
		SpriteDrawable dragonDrawable = new SpriteDrawable(
				skin.getSprite("avatar_dragon_water"));
		dragonDrawable.getSprite().setFlip(true, false);
		dragonAvatar.setAvatarDrawable(dragonDrawable);
		dragonAvatar.setBackground(skin.getDrawable("boss_bg"));
		UiUtils.adjustDrawable(dragonAvatar.getBackground());
		dragonAvatar.setPosition(501, 35);
		addActor(dragonAvatar);

		playerAvatar = new AvatarWidget(this);
		// Transform is enabled and the origin centred so pulsePlayer's scale actions grow the
		// avatar around its middle.
		playerAvatar.setTransform(true);
		playerAvatar.setSize(30, 30);
		playerAvatar.setOrigin(playerAvatar.getWidth() / 2,
				playerAvatar.getHeight() / 2);
		playerAvatar.setPosition(0, 35);
		addActor(playerAvatar);

		speedButton = new ScaleButton(skin.getDrawable("speedup2x_normal"));
		speedButton.getStyle().checked = skin.getDrawable("speedup2x_ing");
		speedButton.pack();
		speedButton.setPosition(110, -15);
		speedButton.addListener(speedClickListener);
		addActor(speedButton);

		multiplierLabel = new Label("1.2", new LabelStyle(
				layout.getSmallFont(), Color.WHITE));
		multiplierLabel.pack();
		multiplierLabel.setTouchable(Touchable.disabled);
		multiplierLabel.setPosition(44, 20);
		// The label is a child of the button so it moves with it; with touch disabled, clicks fall
		// through to the button.
		speedButton.addActor(multiplierLabel);

		extraPanel = new BuffIconRow();
		extraPanel.setSize(160, 28);
		extraPanel.setPosition(
				speedButton.getX() + speedButton.getWidth() + 10, 0);
		addActor(extraPanel);
	}

	public void refresh() {
		BattleState battle = ServiceLocator.getInjector().getInstance(BattleState.class);

		// Mission type 102 hides the wave labels, passes the RewardGenerator level to the HUD and
		// moves the speed button to x 20; the buff row is then re-placed 10 to the right of the
		// button.
		if (battle.missionData.type == 102) {
			waveLabel.setVisible(false);
			countLabel.setVisible(false);

			RewardGenerator rewardGenerator = ServiceLocator.getInjector()
					.getInstance(RewardGenerator.class);
			hud.setWaveText(rewardGenerator.getLevel());
			speedButton.setPosition(20, -15);
		} else {
			waveLabel.setVisible(true);
			countLabel.setVisible(true);
			// 显示波长
			countLabel
					.setText(String.format("%d/%d", battle.count,
							battle.getTimeLimit()));
			speedButton.setPosition(110, -15);
		}

		extraPanel.setPosition(speedButton.getX() + speedButton.getWidth() + 10,
				0);
	}

	public void updateProgress(float progress) {
		BattleState battleState = ServiceLocator.getInjector().getInstance(
				BattleState.class);

		// Example: count 3, progress 0.5 and spacing 35 give 14 + 53*2.5 = 146.5; the result never
		// drops below 14 and is capped at 500, just left of the boss avatar at 501.
		playerAvatar.setX(Math
				.min(14 + (18 + dotSpacing) * Math.max(battleState.count - 1
						+ progress, 0), 500));
		invalidateHierarchy();

		Skin skin = ServiceLocator.getInjector().getInstance(AssetLoader.class).getSkin();
		// Dots up to the truncated progress are lit: 2.5 gives index 2, so dots 0 to 2 use pb_dot2
		// and the rest pb_dot1.
		int index = (int) Math.max(battleState.count - 1 + progress, 0);
		int l = dots.size;
		for (int i = 0; i < l; i++) {
			Image image = dots.get(i);
			String drawableName = i <= index ? "pb_dot2" : "pb_dot1";
			image.setDrawable(skin.getDrawable(drawableName));
		}
	}

	public void layoutDots(int count) {
		// Spreads count dots, 18 wide, across the width less 20 on each side; for a width of 540
		// and 10 dots, (540-40-180)/9 is about 35.6. A count of 0 or 1 leaves the dots as they
		// are, and at most the twelve created dots are shown.
		if (count > 1) {
			dotSpacing = (getWidth() - 2 * 20 - count * 18)
					/ (count - 1);
			int l = dots.size;
			for (int i = 0; i < l; i++) {
				Image image = dots.get(i);
				if (i >= count) {
					image.setVisible(false);
					continue;
				}
				image.setVisible(true);
				image.setPosition(20 + i * (18 + dotSpacing),
						40);
			}
		}
	}

	public void pulsePlayer() {
		// Clearing first stops pulses from stacking, and the leading scaleTo(1, 1) resets an
		// interrupted pulse before it grows again.
		playerAvatar.clearActions();
		playerAvatar.addAction(sequence(scaleTo(1, 1), scaleTo(1.3f, 1.3f,
				.2f, Interpolation.pow5Out),
				scaleTo(1, 1, .2f, Interpolation.pow5Out)));

		hud.getHeroPanel().pulse();
	}

	public void updateAll() {
		BattleState battle = ServiceLocator.getInjector().getInstance(BattleState.class);
		GameProfile gameData = ServiceLocator.getInjector()
				.getInstance(GameProfile.class);

		int id = battle.bossId;

		if (id == 0) {
			dragonAvatar.setVisible(false);
		} else {
			Skin skin = ServiceLocator.getInjector()
					.getInstance(AssetLoader.class).getSkin();

			int level = battle.getGoal();
			// The boss is looked up by bossId with the goal as its level, and its resource entry
			// names the skin drawable used for the avatar.
			EnemyData boss = gameData.bosses.get(id, level);
			ResInfo resData = gameData.resConfig.get(boss.resId);
			dragonAvatar.setAvatarDrawable(skin.getDrawable(resData.avatar));
			dragonAvatar.setVisible(true);
		}

		layoutDots(battle.getTimeLimit());
		// Missions without waves pin the avatar at x 10; otherwise it starts at the current wave
		// with zero progress.
		if (!battle.missionData.hasWaves())
			playerAvatar.setX(10);
		else
			updateProgress(0);

		DragonEggLevel lv = gameData.colorDragons.get(gameData.player.colorDragonLevel
				.get());
		// When unlocked, the stored speedUpEnabled flag is reapplied to the time scale, the button
		// and the label colour; otherwise the label previews the level-1 multiplier.
		if (lv != null) {
			ServiceLocator
					.getInjector()
					.getInstance(GameController.class)
					.setTimeScale(
							GameState.speedUpEnabled ? lv.speedUp : 1);

			speedButton.setChecked(GameState.speedUpEnabled);
			multiplierLabel.setText(String.valueOf(lv.speedUp));
			multiplierLabel.setColor(GameState.speedUpEnabled ? Color.valueOf("3bd1ff")
					: Color.WHITE);
		} else {
			multiplierLabel.setText(String
					.valueOf(gameData.colorDragons.get(1).speedUp));
		}

		refresh();
		extraPanel.refresh();
		invalidateHierarchy();
	}

	@Override
	public void layout() {
		super.layout();

		// publish the center of the player avatar
		Rectangle rect = UiUtils.getStageBounds(playerAvatar);
		// startOffset receives the centre x and endOffset the centre y, in stage coordinates;
		// updateProgress invalidates the hierarchy, so this reruns after the avatar moves.
		DragonConfig.startOffset = rect.x + rect.width / 2;
		DragonConfig.endOffset = rect.y + rect.height / 2;
	}
}
