/*
 * Shows a two-column wand dialog. The left side has a Spine skeleton preview with a check box and
 * caption for hiding the wand; the right side has bonus percentages built once from fixed factors.
 * refresh keeps the preview in step and rebuilds the skeleton only when the resource id differs
 * from currentWandId, then reapplies the pose. setHidden and setPaused only store flags and set
 * visibility, so the pose follows them only at the next refresh. WandToggleListener calls refresh
 * after each tap.
 */
package com.c.a.a.dialog;

import com.esotericsoftware.spine.AnimationStateData;
import com.c.a.a.assets.AnimationStateHolder;
import com.esotericsoftware.spine.Skeleton;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.SpineCache;
import com.game.data.PetLevel;
import com.game.data.ResInfo;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.battle.HeroStats;
import com.c.a.a.battle.Modifiers;
import com.c.a.a.artifactui.AltTitleBanner;
import com.c.a.a.artifactui.AnimatedActor;
import com.c.a.a.artifactui.TitleBanner;
import com.privodex.game.widget.ButtonWidget;

public class WandPage extends BaseDialog {
	/**
	 * Added to both the check box and its caption; the listener tells them apart by comparing the
	 * event's actor with the two fields below.
	 */
	ClickListener toggleListener = new WandToggleListener(this);
	DialogManager gameScreen;
	/**
	 * refresh swaps this actor's skeleton and animation state in place instead of replacing the
	 * actor in the layout.
	 */
	AnimatedActor wandActor;
	/**
	 * WandToggleListener copies this box's checked state into the profile's courageWandHidden.
	 */
	ButtonWidget courageCheckBox;
	Label toggleLabel;
	Label heroHpLabel;
	Label heroDmgLabel;
	Label heroCritDmgLabel;
	Label heroCritChanceLabel;
	Label petHpLabel;
	Label petDmgLabel;
	Label petCritDmgLabel;
	Label petCritChanceLabel;
	/**
	 * Resource id of the skeleton now on screen; refresh compares against it so the skeleton is
	 * rebuilt only when the resource changes.
	 */
	int currentWandId;
	/**
	 * When true, refresh passes true as the first pose flag whatever the profile says.
	 */
	boolean hidden;
	/**
	 * refresh passes the inverse of this as the second pose flag.
	 */
	boolean paused;

	public WandPage(DialogManager gameScreen) {
		super(gameScreen.getSkin());
		this.gameScreen = gameScreen;
		buildLayout6();
	}

