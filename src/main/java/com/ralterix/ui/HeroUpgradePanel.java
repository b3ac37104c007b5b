/*
 * Builds the hero card shown at the top of the upgrade panel. It holds the Spine hero actor, name
 * and level labels, HP and damage rows, a rest toggle or a prestige button, and a level-up button
 * with a "+10" popup. The constructor builds the widgets once. refresh then re-reads the profile,
 * HeroStats and both battle-state services to rewrite the texts, swap the skeleton, pick the
 * animation and set the button state. All clickable parts share one UpgradeClickListener, which
 * tells them apart by actor identity and calls back into showLevelUpPopup, hideLevelUpPopup,
 * hideHeroEffect and refresh.
 */
package com.ralterix.ui;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.IntArray;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.SpineCache;
import com.c.a.a.battle.BattleState;
import com.c.a.a.battle.HeroStats;
import com.game.data.HeroLevelInfo;
import com.game.data.ResInfo;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.artifactui.AnimatedActor;
import com.c.a.a.artifactui.PriceButton;
import com.c.a.a.artifactui.TalkLabel;
import com.privodex.game.security.UiUtils;
import com.privodex.game.widget.ActionButton;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.esotericsoftware.spine.AnimationStateData;
import com.c.a.a.assets.AnimationStateHolder;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.AnimationState.TrackEntry;

public class HeroUpgradePanel extends Table {
	StatRow hpRow;
	StatRow dmgRow;

	Label levelLabel;
	Label titleLabel;
	AnimatedActor heroActor;
	TalkLabel heroEffect;
	Label statusLabel;

	UpgradePanel parentPanel;

	IntArray pendingIds = new IntArray();

	LevelUpButton levelUpButton;
	PriceButton levelUpPopup;
	ActionButton prestigeButton;
	Drawable toggleOffDrawable;
	Drawable toggleEmptyDrawable;
	ActionButton reviveButton;

	/**
	 * Holds the resource id (rid) of the skeleton now shown, not a level number. refresh compares
	 * it with the current level's rid to decide whether to rebuild the skeleton.
	 */
	int heroLevel;

	/**
	 * One instance serves the level-up button, popup, hero actor, revive button and prestige
	 * button. The listener tells them apart by comparing getListenerActor to these fields, so the
	 * fields must keep pointing at the same actors.
	 */
	ClickListener upgradeListener = new UpgradeClickListener(this);
	
	ClickListener entryListener = new EntryClickListener(this);

	public HeroUpgradePanel(UpgradePanel owner) {
		super();
		this.parentPanel = owner;

		buildUi();
	}

	/**
	 * Creates the popup lazily on the first call. Each call, including the first, restarts its
	 * show-and-fade timeline and sets the price to the given cost.
	 */
	final void showLevelUpPopup(long cost) {
		if (levelUpPopup == null) {
			AssetLoader al = ServiceLocator.instance().getInstance(AssetLoader.class);
			Skin skin = al.getSkin();
			levelUpPopup = new PriceButton();
			levelUpPopup.setCoinIcon(skin.getDrawable("scoin"));
			levelUpPopup.setTitle(BattleHelper.getLocalizedText("text_levelup") + " +" + 10);
			levelUpPopup.setSize(220, 120);
			levelUpPopup.setYellowBackground();
			// Placed 250 px left of the level-up button, using the button's position at the moment
			// of creation. The popup does not follow the button if the button moves later.
			levelUpPopup.setPosition(levelUpButton.getX() - 250, levelUpButton.getY());
			levelUpPopup.addListener(upgradeListener);
			addActor(levelUpPopup);
		}

		// Dropping the running sequence lets a repeated call restart the full display time. It
		// also cancels the LevelUpdateRunnable still queued from the earlier call.
		levelUpPopup.clearActions();
		levelUpPopup.setVisible(true);

		// Timeline: full alpha, hold 2 s, fade over 1 s with pow2In, hide, then
		// LevelUpdateRunnable posts event 1033 with the popup again, about 3 s after this call.
		levelUpPopup.addAction(Actions.sequence(Actions.alpha(1), Actions.delay(2), Actions.fadeOut(1, Interpolation.pow2In),
				Actions.hide(), Actions.run(new LevelUpdateRunnable(this))));
		levelUpPopup.setPrice(BattleHelper.formatLargeNumber(cost));

		// 1033 is the event id posted for the level-up popup
		ServiceLocator.instance().getInstance(EventBus.class).post(1033, levelUpPopup);
	}

