/*
 * Shows the hero's animated model next to a base stats table, with an additional stats table below
 * it and a courage wand button laid over the hero panel. buildUi creates the model from the
 * current stage's resource. refresh re-reads the player profile, updates both tables and shows the
 * wand button only when the player owns the wand. It also picks the model id, where a worn dress
 * takes priority over the stage. The skeleton is rebuilt only when that id changes, and the pose
 * is reapplied on every refresh.
 */
package com.c.a.a.dialog;

import com.esotericsoftware.spine.AnimationStateData;
import com.c.a.a.assets.AnimationStateHolder;
import com.esotericsoftware.spine.Skeleton;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.utils.Align;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.artifactui.AnimatedActor;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.SpineCache;
import com.c.a.a.battle.HeroStats;
import com.game.data.PetLevel;
import com.game.data.ResInfo;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.security.UiUtils;
import com.privodex.game.widget.TextButtonWidget;

public class HeroStatsDialog extends BaseDialog {
	/**
	 * The resource id of the model on display. refresh compares against it so the skeleton is
	 * rebuilt only when the id actually changes.
	 */
	int shownHeroId;

	AnimatedActor heroActor;
	HeroStatsTable baseStats;
	AdditionalStatsTable additionalStats;
	Label baseTitle;
	Label additionalTitle;
	TextButtonWidget wandButton;


	DialogManager screen;


	public HeroStatsDialog(DialogManager screen) {
		super(screen.getSkin());
		this.screen = screen;
		buildUi();
	}

	private void buildUi() {
		AssetLoader res = ServiceLocator.getInjector().getInstance(AssetLoader.class);
		SpineCache spine = ServiceLocator.getInjector().getInstance(SpineCache.class);
		Table rootTable = new Table();

		GameProfile player = ServiceLocator.getInjector().getInstance(GameProfile.class);

		HeroStats heroStats = ServiceLocator.getInjector().getInstance(HeroStats.class);

		Table heroTable = new Table();
		heroTable.setBackground(UiUtils.wrapDrawable(skin.newDrawable("frame_bg4")));

		PetLevel level = heroStats.getCurrentStage();

		// The first model always comes from the stage resource, even if a dress is worn. The first
		// refresh swaps it when a dress id is set.
		shownHeroId = level.resId;
		AnimationStateData petSkeleton = spine.getActor(player.resConfig.get(level.resId).skeleton);
		heroActor = new AnimatedActor(res.batches, new Skeleton(petSkeleton.getSkeletonData()), new AnimationStateHolder(petSkeleton));
		heroActor.getState().setAnimation(0, "idle", true);
		heroActor.setOffset(49, 66);
		heroTable.add(heroActor).size(98, 133).center().pad(0, 60, 0, 60);

		baseStats = new HeroStatsTable(this);

		heroTable.add(baseStats).expand().fill().pad(10, 20, 10, 20);

		LabelStyle style = new LabelStyle(res.getMediumFont(), Color.WHITE);
		style.background = skin.newDrawable("title_deco_bg1");
		// newDrawable returns a copy, so these padding changes do not alter the shared skin
		// drawable.
		style.background.setTopHeight(5f);
		style.background.setBottomHeight(5f);
		
		TextButtonStyle bstyle = new TextButtonStyle();
		bstyle.font = res.getMediumFont();
		bstyle.up = UiUtils.wrapDrawable(skin.newDrawable("btn_bg_purple"));

		wandButton = new TextButtonWidget(BattleHelper.getLocalizedText("text_courage_wand_name"), bstyle);
		wandButton.getLabel().setFontScale(0.8f);
		wandButton.setSize(160, 40);
		// The button is added with addActor, not through a table cell. That keeps it at this fixed
		// position and size inside heroTable instead of being laid out with the model and stats.
		wandButton.setPosition(35, 16);
		wandButton.addListener(new WandClickListener(this, player));
		heroTable.addActor(wandButton);

		rootTable.add(baseTitle = new Label(BattleHelper.getLocalizedText("text_stat_base"), style)).center().width(230);
		baseTitle.setAlignment(Align.center);
		baseTitle.setFontScale(0.8f);
		rootTable.row();

		rootTable.add(heroTable).expandX().fillX().height(250).padTop(5);

		rootTable.row();
		
		// A fresh LabelStyle is needed here. Editing the previous one would also change baseTitle,
		// which still holds a reference to that style.
		style = new LabelStyle(res.getMediumFont(), Color.WHITE);
		style.background = skin.newDrawable("title_deco_bg2");
		style.background.setTopHeight(5f);
		style.background.setBottomHeight(5f);
		
		rootTable.add(additionalTitle = new Label(BattleHelper.getLocalizedText("text_stat_additional"), style)).center().width(230).padTop(15);
		additionalTitle.setAlignment(Align.center);
		additionalTitle.setFontScale(0.8f);

		rootTable.row();
		rootTable.add(additionalStats = new AdditionalStatsTable(this)).expandX().fillX().padTop(5);

		setContent(rootTable, 80, 40, 20, 40);
		setPreferredSize(730, 500);
		clearButtons();

		setMessage(BattleHelper.getLocalizedText("text_hero_stat_data"));
	}
	
	/**
	 * Both tables are refreshed before the model check, so their stats update even when the model
	 * stays the same.
	 */
	public void refresh(){
		GameProfile resources = ServiceLocator.getInjector().getInstance(GameProfile.class);
		baseStats.refresh();
		additionalStats.updateValues();
		wandButton.setVisible(resources.player.hasCourageWand());
		
		PetLevel level = ServiceLocator.getInjector().getInstance(HeroStats.class).getCurrentStage();
		// an equipped dress overrides the hero model
		int dressSid = resources.player.dressId;
		int heroId;
		// A dressId of 0 means no dress is worn. Any other value is looked up in resources.dresses
		// to get its resource id.
		if (dressSid != 0) {
			heroId = resources.dresses.get(dressSid).resId;
		}
		else {
			heroId =  level.resId;
		}
		// The skeleton and the animation state are both replaced, and then the looping idle
		// animation is restarted on the new state.
		if (heroId != shownHeroId) {
			shownHeroId = heroId;
			
			ResInfo actor = resources.resConfig.get(heroId);
			AnimationStateData heroSkeleton = ServiceLocator.getInjector().getInstance(SpineCache.class).getActor(actor.skeleton);
			heroActor.setModel(new Skeleton(heroSkeleton.getSkeletonData()));
			heroActor.setState(new AnimationStateHolder(heroSkeleton));
			heroActor.getState().setAnimation(0, "idle", true);
		}
		
		// The pose comes from the wand's active and shown flags. It is applied on every call, even
		// when the model was not replaced.
		BattleHelper.setCharacterPose(heroActor.getModel(), resources.player.isCourageWandActive(), resources.player.isCourageWandShown());
	}

}