	private void buildLayout6() {
		AssetLoader assetLoader = ServiceLocator.get().getInstance(AssetLoader.class);

		Table layoutTable = new Table();
		// Default cells are 270 by 390, but the two adds at the end override the widths with 290
		// and 450.
		layoutTable.defaults().space(15f).size(270, 390);

		String equipmentButtonText = BattleHelper.getLocalizedText("text_wand_attr");
		TitleBanner equipmentPart = new TitleBanner(equipmentButtonText);

		String messageText = BattleHelper.getLocalizedText("text_wand_preview");
		AltTitleBanner wandPart = new AltTitleBanner(messageText);

		Modifiers modifiers = ServiceLocator.get().getInstance(Modifiers.class);
		HeroStats heroStats = ServiceLocator.get().getInstance(HeroStats.class);
		GameProfile gameProfile = ServiceLocator.get().getInstance(GameProfile.class);
		SpineCache spineCache = ServiceLocator.get().getInstance(SpineCache.class);

		PetLevel petLevel = heroStats.getCurrentStage();
		// Seeding the id from the stage lets a later refresh skip rebuilding when no dress is worn
		// and the stage is unchanged.
		currentWandId = petLevel.resId;
		ResInfo resInfo = gameProfile.resConfig.get(petLevel.resId);
		// The cache returns animation state data for the skeleton name in the resource config. A
		// new Skeleton and state holder are built from it for this actor.
		AnimationStateData skeletonData = spineCache.getActor(resInfo.skeleton);
		wandActor = new AnimatedActor(assetLoader.batches, new Skeleton(skeletonData.getSkeletonData()), new AnimationStateHolder(skeletonData));
		// Track 0 loops the idle animation until refresh replaces the state.
		wandActor.getState().setAnimation(0, "idle", true);
		// 49 and 66 are half of the 98 by 133 cell set on the next line, with 133 / 2 truncated.
		wandActor.setOffset(49, 66);
		wandPart.add(wandActor).size(98, 133).center().pad(40, 30, 0, 30);
		wandPart.row();

		// The first pose uses whether the wand is owned and active; refresh later recomputes the
		// pose from the shown state and the hidden and paused flags.
		BattleHelper.setCharacterPose(wandActor.getModel(), gameProfile.player.hasCourageWand(), gameProfile.player.isCourageWandActive());

		HorizontalGroup checkBoxGroup = new HorizontalGroup();
		checkBoxGroup.space(8f);
		ButtonStyle s = new ButtonStyle();
		// Only the up and checked drawables are set, so the widget's look depends on its checked
		// state alone.
		s.up = skin.getDrawable("checkbox2_uncheck");
		s.checked = skin.getDrawable("checkbox2_checked");
		checkBoxGroup.addActor(courageCheckBox = new ButtonWidget(s));
		String toggleLabelText = BattleHelper.getLocalizedText("tip_toggle_courage_wand");
		LabelStyle checkBoxLabelStyle = assetLoader.getMediumLabelStyle();
		checkBoxGroup.addActor(toggleLabel = new Label(toggleLabelText, checkBoxLabelStyle));
		toggleLabel.setFontScale(0.8f);

		// With one listener on both actors, a tap on the caption toggles the box too (see
		// WandToggleListener).
		courageCheckBox.addListener(toggleListener);
		toggleLabel.addListener(toggleListener);

		wandPart.add(checkBoxGroup).padTop(60);
		wandPart.row();

		// One style serves all stat labels; each label is scaled to 0.7 on its own, while the
		// caption above uses 0.8.
		LabelStyle textStyle = assetLoader.getMediumLabelStyle();

		Table leftPart = new Table();
		leftPart.defaults().space(12f).expandX();
		String heroHpText = BattleHelper.getLocalizedText("text_stat_hero_hp");
		Label heroHpLabelLabel = new Label(heroHpText, textStyle);
		leftPart.add(heroHpLabelLabel).right();
		heroHpLabelLabel.setFontScale(0.7f);

		// Every bonus text is a fixed factor times 100, truncated to int and printed with %d%%.
		// For example, 1.0f gives +100%. None is read from the player's current stats.
		String heroHpValueText = String.format("+%d%%", (int) (1.0f * 100));
		leftPart.add(heroHpLabel = new Label(heroHpValueText, textStyle)).expandX().left();
		heroHpLabel.setFontScale(0.7f);

		leftPart.row();
		String heroDmgText = BattleHelper.getLocalizedText("text_stat_hero_dmg");
		Label heroDmgLabelLabel = new Label(heroDmgText, textStyle);
		leftPart.add(heroDmgLabelLabel).right();
		heroDmgLabelLabel.setFontScale(0.7f);

		String heroDmgValueText = String.format("+%d%%", (int) (2.0f * 100));
		leftPart.add(heroDmgLabel = new Label(heroDmgValueText, textStyle)).expandX().left();
		heroDmgLabel.setFontScale(0.7f);

		leftPart.row();
		String heroCritDmgText = BattleHelper.getLocalizedText("text_stat_hero_cridmg");
		Label heroCritDmgLabelLabel = new Label(heroCritDmgText, textStyle);
		leftPart.add(heroCritDmgLabelLabel).right();
		heroCritDmgLabelLabel.setFontScale(0.7f);

		String heroCritDmgValueText = String.format("+%d%%", (int) (4.0f * 100));
		leftPart.add(heroCritDmgLabel = new Label(heroCritDmgValueText, textStyle)).expandX().left();
		heroCritDmgLabel.setFontScale(0.7f);

		leftPart.row();
		String heroCritChanceText = BattleHelper.getLocalizedText("text_stat_hero_crichance");
		Label heroCritChanceLabelLabel = new Label(heroCritChanceText, textStyle);
		leftPart.add(heroCritChanceLabelLabel).right();
		heroCritChanceLabelLabel.setFontScale(0.7f);

		String heroCritChanceValueText = String.format("+%d%%", (int) (0.05f * 100));
		leftPart.add(heroCritChanceLabel = new Label(heroCritChanceValueText, textStyle)).expandX().left();
		heroCritChanceLabel.setFontScale(0.7f);

		Table rightPart = new Table();
		rightPart.defaults().space(12f).expandX();

		String petHpText = BattleHelper.getLocalizedText("text_stat_pet_hp");
		Label petHpLabelLabel = new Label(petHpText, textStyle);
		rightPart.add(petHpLabelLabel).right();
		petHpLabelLabel.setFontScale(0.7f);

		String petHpValueText = String.format("+%d%%", (int) (1.0f * 100));
		rightPart.add(petHpLabel = new Label(petHpValueText, textStyle)).expandX().left();
		petHpLabel.setFontScale(0.7f);

		rightPart.row();

		String petDmgText = BattleHelper.getLocalizedText("text_stat_pet_dmg");
		Label petDmgLabelLabel = new Label(petDmgText, textStyle);
		rightPart.add(petDmgLabelLabel).right();
		petDmgLabelLabel.setFontScale(0.7f);

		// 1.5f * 100 is 150.0, cast to 150 and shown as +150%.
		String petDmgValueText = String.format("+%d%%", (int) (1.5f * 100));
		rightPart.add(petDmgLabel = new Label(petDmgValueText, textStyle)).expandX().left();
		petDmgLabel.setFontScale(0.7f);

		rightPart.row();

		String petCritDmgText = BattleHelper.getLocalizedText("text_stat_pet_cridmg");
		Label petCritDmgLabelLabel = new Label(petCritDmgText, textStyle);
		rightPart.add(petCritDmgLabelLabel).right();
		petCritDmgLabelLabel.setFontScale(0.7f);

		String petCritDmgValueText = String.format("+%d%%", (int) (3.0f * 100));
		rightPart.add(petCritDmgLabel = new Label(petCritDmgValueText, textStyle)).expandX().left();
		petCritDmgLabel.setFontScale(0.7f);

		rightPart.row();

		String petCritChanceText = BattleHelper.getLocalizedText("text_stat_pet_crichance");
		Label petCritChanceLabelLabel = new Label(petCritChanceText, textStyle);
		rightPart.add(petCritChanceLabelLabel).right();
		petCritChanceLabelLabel.setFontScale(0.7f);

		String petCritChanceValueText = String.format("+%d%%", (int) (0.03f * 100));
		rightPart.add(petCritChanceLabel = new Label(petCritChanceValueText, textStyle)).expandX().left();
		petCritChanceLabel.setFontScale(0.7f);

		// Three columns: the left stats, a 1-pixel vertical divider and the right stats. The
		// horizontal line and the common part use colspan 3 to cover all of them.
		Table statsPart = new Table();
		statsPart.add(leftPart).expandX().fillX().height(140);

		Drawable lineVDrawable = skin.newDrawable("white_line_v");
		statsPart.add(new Image(lineVDrawable)).width(1).height(120).center().padLeft(20).padRight(20);
		statsPart.add(rightPart).expandX().fillX().height(140);
		statsPart.row();

		Drawable lineDrawable = skin.newDrawable("line_white");
		statsPart.add(new Image(lineDrawable)).height(1).expandX().fillX().pad(20, 20, 10, 20).colspan(3);
		statsPart.row();

		Table commonPart = new Table();
		// Two columns per row: a caption that expands and a value cell fixed at 80 wide, so all
		// values line up on the left edge of that cell.
		commonPart.defaults().space(8f).left();

		String reincarnationText = BattleHelper.getLocalizedText("tip_reincarnation_bonus_add");
		LabelStyle reincarnationStyle = assetLoader.getMediumLabelStyle();
		Label reincarnationTextLabel = new Label(reincarnationText, reincarnationStyle);
		commonPart.add(reincarnationTextLabel).expandX();
		reincarnationTextLabel.setFontScale(0.7f);

		String reincarnationValueText = String.format("+%d%%", (int) (0.1f * 100));
		LabelStyle reincarnationValueStyle = assetLoader.getMediumLabelStyle();
		Label reincarnationValueLabel = new Label(reincarnationValueText, reincarnationValueStyle);
		commonPart.add(reincarnationValueLabel).width(80);
		reincarnationValueLabel.setFontScale(0.7f);
		reincarnationValueLabel.setAlignment(Align.left);

		commonPart.row();
		String prestigeText = BattleHelper.getLocalizedText("tip_prestige_bonus_add");
		LabelStyle prestigeStyle = assetLoader.getMediumLabelStyle();
		Label prestigeTextLabel = new Label(prestigeText, prestigeStyle);
		commonPart.add(prestigeTextLabel).expandX();
		prestigeTextLabel.setFontScale(0.7f);

		String prestigeValueText = String.format("+%d%%", (int) (0.2f * 100));
		LabelStyle prestigeValueStyle = assetLoader.getMediumLabelStyle();
		Label prestigeValueLabel = new Label(prestigeValueText, prestigeValueStyle);
		commonPart.add(prestigeValueLabel).width(80);
		prestigeValueLabel.setFontScale(0.7f);
		prestigeValueLabel.setAlignment(Align.left);

		commonPart.row();
		String extraDiamondText = BattleHelper.getLocalizedText("tip_diamond_exchange_bonus");
		LabelStyle extraDiamondStyle = assetLoader.getMediumLabelStyle();
		Label extraDiamondTextLabel = new Label(extraDiamondText, extraDiamondStyle);
		commonPart.add(extraDiamondTextLabel).expandX();
		extraDiamondTextLabel.setFontScale(0.7f);

		String extraDiamondValueText = String.format("+%d%%", (int) (0.3f * 100));
		LabelStyle extraDiamondValueStyle = assetLoader.getMediumLabelStyle();
		Label extraDiamondValueLabel = new Label(extraDiamondValueText, extraDiamondValueStyle);
		commonPart.add(extraDiamondValueLabel).width(80);
		extraDiamondValueLabel.setFontScale(0.7f);
		extraDiamondValueLabel.setAlignment(Align.left);

		commonPart.row();
		String extraGemText = BattleHelper.getLocalizedText("tip_gem_spirit_bonus_add");
		LabelStyle extraGemStyle = assetLoader.getMediumLabelStyle();
		Label extraGemTextLabel = new Label(extraGemText, extraGemStyle);
		commonPart.add(extraGemTextLabel).expandX();
		extraGemTextLabel.setFontScale(0.7f);

		String extraGemValueText = String.format("+%d%%", (int) (0.1f * 100));
		LabelStyle extraGemValueStyle = assetLoader.getMediumLabelStyle();
		Label extraGemValueLabel = new Label(extraGemValueText, extraGemValueStyle);
		commonPart.add(extraGemValueLabel).width(80);
		extraGemValueLabel.setFontScale(0.7f);
		extraGemValueLabel.setAlignment(Align.left);

		commonPart.row();
		String extraWealthText = BattleHelper.getLocalizedText("text_coin_wealth");
		LabelStyle extraWealthStyle = assetLoader.getMediumLabelStyle();
		Label extraWealthTextLabel = new Label(extraWealthText, extraWealthStyle);
		commonPart.add(extraWealthTextLabel).expandX();
		extraWealthTextLabel.setFontScale(0.7f);

		String extraWealthValueText = String.format("+%d%%", (int) (1.0f * 100));
		LabelStyle extraWealthValueStyle = assetLoader.getMediumLabelStyle();
		Label extraWealthValueLabel = new Label(extraWealthValueText, extraWealthValueStyle);
		commonPart.add(extraWealthValueLabel).width(80);
		extraWealthValueLabel.setFontScale(0.7f);
		extraWealthValueLabel.setAlignment(Align.left);

		statsPart.add(commonPart).expandX().fillX().colspan(3).pad(10, 30, 10, 30);

		equipmentPart.add(statsPart).padTop(10).expand().fill();
		equipmentPart.row();
		// An empty expanding cell takes the leftover height, keeping the stats at the top of the
		// banner.
		equipmentPart.add().expandY();

		layoutTable.add(wandPart).width(290);
		layoutTable.add(equipmentPart).width(450);

		setContent(layoutTable, 110, 50, 20, 50);
		clearButtons();
		setMessage(BattleHelper.getLocalizedText("text_courage_wand_name"));
	}