	private void buildUi() {
		AssetLoader al = ServiceLocator.instance().getInstance(AssetLoader.class);
		Skin skin = al.getSkin();
		setBackground(UiUtils.wrap(skin.getDrawable("hero_info_bg")));
		pad(10);

		// newDrawable gives private copies, so refresh can swap the revive button's up drawable
		// between these two without touching the skin's shared drawables.
		toggleOffDrawable = skin.newDrawable("toggle_off");
		toggleEmptyDrawable = skin.newDrawable("toggle_empty");

		HorizontalGroup statusGroup = new HorizontalGroup();
		statusGroup.addActor(statusLabel = new Label(BattleHelper.getLocalizedText("tip_swordman_join_battle"), al.getMediumLabelStyle()));
		statusLabel.setFontScale(0.8f);

		TextButtonStyle style = new TextButtonStyle(toggleOffDrawable, null, skin.newDrawable("toggle_on"), al.getMediumFont());
		reviveButton = new ActionButton("", style);
		reviveButton.getLabel().setFontScale(0.7f);
		reviveButton.addListener(upgradeListener);
		statusGroup.addActor(reviveButton);
		statusGroup.space(8);

		// statusGroup, the prestige button and the shadow are added with addActor rather than as
		// cells. Table layout therefore never moves them, and they keep these fixed coordinates
		// inside the panel.
		statusGroup.setPosition(620, 182);

		addActor(statusGroup);

		TextButtonStyle prestigeStyle = new TextButtonStyle(UiUtils.wrap(skin.newDrawable("btn_bg_purple")), null, null, al.getMediumFont());
		prestigeButton = new ActionButton(BattleHelper.getLocalizedText("text_prestige"), prestigeStyle);
		prestigeButton.getLabel().setFontScale(0.8f);
		prestigeButton.setSize(120, 40);
		prestigeButton.addListener(upgradeListener);
		prestigeButton.setPosition(50, 12);
		addActor(prestigeButton);

		Image shadowActor = new Image(skin.getDrawable("Alviss_shadow"));
		shadowActor.pack();
		shadowActor.setPosition(76, 58);
		addActor(shadowActor);

		GameProfile gp = ServiceLocator.instance().getInstance(GameProfile.class);
		SpineCache sc = ServiceLocator.instance().getInstance(SpineCache.class);
		// Skeleton lookup chain: the current level's config entry gives rid, resConfig maps rid to
		// a ResInfo with the skeleton name, and SpineCache returns the shared AnimationStateData.
		HeroLevelInfo hli = gp.getSwordmanConfig().findById(gp.player.swordman.getLevel());
		ResInfo ri = gp.resConfig.get(hli.rid);

		heroLevel = hli.rid;

		AnimationStateData data = sc.getActor(ri.skeleton);
		heroActor = new AnimatedActor(al.batches, new Skeleton(data.getSkeletonData()), new AnimationStateHolder(data));
		BattleHelper.setCharacterPose(heroActor.getModel(), gp.player.swordman.showSword, gp.player.swordman.bigSword);
		heroActor.getState().setAnimation(0, "idle", true);
		heroActor.setOffset(52, 70);
		heroActor.addListener(upgradeListener);

		BattleHelper.updateSwordVisibility(heroActor.getModel());

		// The three add calls form one row of three cells: hero actor, centre table, level-up
		// button.
		add(heroActor).size(110, 150).padLeft(40).center().padBottom(50);

		Table centerTable = new Table();
		centerTable.add(titleLabel = new Label(BattleHelper.getHeroName(), al.getMediumLabelStyle())).padLeft(65);
		titleLabel.setFontScale(0.9f);

		centerTable.add(levelLabel = new Label(BattleHelper.getFormattedText("tip_lv", gp.player.swordman.getLevel()), al.getMediumLabelStyle())).padLeft(8)
				.expandX().left();
		levelLabel.setFontScale(0.9f);
		centerTable.row();
		// The bracketed colour tags around the localized title are libGDX colour markup and render
		// as colours only when the font has markup enabled.
		centerTable.add(hpRow = new StatRow(this, skin.getDrawable("hp"), "[#f63f4d]" + BattleHelper.getLocalizedText("text_hp") + "[]", "10000", "12000")).expandX().fillX().padTop(10).colspan(2);
		centerTable.row();
		centerTable.add(dmgRow = new StatRow(this, skin.getDrawable("sword_icon"), "[#f5c505]" + BattleHelper.getLocalizedText("text_dmg") + "[]", "10000", "12000")).expandX().fillX().padTop(10).colspan(2);

		add(centerTable).expandY().fillY().width(590).padLeft(50).padTop(5);
		add(levelUpButton = new LevelUpButton(this)).size(220, 120).center().expand();
		levelUpButton.coinIcon.setDrawable(skin.getDrawable("scoin"));
		levelUpButton.addListener(upgradeListener);
	}

