/*
 * Non-cancelable dialog that lets the player restore a found save file or start over. The
 * constructor builds the whole layout once: a Spine hero preview, stat labels, a currency row, a
 * dragon avatar row, a tip and two buttons that share one listener. populate must then be called
 * with the parsed save JSON and the raw save text. It fills the labels, rebuilds the avatar row
 * and keeps the text for RestoreSaveRunnable to use.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Scaling;
import com.c.a.a.artifactui.AnimatedActor;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.SpineCache;
import com.c.a.a.effect.BattleHelper;
import com.esotericsoftware.spine.AnimationStateData;
import com.c.a.a.assets.AnimationStateHolder;
import com.esotericsoftware.spine.Skeleton;
import com.framework.core.service.ServiceLocator;
import com.game.data.HeroConfig;
import com.game.data.ResInfo;
import com.privodex.game.widget.TextButtonWidget;
import com.privodex.game.security.UiUtils;

public class SaveRestoreDialog extends BaseDialog {
	AnimatedActor heroActor;
	Label heroNameLabel;
	Label levelLabel;
	Label prestigeLabel;
	Label reincarnationLabel;
	Label goldLabel;
	Label diamondLabel;

	Label longzhuLabel;
	TextButtonWidget restoreButton;
	TextButtonWidget restartButton;
	Table dragonTable;

	/**
	 * Raw save text set by populate; RestoreSaveRunnable reads it when the player confirms a
	 * restore.
	 */
	String saveFileData;

	/**
	 * Field initializers run before the constructor body, so this listener exists by the time
	 * buildUi attaches it to both buttons.
	 */
	ClickListener clickListener = new DialogButtonListener(this);

	/**
	 * Used by DialogButtonListener to show the confirmation prompts.
	 */
	DialogManager dialogManager;

	public SaveRestoreDialog(DialogManager manager) {
		// The manager's skin becomes the inherited skin field that buildUi reads drawables from.
		super(manager.getSkin());
		this.dialogManager = manager;
		this.buildUi();
	}

  // 构建界面
	private void buildUi() {
		AssetLoader loader = ServiceLocator.get().getInstance(AssetLoader.class);

		Table table = new Table();

		SpineCache spineCache = ServiceLocator.get().getInstance(SpineCache.class);
		// The skeleton and its animation state are built from the same cached data, so the "idle"
		// animation matches the skeleton.
		AnimationStateData skeletonData = spineCache.getActor("hero_Alvis");

		Table heroPanel = new Table();
		heroPanel.pad(10);
		heroPanel.setBackground(UiUtils.prepareDrawable(skin.newDrawable("frame_bg4")));

		this.heroActor = new AnimatedActor(loader.batches, new Skeleton(skeletonData.getSkeletonData()),
				new AnimationStateHolder(skeletonData));

		this.heroActor.getState().setAnimation(0, "idle", true);
		// The offset values are half of the 98 by 133 cell the actor is added to, rounded down.
		this.heroActor.setOffset(49, 66);
		BattleHelper.setCharacterPose(this.heroActor.getModel(), false, false);

		heroPanel.add(this.heroActor).size(98, 133).pad(20);

		Table infoTable = new Table();
		LabelStyle style = loader.getMediumLabelStyle();

		// The info grid has four columns, two title/value pairs per row. That is why the divider,
		// currency and dragon rows use colspan(4).
		infoTable.defaults().space(6f);
		infoTable.padTop(15f);
		Label heroNameTitle = new Label(BattleHelper.getLocalizedText("tip_hero_name"), style);
		infoTable.add(heroNameTitle);
		heroNameTitle.setFontScale(0.8f);

		infoTable.add(this.heroNameLabel = new Label(BattleHelper.getLocalizedText("text_hero_name"), style)).expandX()
				.left();
		this.heroNameLabel.setFontScale(0.8f);
		Label levelTitle = new Label(BattleHelper.getLocalizedText("text_hero_level"), style);
		infoTable.add(levelTitle);
		levelTitle.setFontScale(0.8f);

		// "Lv.10", "5" and "110M" are placeholders that populate overwrites.
		infoTable.add(this.levelLabel = new Label("Lv.10", style)).expandX().left();
		this.levelLabel.setFontScale(0.8f);
		infoTable.row();

		Label prestigeTitle = new Label(BattleHelper.getLocalizedText("text_stat_prestige"), style);
		infoTable.add(prestigeTitle);
		prestigeTitle.setFontScale(0.8f);

		infoTable.add(this.prestigeLabel = new Label("5", style)).expandX().left();
		this.prestigeLabel.setFontScale(0.8f);

		Label reincarnationTitle = new Label(BattleHelper.getLocalizedText("text_stat_reincarnation"), style);
		infoTable.add(reincarnationTitle);
		reincarnationTitle.setFontScale(0.8f);

		infoTable.add(this.reincarnationLabel = new Label("5", style)).expandX().left();
		this.reincarnationLabel.setFontScale(0.8f);
		infoTable.row();

		// A one-pixel white line across all four columns separates the stats from the currency
		// row.
		infoTable.add(new Image(skin.newDrawable("line_white"))).height(1f).expandX().fillX().colspan(4)
				.pad(8, 4, 0, 10);
		infoTable.row();

		Table currencyTable = new Table();
		currencyTable.defaults().space(5f);
		currencyTable.add(new Image(skin.getDrawable("coin"), Scaling.fit)).size(25f);
		currencyTable.add(this.goldLabel = new Label("110M", style)).expandX().left().padLeft(10f);
		this.goldLabel.setFontScale(0.8f);
		currencyTable.add(new Image(skin.getDrawable("diamond"), Scaling.fit)).size(25f);
		currencyTable.add(this.diamondLabel = new Label("110M", style)).expandX().left().padLeft(10f);
		this.diamondLabel.setFontScale(0.8f);
		currencyTable.add(new Image(skin.getDrawable("longzu"), Scaling.fit)).size(25f);
		currencyTable.add(this.longzhuLabel = new Label("110M", style)).expandX().left().padLeft(10f);
		this.longzhuLabel.setFontScale(0.8f);
		// The six currency cells sit in a nested table so they do not change the four-column grid
		// above.
		infoTable.add(currencyTable).expandX().fillX().height(40f).colspan(4);
		infoTable.row();

		this.dragonTable = new Table();
		infoTable.add(this.dragonTable).expandX().fillX().height(50f).colspan(4);
		heroPanel.add(infoTable).expand().fill().pad(10f);
		table.add(heroPanel).expandX().fillX().height(210f);
		table.row();

		Label tipLabel = new Label(BattleHelper.getLocalizedText("tip_restore_save_file"), style);

		// The tip is limited to a 580 by 100 box with wrapping and top-left alignment, so long
		// text breaks into lines inside it.
		table.add(tipLabel).size(580f, 100f).padTop(10f);
		table.row();
		tipLabel.setFontScale(0.8f);
		tipLabel.setAlignment(Align.top | Align.left);
		tipLabel.setWrap(true);
		tipLabel.setColor(Color.valueOf("59493f"));

		Table buttonTable = new Table();
		buttonTable.defaults().space(10f);

		TextButtonStyle restoreStyle = new TextButtonStyle();
		restoreStyle.up = UiUtils.prepareDrawable(skin.newDrawable("btn_lv_up"));
		restoreStyle.font = loader.getMediumFont();

		// The copy keeps the font; only the up background changes to purple.
		TextButtonStyle restartStyle = new TextButtonStyle(restoreStyle);
		restartStyle.up = UiUtils.prepareDrawable(skin.newDrawable("btn_bg_purple"));

		// Restart is added first, so it sits to the left of restore.
		this.restartButton = new TextButtonWidget(BattleHelper.getLocalizedText("text_restart"), restartStyle);
		this.restartButton.addListener(this.clickListener);
		buttonTable.add(this.restartButton).size(230f, 60f).padRight(10f);

		this.restoreButton = new TextButtonWidget(BattleHelper.getLocalizedText("tip_restore_immediately"), restoreStyle);
		this.restoreButton.addListener(this.clickListener);
		buttonTable.add(this.restoreButton).size(230f, 60f).padLeft(10f);

		table.add(buttonTable).expandX().center();
		this.setContent(table, 80, 30f, 10f, 30f);
		this.clearButtons();
		this.setPreferredSize(680f, 480f);
		// Together with the hidden close button, this leaves the two buttons as the only way out
		// of the dialog.
		this.setCancelable(false);
		this.setCloseButtonVisible(false);
		this.setCancelable(false);

		this.setMessage(BattleHelper.getLocalizedText("tip_save_file_title"));
	}

	/**
	 * The JSON must have a "user" object with diamond, money, longzhu, heroLevel, prestigeCount
	 * and dragons. libGDX JsonValue getters without a default throw when a key is absent.
	 * reincarnationCount defaults to 0 and heroName defaults to an empty string.
	 */
	public void populate(JsonValue json, String saveData) {
		this.saveFileData = saveData;

		JsonValue user = json.get("user");

		GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
		int diamond = user.getInt("diamond");
		// Money is read as a long and, like longzhu, shown through formatLargeNumber; diamonds are
		// shown as a plain number.
		long money = user.getLong("money");
		int longzhu = user.getInt("longzhu");
		int heroLevel = user.getInt("heroLevel");
		int prestigeCount = user.getInt("prestigeCount");
		int reincarnationCount = user.getInt("reincarnationCount", 0);

		this.reincarnationLabel.setText(String.valueOf(reincarnationCount));
		this.diamondLabel.setText(String.valueOf(diamond));
		this.longzhuLabel.setText(BattleHelper.formatLargeNumber(longzhu));
		// The level line comes from the tip_lv format text, with the level as its only argument.
		this.levelLabel.setText(BattleHelper.getFormattedText("tip_lv", new Object[] { Integer.valueOf(heroLevel) }));

		this.goldLabel.setText(BattleHelper.formatLargeNumber(money));
		this.prestigeLabel.setText(String.valueOf(prestigeCount));
		this.heroNameLabel.setText(user.getString("heroName", ""));

		int[] dragons = user.get("dragons").asIntArray();
		// clear drops the avatars from any earlier call, and reset drops the table's earlier
		// defaults. The spacing and left alignment are then set again, so repeated calls do not
		// stack up.
		this.dragonTable.clear();
		this.dragonTable.reset();

		this.dragonTable.defaults().space(8f);
		this.dragonTable.left();

		// entries come in pairs; the first of each pair is the dragon id
		int dragonCount = dragons.length / 2;

		for (int index = 0; index < dragonCount; ++index) {
			int dragonId = dragons[index * 2];
			HeroConfig config = profile.pets.get(dragonId);

			// Ids not found in profile.pets add no avatar, so the row can hold fewer images than
			// pairs.
			if (config != null) {
				// The avatar resource is found by using the first level's rangeDamage value as the
				// key into resConfig.
				ResInfo resInfo = profile.resConfig.get(config.levels.get(0).rangeDamage);
				Image avatarImage = new Image(skin.getDrawable(resInfo.avatar), Scaling.fit);
				this.dragonTable.add(avatarImage).size(40f);
			}
		}

		// A trailing empty cell takes up the leftover width, which keeps the avatars packed to the
		// left.
		this.dragonTable.add().expandX();
	}

}
