/*
 * Golden vestige entry dialog. buildUi assembles a banner, three tip lines, a start button, an
 * avatar with an animated dragon eye, and one chest slot per qualifying store item. Start goes
 * through GoldenVestigeStartListener and a server request; a successful request calls
 * tryStartFight, which hides the dialog and starts chapter 104. refreshSlots maps each slot
 * through itemIconMap to a trigger and opens the chest once that trigger has fired.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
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
import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.SnapshotArray;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.framework.core.ui.ActorGrid;
import com.game.data.TriggerInfo;
import com.game.data.ChapterInfo;
import com.game.data.ChapterWaveTable;
import com.game.data.StoreItem;
import com.c.a.a.system.MessageEvent;
import com.c.a.a.loader.DataLoaderParameters;
import com.c.a.a.battle.BattleState;
import com.c.a.a.battle.TriggerTracker;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.artifactui.AnimatedActor;
import com.privodex.game.widget.AnimationDrawable;
import com.privodex.game.widget.TextButtonWidget;
import com.privodex.game.security.UiUtils;

public class GoldenVestigeDialog extends BaseDialog {
	ActorGrid heroGrid;
	AnimatedActor dragonEye;
	TextButtonWidget startButton;

	Label tipLabel1;
	Label tipLabel2;
	Label tipLabel3;
	Drawable upDrawable;
	Drawable grayDrawable;

	Image avatarImage;

	/**
	 * Slot index to trigger id table read by refreshSlots; a slot with no entry falls back to 0
	 * there.
	 */
	IntIntMap itemIconMap = new ItemIconMap(this);

	final DialogManager screen;

	public GoldenVestigeDialog(DialogManager screen) {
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
		tipLabel1 = new Label(BattleHelper.getLocalizedText("tip_vestige_golden1"), assets.getMediumLabelStyle());
		ui2.add(tipLabel1).left();
		tipLabel1.setFontScale(0.7f);
		tipLabel1.setColor(textColor);

		ui2.row();
		tipLabel2 = new Label(BattleHelper.getLocalizedText("tip_vestige_golden2"), assets.getMediumLabelStyle());
		ui2.add(tipLabel2).left();
		tipLabel2.setFontScale(0.7f);
		tipLabel2.setColor(textColor);

		ui2.row();
		tipLabel3 = new Label(BattleHelper.getLocalizedText("tip_vestige_golden3"), assets.getMediumLabelStyle());
		ui2.add(tipLabel3).left();
		tipLabel3.setFontScale(0.7f);
		tipLabel3.setColor(textColor);

		ui2.row();
		upDrawable = UiUtils.prepare(skin.newDrawable("btn_lv_up"));
		grayDrawable = UiUtils.prepare(skin.newDrawable("btn_bg_gray"));

		TextButtonStyle startStyle = new TextButtonStyle();
		startStyle.up = upDrawable;
		startStyle.font = assets.getMediumFont();

		startButton = new TextButtonWidget(BattleHelper.getLocalizedText("text_start_fight"), startStyle);
		startButton.addListener(new GoldenVestigeStartListener(this));
		ui2.add(startButton).size(400, 60).padBottom(8f).padTop(20f);

		avatarImage = new Image(skin.getDrawable("vestige_golden_avatar"));
		avatarImage.pack();
		avatarImage.setTouchable(Touchable.disabled);
		addActor(avatarImage);

		// Plays every region named dragon_eye_fire in a loop at 0.1 seconds per frame, so ten
		// regions make a one second cycle.
		Array<AtlasRegion> regions = assets.getAtlas("pack/ui.atlas").findRegions("dragon_eye_fire" );
		Animation anim = new Animation(0.1f, regions);
		anim.setPlayMode(PlayMode.LOOP);
		AnimationDrawable animDrawable = new AnimationDrawable(anim);
		dragonEye = new AnimatedActor(animDrawable);
		dragonEye.pack();
		addActor(dragonEye);

		heroGrid = new ActorGrid(1, 11);
		GameProfile profile = ServiceLocator.instance().getInstance(GameProfile.class);
		int size = profile.stores.getAll().size;
		for (int i = 0; i < size; i++) {
			StoreItem element = profile.stores.getAll().get(i);
			// Only category 3 store items become slots, and parami1 values 12 and 13 are left out.
			// For example, a category 3 item with parami1 5 yields slot 5, which shows pet 5 and
			// checks trigger 305.
			if (element.category != 3)
				continue;
			if (element.parami1 == 12 || element.parami1 == 13)
				continue;
			ChestSlotWidget slotWidget = new ChestSlotWidget(this, element.parami1);
			heroGrid.addActor(slotWidget);
		}

		// Sized and placed by hand because addActor adds the grid outside the table's cells, so
		// the table layout does not position it.
		heroGrid.setSize(750, 100);
		heroGrid.setPosition(10, 200);
		ui2.addActor(heroGrid);
		setContent(ui2, 155, 10, 0, 10);
		clearButtons();
		setPreferredSize(780, 400);
	}
	
	/**
	 * Starts chapter 104 from its bgm path. If the music is already loaded, finishLoading blocks
	 * until the wave data is in before the chapter event goes out. Otherwise the music and wave
	 * data are only queued, and a GoldenVestigeStartTask is posted with event 1001 to do the
	 * dispatch. Both branches end with markRoundStart.
	 */
	private void startChapter() {
		AssetLoader assets = ServiceLocator.instance().getInstance(AssetLoader.class);
		GameProfile profile = ServiceLocator.instance().getInstance(GameProfile.class);
		ChapterInfo startInfo = profile.chapters.get(104);
		String path = startInfo.bgm;
		if (assets.isLoaded(path, Music.class)) {
			// already loaded, process directly
			DataLoaderParameters parameter = new DataLoaderParameters();
			parameter.dataKey = startInfo.id;
			// The file is named by chapter id, so chapter 104 reads data/chapter_wave104.json, and
			// dataKey carries the same id.
			assets.load(String.format("data/chapter_wave%d.json", startInfo.id), ChapterWaveTable.class, parameter);
			assets.finishLoading();

			MessageEvent event = MessageEvent.of(3);
			event.timestamp = startInfo.id; // use timestamp to represent chapter id
			event.count = 1;
			ServiceLocator.instance().getInstance(GameController.class).systemRegistry.dispatch(event);
			ServiceLocator.instance().getInstance(EventBus.class).post(1008, null);
			ServiceLocator.instance().getInstance(MusicManager.class).playClickSound();
		} else {
			assets.load(path, Music.class);
			DataLoaderParameters parameter = new DataLoaderParameters();
			parameter.dataKey = startInfo.id;
			assets.load(String.format("data/chapter_wave%d.json", startInfo.id), ChapterWaveTable.class, parameter);
			ServiceLocator.instance().getInstance(EventBus.class).post(1001,
					new GoldenVestigeStartTask(this, assets, path));
		}
		
		// mark battle start
		BattleHelper.markRoundStart();
	}

	@Override
	protected void initFrame() {
		// Set before super.initFrame so the name is already in place when the base layout runs.
		closeDrawableName = "ic_close_white";
		super.initFrame();
		backgroundDrawable = new NinePatchDrawable((NinePatchDrawable)skin.getDrawable("vestige_dialog_bg"));
		UiUtils.prepare(backgroundDrawable);
		setBackground(backgroundDrawable);
	}

	/**
	 * Does nothing unless no battle has started, BattleHelper.checkCurrencyConsistency passes and
	 * the player may enter. On success the dialog hides before the chapter starts, and event 1007
	 * is posted last.
	 */
	protected void tryStartFight() {
		BattleState state = ServiceLocator.instance().getInstance(BattleState.class);
		if (!state.started && BattleHelper.checkCurrencyConsistency()) {
			GameProfile profile = ServiceLocator.instance().getInstance(GameProfile.class);
			if (profile.player.canEnterGoldenVestige()) {
				hide();
				startChapter();

				ServiceLocator.instance().getInstance(EventBus.class).post(1007, null);
			}
		}
	}

	/**
	 * Every grid child must be a ChestSlotWidget for the cast. A slot whose trigger lookup returns
	 * null keeps its current chest picture.
	 */
	public void refreshSlots() {
		GameProfile profile = ServiceLocator.instance().getInstance(GameProfile.class);
		TriggerTracker tracker = ServiceLocator.instance().getInstance(TriggerTracker.class);

		SnapshotArray<Actor> snapshot = heroGrid.getChildren();
		for (int i = 0; i < snapshot.size; i++) {
			ChestSlotWidget slot = (ChestSlotWidget)snapshot.get(i);
			// An unmapped slot asks for trigger 0. For example, slot 3 maps to 302, and its chest
			// opens once the tracker reports that trigger as fired.
			final int assetId = itemIconMap.get(slot.slotIndex, 0);
			TriggerInfo buffInfo = profile.triggers.get(assetId);
			if (buffInfo != null) {
				slot.setOpen(tracker.isTriggered(buffInfo.id));
			}
		}
	}

	@Override
	public void layout() {
		super.layout();

		float w = getWidth();
		float h = getHeight();

		if (closeButton != null) {
			// Offsets from the top right corner; on a 780 by 400 dialog the button sits at 690,
			// 242.
			closeButton.setPosition(w - 90, h - 158);
		}

		avatarImage.setPosition((w - avatarImage.getWidth()) / 2f, h - avatarImage.getHeight());
		// Centred horizontally and 60 above the avatar's bottom edge, so the avatar must be placed
		// first.
		dragonEye.setPosition((w - dragonEye.getWidth()) / 2f, avatarImage.getY() + 60);
	}

	@Override
	public Dialog show(Stage stage) {
		Dialog dialog = super.show(stage);
		// Replaces the y that super.show set, adding 40 to the centred value: a 400 tall dialog on
		// a 720 stage gets y 200 instead of 160.
		setY(Math.round((stage.getHeight() - this.getHeight()) / 2) + 40);
		return dialog;
	}
}