	/**
	 * Fades the effect over 0.5 s and then removes it. The field is cleared at once, so a second
	 * call does nothing while the fade is still running.
	 */
	public void hideHeroEffect() {
		if (heroEffect != null) {
			heroEffect.clearActions();
			heroEffect.addAction(Actions.sequence(

			Actions.fadeOut(0.5f), Actions.removeActor()));
			heroEffect = null;
		}
	}

	public void refresh() {
		GameProfile gp = ServiceLocator.instance().getInstance(GameProfile.class);
		HeroStats reward = ServiceLocator.instance().getInstance(HeroStats.class);
		BattleState state = ServiceLocator.instance().getInstance(BattleState.class);
		int levelIndex = gp.player.swordman.getLevel();

		// hli must exist for the current level. nextHeli is null at the last level, which switches
		// the next-value texts to "max" and greys the button.
		HeroLevelInfo hli = reward.getReward(levelIndex);
		HeroLevelInfo nextHeli = reward.getReward(levelIndex + 1);
		
		titleLabel.setText(BattleHelper.getHeroName());
		// prestigeUnlocked decides which controls show: either the status label with the revive
		// toggle, or the prestige button, never both.
		statusLabel.setVisible(!gp.player.prestigeUnlocked);
		reviveButton.setVisible(!gp.player.prestigeUnlocked);
		prestigeButton.setVisible(gp.player.prestigeUnlocked);

		// The skeleton and animation state are rebuilt only when the level moves to an entry with
		// a different rid. Otherwise the running animation continues undisturbed.
		if (hli.rid != heroLevel) {
			heroLevel = hli.rid;

			ResInfo ri = gp.resConfig.get(hli.rid);
			SpineCache sc = ServiceLocator.instance().getInstance(SpineCache.class);

			AnimationStateData data = sc.getActor(ri.skeleton);
			heroActor.setModel(new Skeleton(data.getSkeletonData()));
			heroActor.setState(new AnimationStateHolder(data));
			heroActor.getState().setAnimation(0, "idle", true);
		}

		BattleHelper.updateSwordVisibility(heroActor.getModel());

		String maxStr = BattleHelper.getLocalizedText("text_max");

		com.game.battle.BattleState st = ServiceLocator.instance().getInstance(com.game.battle.BattleState.class);

		// Example: critBonus 0.1, hpBonus 0.2 and hli.hp 1000 give (1 + 0.1 + 0.2) × 1000 = 1300.
		// The cast to long drops any fraction.
		long hp = (long) ((1 + st.critBonus + state.hpBonus) * hli.hp);
		// Example: damage 500 with atkBonus 0.2 gives 600.
		long dmg = (long) (hli.damage * (1 + st.atkBonus));
		int resTime = gp.player.swordman.getRest();
		TrackEntry entry = heroActor.getState().getCurrent(0);
		
		// While a rest countdown runs, the button shows the time instead of a toggle. For example,
		// 125 s gives "02:05". The button is also disabled and unchecked, with the empty drawable.
		if (resTime > 0) {
			int min = resTime / 60;
			int sec = (resTime % 60);
			
			reviveButton.setText(String.format("%02d:%02d", min, sec));
			reviveButton.getStyle().up = toggleEmptyDrawable;
			reviveButton.setDisabled(true);
			reviveButton.setChecked(false);
			statusLabel.setText(BattleHelper.getLocalizedText("tip_swordman_resting"));
			if (entry != null && entry.getAnimation() != null) {
				// The animation is switched only when "weak" is not already playing, so repeated
				// refreshes do not restart it from frame zero.
				if (!"weak".equals(entry.getAnimation().getName())) heroActor.getState().setAnimation(0, "weak", true);
			}
		} else {
			// With no countdown, the toggle reflects the rest flag and becomes clickable again.
			// The same only-if-different check keeps idle from restarting.
			reviveButton.setChecked(gp.player.swordman.isRest());
			reviveButton.setDisabled(false);
			reviveButton.getStyle().up = toggleOffDrawable;
			reviveButton.setText("");
			statusLabel.setText(BattleHelper.getLocalizedText("tip_swordman_join_battle"));
			if (entry != null && entry.getAnimation() != null) {
				if (!"idle".equals(entry.getAnimation().getName())) heroActor.getState().setAnimation(0, "idle", true);
			}
		}

		// The next-level HP applies only critBonus, not hpBonus. For example, critBonus 0.1 with
		// nextHeli.hp 1100 gives 1210.
		hpRow.setValues(BattleHelper.formatLargeNumber(hp), nextHeli == null ? maxStr
				: BattleHelper.formatLargeNumber((long) ((1 + st.critBonus) * nextHeli.hp)));
		dmgRow.setValues(BattleHelper.formatLargeNumber(dmg),
				nextHeli == null ? maxStr : BattleHelper.formatLargeNumber((long) (nextHeli.damage * (st.atkBonus + 1))));

		levelLabel.setText(BattleHelper.getFormattedText("tip_lv", levelIndex));

		// refresh only ever sets state 0 or 1. The button stays greyed both at the last level and
		// whenever prestige is not unlocked.
		if (nextHeli == null || !gp.player.prestigeUnlocked) {
			// state 1: greyed out, showing the max text
			levelUpButton.setState(1);
			levelUpButton.setCostText(BattleHelper.getLocalizedText("text_max"));
		} else {
			// The cost is the current level's levelupExp. For example, a cost of 1500 with 1200
			// coins gives state 1. setState ignores a value equal to the current one.
			long cost = hli.levelupExp;

			levelUpButton.setCost(cost);
			// state 1 when the coins are not enough, else state 0
			levelUpButton.setState(gp.player.getCoins() < cost ? 1 : 0);
		}
	}

	/**
	 * Clearing actions also cancels the queued LevelUpdateRunnable, so no 1033 event is posted
	 * after hiding. Calling this before the popup exists does nothing.
	 */
	public void hideLevelUpPopup() {
		if (levelUpPopup != null) {
			levelUpPopup.clearActions();
			levelUpPopup.setVisible(false);
		}
	}

	@Override
	public void layout() {
		super.layout();

	}
}
