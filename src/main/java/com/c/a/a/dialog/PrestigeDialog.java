/*
 * Shows the prestige dialog: a tips panel, a bonus panel listing hero, dragon and chapter prestige
 * with their total, and a button that starts PrestigeClickListener. The constructor only builds
 * widgets with placeholder values. refresh() fills them from the game profile and stat services,
 * enables or disables the button, and stores the total in totalPrestige and in
 * BattleState.maxStage. All three parts get the same bonus multiplier, and each is rounded on its
 * own before the parts are summed.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameProfile;
import com.game.data.ChapterInfo;
import com.game.data.HeroConfig;
import com.game.data.PetLevel;
import com.c.a.a.battle.ArtifactStats;
import com.c.a.a.battle.BattleState;
import com.c.a.a.battle.Modifiers;
import com.c.a.a.battle.HeroStats;
import com.c.a.a.battle.StarProgress;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.security.ObfuscatedInt;
import com.privodex.game.security.UiUtils;
import com.privodex.game.widget.TextButtonWidget;

public class PrestigeDialog extends BaseDialog {
	Label heroPrestigeLabel;
	Label dragonPrestigeLabel;
	Label chapterPrestigeLabel;
	Label currentBonusLabel;
	Label tipLabel;

	Button prestigeButton;
	/**
	 * Holds the sum of the three rounded parts as last computed by refresh(); it stays 0 until
	 * refresh runs.
	 */
	ObfuscatedInt totalPrestige = new ObfuscatedInt(0);

	/**
	 * Supplies the skin, and the click and task classes reach it to show confirmations and the
	 * HUD.
	 */
	DialogManager screen;

	public PrestigeDialog(DialogManager screen) {
		super(screen.getSkin());
		this.screen = screen;
		buildLayout26();
	}

	private void buildLayout26() {
		AssetLoader assets = ServiceLocator.getInjector().getInstance(
				AssetLoader.class);

		Table content = new Table();

		HeroStats heroStats = ServiceLocator.getInjector().getInstance(
				HeroStats.class);
		Table group3 = new Table();
		{
			// The tips background is a 4x4 single-colour pixmap turned into a texture. The pixmap
			// is disposed right after, because the Texture constructor has already uploaded its
			// pixels.
			Pixmap greyPixmap2 = new Pixmap(4, 4, Format.RGBA4444);
			greyPixmap2.setColor(Color.valueOf("755a40"));
			greyPixmap2.fill();
			group3.setBackground(new TextureRegionDrawable(new TextureRegion(
					new Texture(greyPixmap2))));
			greyPixmap2.dispose();

			HorizontalGroup group = new HorizontalGroup();
			group.space(10);
			group.addActor(new Image(Drawables.getDrawable("pleft")));

			Label title = new Label(BattleHelper.getLocalizedText("text_my_tips"),
					assets.getMediumLabelStyle());
			group.addActor(title);
			title.setFontScale(0.8f);
			group.addActor(new Image(Drawables.getDrawable("pright")));

			group3.defaults().space(8);
			group3.add(group).center().padBottom(5).padTop(10);
			group3.row();
			// The first tip is formatted with the hero's max stamina, so refresh() formats the
			// same key again to keep the number current.
			group3.add(tipLabel = new Label(BattleHelper.getFormattedText("tip_prestige1", heroStats.getMaxStamina()),
					assets.getMediumLabelStyle())).left().padLeft(20).padRight(20);
			tipLabel.setFontScale(0.8f);
			group3.row();
			Label tip2Label = new Label(BattleHelper.getLocalizedText("tip_prestige2"), assets.getMediumLabelStyle());
			group3.add(tip2Label).left().padLeft(20).padRight(20);
			tip2Label.setFontScale(0.8f);
			group3.row();
			Label tip3Label = new Label(BattleHelper.getLocalizedText("tip_prestige3"), assets.getMediumLabelStyle());
			group3.add(tip3Label).left().padLeft(20).padRight(20);
			tip3Label.setFontScale(0.8f);
			group3.row();
			Label tip4Label = new Label(BattleHelper.getLocalizedText("tip_prestige4"), assets.getMediumLabelStyle());
			group3.add(tip4Label).left().padLeft(20).padRight(20);
			tip4Label.setFontScale(0.8f);
			group3.row();
			Label tip5Label = new Label(BattleHelper.getLocalizedText("tip_prestige5"), assets.getMediumLabelStyle());
			group3.add(tip5Label).left().padLeft(20).padRight(20).padBottom(10);
			tip5Label.setFontScale(0.8f);

			content.add(group3).expandX().fillX().height(240);
		}

		content.row();

		Table group2 = new Table();
		{
			// The bonus table has three columns: a right-aligned title 280 wide, a right-aligned
			// value 280 wide, and an icon. The header and total rows span all three.
			group2.defaults().space(10);
			group2.setBackground(UiUtils.wrapDrawable(Drawables
					.newDrawable("jiesuanbg")));

			HorizontalGroup group = new HorizontalGroup();
			group.space(20);
			group.addActor(new Image(Drawables.getDrawable("pleft")));
			Label title = new Label(BattleHelper.getLocalizedText("text_prestige_bonus"),
					assets.getMediumLabelStyle());
			group.addActor(title);
			title.setFontScale(0.8f);
			group.addActor(new Image(Drawables.getDrawable("pright")));

			group2.add(group).center().colspan(3).padBottom(5).padTop(16);

			group2.row();
			Label heroTitle = new Label(BattleHelper.getLocalizedText("text_hero_prestige"),
					assets.getMediumLabelStyle());
			group2.add(heroTitle).width(280).padLeft(80);
			heroTitle.setAlignment(Align.right);
			heroTitle.setColor(Color.valueOf("4acbef"));
			heroTitle.setFontScale(0.8f);
			// The placeholder "10" is replaced by refresh(), as are the other two values and the
			// "100" total.
			group2.add(heroPrestigeLabel = new Label("10",
					assets.getMediumLabelStyle())).width(280);
			heroPrestigeLabel.setAlignment(Align.right);
			heroPrestigeLabel.setColor(Color.valueOf("4acbef"));
			heroPrestigeLabel.setFontScale(0.8f);
			group2.add(new Image(Drawables.getDrawable("longzu")))
					.padLeft(4).padRight(20);

			group2.row();
			Label dragonTitle = new Label(BattleHelper.getLocalizedText("text_dragon_prestige"),
					assets.getMediumLabelStyle());
			group2.add(dragonTitle).width(280).padLeft(80);
			dragonTitle.setAlignment(Align.right);
			dragonTitle.setColor(Color.valueOf("a3d455"));
			dragonTitle.setFontScale(0.8f);
			group2.add(dragonPrestigeLabel = new Label("10",
					assets.getMediumLabelStyle())).width(280);
			dragonPrestigeLabel.setAlignment(Align.right);
			dragonPrestigeLabel.setColor(Color.valueOf("a3d455"));
			dragonPrestigeLabel.setFontScale(0.8f);
			group2.add(new Image(Drawables.getDrawable("longzu")))
					.padLeft(4).padRight(20);

			group2.row();
			Label chapterTitle = new Label(BattleHelper.getLocalizedText("text_chapter_prestige"),
					assets.getMediumLabelStyle());
			group2.add(chapterTitle).width(280).padLeft(80);
			chapterTitle.setAlignment(Align.right);
			chapterTitle.setColor(Color.valueOf("ffb400"));
			chapterTitle.setFontScale(0.8f);
			group2.add(chapterPrestigeLabel = new Label("10",
					assets.getMediumLabelStyle())).width(280);
			chapterPrestigeLabel.setAlignment(Align.right);
			chapterPrestigeLabel.setColor(Color.valueOf("ffb400"));
			chapterPrestigeLabel.setFontScale(0.8f);
			group2.add(new Image(Drawables.getDrawable("longzu")))
					.padLeft(4).padRight(20);

			group2.row();
			HorizontalGroup hgroup = new HorizontalGroup();
			hgroup.space(12);
			Label bonusTitle = new Label(BattleHelper.getLocalizedText("tip_current_prestige_bonus"),
					assets.getMediumLabelStyle());
			hgroup.addActor(bonusTitle);
			bonusTitle.setFontScale(0.8f);
			hgroup.addActor(currentBonusLabel = new Label("100",
					assets.getMediumLabelStyle()));
			currentBonusLabel.setFontScale(0.8f);
			hgroup.addActor(new Image(Drawables.getDrawable("longzu")));
			// expand() gives this cell the leftover height, and bottom() with right() then pins
			// the total to the lower right corner.
			group2.add(hgroup).colspan(3).right().bottom()
					.pad(0, 0, 6, 15).expand();

			// The image is added as a plain actor rather than a cell, so table layout never moves
			// it and it stays at (40, 30) over the panel background.
			Image dragon = new Image(Drawables.getDrawable("dragon_tuibian"));
			dragon.pack();
			dragon.setPosition(40, 30);
			group2.addActor(dragon);
		}
		content.add(group2).expandX().fillX().height(240).padTop(10);

		content.row();
		TextButtonStyle btnStyle = new TextButtonStyle(UiUtils.wrapDrawable(Drawables
				.newDrawable("btn_bg_purple")), null, null,
				assets.getMediumFont());
		// This drawable shows once refresh() calls setDisabled(true) for a player who cannot
		// prestige.
		btnStyle.disabled = UiUtils.wrapDrawable(Drawables.newDrawable("btn_bg_gray"));
		prestigeButton = new TextButtonWidget(BattleHelper.getLocalizedText("text_prestige_now"), btnStyle);
		prestigeButton.addListener(new PrestigeClickListener(this));
		content.add(prestigeButton).center().padTop(10).size(200, 61);

		setContent(content, 80, 30, 10, 30);
		setPreferredSize(800, 500);
		clearButtons();
		setMessage(BattleHelper.getLocalizedText("text_prestige"));
	}

	/**
	 * Recomputes every prestige value from the current services. Call it before showing the dialog
	 * so the labels, the button state and totalPrestige do not keep their construction values.
	 */
	public void refresh() {
		GameProfile gameData = ServiceLocator.getInjector().getInstance(
				GameProfile.class);

		// The hero row's base value comes from the heroConfig entry keyed by the player's hero
		// level.
		PetLevel prestigeInfo = gameData
				.heroConfig.get(gameData.player.getHeroLevel());
		ArtifactStats artifactStats = ServiceLocator.getInjector().getInstance(
				ArtifactStats.class);
		HeroStats heroStats = ServiceLocator.getInjector().getInstance(
				HeroStats.class);
		Modifiers gameModifiers = ServiceLocator.getInjector().getInstance(
				Modifiers.class);
		BattleState battleState = ServiceLocator.getInjector().getInstance(
				BattleState.class);

		// The modifier's prestige rate joins the multiplier only while the player has the prestige
		// bonus; otherwise it adds 0.
		float active = gameData.player.hasPrestigeBonus() ? gameModifiers.PRESTIGE_BONUS_RATE
				: 0;

		ObfuscatedInt dragonPrestige = new ObfuscatedInt();
		// The dragon base is the sum of the current level's debuff field over every pet that has
		// levels; pets without levels add nothing.
		for (HeroConfig dragon : gameData.pets.getAll()
				.values()) {
			if (dragon.hasLevels()) {
				dragonPrestige.increment(dragon.getCurrentLevel().debuff);
			}
		}
		// The multiplier is 1 plus the artifact bonus, the active rate and the battle boost. For
		// example, a base of 100 with 0.2, 0.1 and 0 gives Math.round(100 * 1.3) = 130.
		dragonPrestige.setValue(Math.round(dragonPrestige.getValue()
				* (1 + artifactStats.prestigeBonus + active + battleState.prestigeBoost.value)));

		ObfuscatedInt chapterPrestige = new ObfuscatedInt();
		// Only mission results whose chapter exists and has type 1, 2 or 6 contribute; all other
		// results add nothing.
		for (StarProgress progress : gameData.player.missionResults.values()) {
			ChapterInfo chapter = gameData.chapters
					.get(progress.cid);
			if (chapter != null){
				if (chapter.type == 1 || chapter.type == 2 || chapter.type == 6) {
					// Each star slot i adds dragonBall[i] times that slot's star count. With
					// dragonBall {5, 10} and stars {2, 3}, the result is 5*2 + 10*3 = 40. The loop
					// is bounded by stars.size, so dragonBall is indexed up to that length.
					for (int i = 0; i < progress.stars.size; i++) {
						chapterPrestige.increment(chapter.dragonBall[i]
								* progress.stars.get(i));
					}
					// The allStarDb extra is added only when the total stars equal exactly 20.
					if (progress.getTotalStars() == 20) {
						chapterPrestige.increment(chapter.allStarDb);
					}
				}
			}
		}
		chapterPrestige.setValue(Math.round(chapterPrestige.getValue()
				* (1 + artifactStats.prestigeBonus + active + battleState.prestigeBoost.value)));

		// Rounding each part before summing can differ from rounding the raw sum. Three parts of
		// 0.4 each round to 0, while their sum of 1.2 rounds to 1.
		int heroPrestigeValue = Math.round(prestigeInfo.dragonBall
				* (1 + artifactStats.prestigeBonus + active + battleState.prestigeBoost.value));
		ObfuscatedInt heroPrestige = new ObfuscatedInt(
				heroPrestigeValue);

		// The total adds the three already scaled and rounded parts, so the multiplier is not
		// applied a second time.
		this.totalPrestige.setValue(heroPrestige.getValue() + dragonPrestige.getValue() + chapterPrestige.getValue());

		// The row labels pass the wrapper objects to String.valueOf, so their text comes from the
		// wrapper's toString, while the total label uses getValue().
		heroPrestigeLabel
				.setText(String.valueOf(heroPrestige));
		dragonPrestigeLabel.setText(String.valueOf(dragonPrestige));
		chapterPrestigeLabel.setText(String.valueOf(chapterPrestige));
		currentBonusLabel.setText(String.valueOf(this.totalPrestige.getValue()));

		// The button state follows canPrestige on each refresh.
		prestigeButton.setDisabled(!gameData.player.canPrestige());

		tipLabel.setText(BattleHelper.getFormattedText("tip_prestige1", heroStats.getMaxStamina()));

		// The same total is also written to BattleState.maxStage, so refreshing this dialog
		// changes that shared value.
		ServiceLocator.getInjector().getInstance(BattleState.class).maxStage.setValue(totalPrestige.getValue());
	}
}
