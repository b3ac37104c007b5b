/*
 * Hero vestige entry dialog built on the same frame as the golden one. It shows a banner, three
 * tip lines, a start button wired to BossItemClickListener, an avatar, and a grid with one
 * AnimationWidget per entry in profile.mirrorHeroes. tryStartFight checks battle state, currency
 * consistency and canEnterHeroVestige before hiding the dialog and starting chapter 103. Unlike
 * the golden dialog, it loads no wave data and keeps no slot-to-trigger table.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.SnapshotArray;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.framework.core.ui.ActorGrid;
import com.game.data.ChapterInfo;
import com.game.data.StageInfo;
import com.c.a.a.system.MessageEvent;
import com.c.a.a.battle.BattleState;
import com.c.a.a.battle.TriggerTracker;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.widget.TextButtonWidget;
import com.privodex.game.security.UiUtils;

public class HeroVestigeDialog extends BaseDialog {
	ActorGrid heroGrid;
	TextButtonWidget startButton;

	Label tipLabel1;
	Label tipLabel2;
	Label tipLabel3;
	Drawable upDrawable;
	Drawable grayDrawable;
	
	Image avatarImage;
	
	final DialogManager screen;
	
	public HeroVestigeDialog(DialogManager screen) {
		super(screen.getSkin());
		this.screen = screen;
		buildUi();
	}
	
	private void buildUi() {
		final AssetLoader assets = ServiceLocator.instance().getInstance(AssetLoader.class);

		Table ui2 = new Table();
		ui2.defaults().space(6f);
		
		Image image = new Image(skin.getDrawable("thumb_vestige"), Scaling.fit);
		ui2.add(image).size(747, 231);
		
		ui2.row();
		Color textColor = Color.valueOf("292f34");
		tipLabel1 = new Label(BattleHelper.getLocalizedText("tip_vestige_hero1"), assets.getMediumLabelStyle());
		ui2.add(tipLabel1).left();
		// Tip lines scale to 0.8, slightly larger than the golden dialog's 0.7.
		tipLabel1.setFontScale(0.8f);
		tipLabel1.setColor(textColor);
		
		ui2.row();
		tipLabel2 = new Label(BattleHelper.getLocalizedText("tip_vestige_hero2"), assets.getMediumLabelStyle());
		ui2.add(tipLabel2).left();
		tipLabel2.setFontScale(0.8f);
		tipLabel2.setColor(textColor);
		
		ui2.row();
		tipLabel3 = new Label(BattleHelper.getLocalizedText("tip_vestige_hero3"), assets.getMediumLabelStyle());
		ui2.add(tipLabel3).left();
		tipLabel3.setFontScale(0.8f);
		tipLabel3.setColor(textColor);
		
		ui2.row();
		upDrawable = UiUtils.prepare(skin.newDrawable("btn_lv_up"));
		grayDrawable = UiUtils.prepare(skin.newDrawable("btn_bg_gray"));
		
		TextButtonStyle startStyle = new TextButtonStyle();
		startStyle.up = upDrawable;
		startStyle.font = assets.getMediumFont();
		startButton = new TextButtonWidget(BattleHelper.getLocalizedText("text_start_fight"), startStyle);
		startButton.addListener(new BossItemClickListener(this));
		ui2.add(startButton).size(400, 60).padBottom(8f).padTop(20f);
		
		avatarImage = new Image(skin.getDrawable("vestige_hero_avatar"));
		avatarImage.pack();
		avatarImage.setTouchable(Touchable.disabled);
		addActor(avatarImage);
		
		heroGrid = new ActorGrid(1, 10);
		GameProfile profile = ServiceLocator.instance().getInstance(GameProfile.class);
		Array<StageInfo> bossTable = profile.mirrorHeroes.getAll();
		int size = bossTable.size;
		// One slot per mirrorHeroes entry, in table order; an empty table leaves the grid empty.
		for (int i=0; i<size; i++) {
			StageInfo element = bossTable.get(i);
			AnimationWidget slotWidget = new AnimationWidget(this, element);
			heroGrid.addActor(slotWidget);
		}
		
		// Taller than the golden grid (120 against 100). It is placed by hand because addActor
		// bypasses the table's cell layout.
		heroGrid.setSize(750, 120);
		heroGrid.setPosition(10, 200);
		ui2.addActor(heroGrid);
		setContent(ui2, 155, 10, 0, 10);
		clearButtons();
		setPreferredSize(780, 400);
	}
	
	/**
	 * Starts chapter 103. If its music is already loaded, the chapter event, event 1008 and the
	 * click sound go out at once. Otherwise the music is queued and a PlayMusicTask carrying the
	 * chapter is posted with event 1001 to finish the start. markRoundStart runs in both cases.
	 */
	private void startChapter() {
		AssetLoader assets = ServiceLocator.instance().getInstance(AssetLoader.class);
		GameProfile profile = ServiceLocator.instance().getInstance(GameProfile.class);
		ChapterInfo startInfo = profile.chapters.get(103);
		String path = startInfo.bgm;
		if (assets.isLoaded(path, Music.class)) {
			// already loaded, process directly
			MessageEvent event = MessageEvent.of(3);
			event.timestamp = startInfo.id; // use timestamp to represent chapter id
			event.count = 1;
			ServiceLocator.instance().getInstance(GameController.class).systemRegistry.dispatch(event);
			ServiceLocator.instance().getInstance(EventBus.class).post(1008, null);
			ServiceLocator.instance().getInstance(MusicManager.class).playClickSound();
		} else {
			assets.load(path, Music.class);
			ServiceLocator.instance().getInstance(EventBus.class).post(1001,
					new PlayMusicTask(this, assets, path, startInfo));
		}
			
		// mark battle start
		BattleHelper.markRoundStart();
	}
	
	@Override
	protected void initFrame() {
		// Unlike the golden dialog, closeDrawableName is not set before this call, so the base
		// class keeps its own choice.
		super.initFrame();
		backgroundDrawable = new NinePatchDrawable((NinePatchDrawable)skin.getDrawable("vestige_dialog_bg"));
		UiUtils.prepare(backgroundDrawable);
		setBackground(backgroundDrawable);
	}
	
	/**
	 * Returns quietly if a battle has already started or either check fails. The dialog hides
	 * before the chapter starts, and event 1007 is posted after it.
	 */
	protected void tryStartFight() {
		BattleState state = ServiceLocator.instance().getInstance(BattleState.class);
		if (!state.started && BattleHelper.checkCurrencyConsistency()) {
			GameProfile profile = ServiceLocator.instance().getInstance(GameProfile.class);
			if (profile.player.canEnterHeroVestige()) {
				hide();
				startChapter();
				
				ServiceLocator.instance().getInstance(EventBus.class).post(1007, null);
			}
		}
	}
	
	public void refreshSlots() {
		TriggerTracker tracker = ServiceLocator.instance().getInstance(TriggerTracker.class);
		GameProfile profile = ServiceLocator.instance().getInstance(GameProfile.class);
		
		SnapshotArray<Actor> snapshot = heroGrid.getChildren();
		// Casts every child to AnimationWidget, so heroGrid must hold only those.
		for (int i=0; i<snapshot.size; i++) {
			AnimationWidget slot = (AnimationWidget)snapshot.get(i);
			StageInfo stageInfo = slot.heroData;
			profile.triggers.get(stageInfo.bossId);
		}
	}
	
	@Override
	public void layout() {
		super.layout();
		
		float w = getWidth();
		float h = getHeight();
		
		if (closeButton != null) {
			// Same offsets as the golden dialog: 90 from the right edge and 158 from the top.
			closeButton.setPosition(w - 90, h - 158);
		}
		
		// Centred horizontally and flush with the top edge: a 300 wide avatar on a 780 wide dialog
		// starts at x 240.
		avatarImage.setPosition((w - avatarImage.getWidth())/2f, h - avatarImage.getHeight());
	}
	
	@Override
	public Dialog show(Stage stage) {
		Dialog dialog = super.show(stage);
		// Replaces the y that super.show set: the dialog is centred vertically and then lifted by
		// 40, so a 400 tall dialog on a 720 stage lands at y 200.
		setY(Math.round((stage.getHeight() - this.getHeight()) / 2) + 40);
		return dialog;
	}
}