	/**
	 * A nonzero dressId picks that dress's resource; otherwise the current stage's resource is
	 * used. A new skeleton and state are built, and idle restarted, only when that id differs from
	 * currentWandId, so repeated calls leave the running animation alone. The pose is reapplied on
	 * every call.
	 */
	public void refresh() {
		HeroStats heroStats = ServiceLocator.get().getInstance(HeroStats.class);
		PetLevel petLevel = heroStats.getCurrentStage();
		GameProfile gameProfile = ServiceLocator.get().getInstance(GameProfile.class);
		int wandId = gameProfile.player.dressId;
		// a worn dress overrides the skin of the current stage
		int resId = wandId != 0 ? gameProfile.dresses.get(wandId).resId : petLevel.resId;
		if (resId != currentWandId) {
			currentWandId = resId;
			ResInfo resInfo = gameProfile.resConfig.get(resId);
			AnimationStateData skeletonData = ServiceLocator.get().getInstance(SpineCache.class).getActor(resInfo.skeleton);
			wandActor.setModel(new Skeleton(skeletonData.getSkeletonData()));
			wandActor.setState(new AnimationStateHolder(skeletonData));
			wandActor.getState().setAnimation(0, "idle", true);
		}

		// Example: with hidden true the first flag is true even if the profile does not show the
		// wand; with paused true the second flag is false.
		BattleHelper.setCharacterPose(wandActor.getModel(), gameProfile.player.isCourageWandShown() || hidden, !paused);
	}

	/**
	 * Only stores the flag; the preview changes at the next refresh.
	 */
	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	/**
	 * Hides the check box and caption together; the pose reflects the new flag only after refresh.
	 */
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
		courageCheckBox.setVisible(!hidden);
		toggleLabel.setVisible(!hidden);
	}
}
