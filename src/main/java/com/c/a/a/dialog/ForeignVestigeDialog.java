/*
 * Shows the vestige challenge entry dialog: a banner, three intro lines, a start button, an avatar
 * with a looping eye-fire animation, and a row of hero slots. Clicking start goes through
 * ForeignVestigeStartListener and a server sync whose response time reaches checkDayChange; on a
 * new calendar day that starts the challenge without spending diamonds, otherwise
 * ChallengeRollTask is offered. act calls updateCountdown about once a second, which compares
 * server time with the stored vestigeDate and vestigeHour to enable the button or show a
 * countdown. The golden flag from setGolden picks the chapter, the avatar and the hero level
 * trigger that refreshHeroes checks.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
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
import com.game.data.ChapterWaveTable;
import com.game.data.HeroConfig;
import com.game.data.StoreItem;
import com.c.a.a.system.MessageEvent;
import com.c.a.a.loader.DataLoaderParameters;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.ModeFlags;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.battle.BattleState;
import com.c.a.a.battle.TriggerTracker;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.widget.TextButtonWidget;
import com.privodex.game.security.UiUtils;
import com.privodex.game.widget.AnimationDrawable;
import com.privodex.game.widget.DrawableActor;

import java.util.Calendar;
import java.util.Locale;

public class ForeignVestigeDialog extends BaseDialog {
	Image avatarImage;
	Label introLabel1;
	Label introLabel2;
	Label introLabel3;
	TextButtonWidget startButton;

	Drawable upDrawable;
	Drawable grayDrawable;

	DialogManager screen;

	/**
	 * Seconds gathered since the last countdown refresh; reset in act.
	 */
	float elapsed;

	DrawableActor eyeEffect;

	/**
	 * Selects chapter 106 over 105 in startChallenge and levelTrigger180 over levelTrigger120 in
	 * refreshHeroes, so call setGolden before those.
	 */
	boolean golden;

	ActorGrid heroGrid;

	public ForeignVestigeDialog(DialogManager screen) {
		super(screen.getSkin());

		this.screen = screen;

		buildLayout();		
	}
	
	private void buildLayout() {		
		AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
		
		Table content = new Table();
		content.defaults().space(6);
		
		Image img = new Image(Drawables.getDrawable("thumb_vestige"), Scaling.fit);
		content.add(img).size(747, 231);
		content.row();

		Color c = Color.valueOf("292f34");
		content.add(introLabel1 = new Label(BattleHelper.localize("tip_vestige_intro1"), assets.getMediumLabelStyle())).left();
		introLabel1.setFontScale(0.7f);
		introLabel1.setColor(c);
		content.row();
		content.add(introLabel2 = new Label(BattleHelper.localize("tip_vestige_intro2"), assets.getMediumLabelStyle())).left();
		introLabel2.setFontScale(0.7f);
		introLabel2.setColor(c);
		content.row();
		content.add(introLabel3 = new Label(BattleHelper.localize("tip_vestige_intro3"), assets.getMediumLabelStyle())).left();
		introLabel3.setFontScale(0.7f);
		introLabel3.setColor(c);
		content.row();

		// Both drawables are kept so updateCountdown can swap the start button's up state between
		// enabled and gray.
		upDrawable = UiUtils.prepareDrawable(Drawables.newDrawable("btn_lv_up"));
		grayDrawable = UiUtils.prepareDrawable(Drawables.newDrawable("btn_bg_gray"));

		// This style object belongs to the start button alone, so swapping its up drawable later
		// changes no other widget.
		TextButtonStyle textBtnStyle = new TextButtonStyle();
		textBtnStyle.up = upDrawable;		
		textBtnStyle.font = assets.getMediumFont();

		content.add(startButton = new TextButtonWidget(BattleHelper.localize("text_start_fight"), textBtnStyle)).size(400, 60).padBottom(8).padTop(20);

		startButton.addListener(new ForeignVestigeStartListener(this));

		avatarImage = new Image(Drawables.getDrawable("vestige_avatar"));
		avatarImage.pack();
		avatarImage.setTouchable(Touchable.disabled);
		addActor(avatarImage);

		Array<AtlasRegion> eyeFire = assets.getAtlas("pack/ui.atlas").findRegions("dragon_eye_fire");			
		Animation<TextureRegion> eyeFireAnim = new Animation<TextureRegion>(0.1f, eyeFire);
		eyeFireAnim.setPlayMode(PlayMode.LOOP);

		eyeEffect = new DrawableActor(new AnimationDrawable(eyeFireAnim));
		eyeEffect.pack();
		addActor(eyeEffect);

		// One row of up to 12 cells, filled only with HeroSlotWidget instances, which
		// refreshHeroes relies on when it casts each child.
		heroGrid = new ActorGrid(1, 12);

		GameProfile player = ServiceLocator.get().getInstance(GameProfile.class);
		// Only store items of category 3 become slots, with parami1 as the slot index used to look
		// up the pet in refreshHeroes.
		for (int i = 0, in = player.stores.getAll().size; i < in; i++) {
			StoreItem item = (StoreItem) player.stores.getAll().get(i);
			if (item.category == 3) {
				int slot = item.parami1;
				if (slot == 12) {
					continue;
				}

				HeroSlotWidget heroSlot = new HeroSlotWidget(this, slot);
				heroGrid.addActor(heroSlot);
			}
		}

		// Added with addActor rather than as a table cell, so its size and position are fixed here
		// and the table layout does not move it.
		heroGrid.setSize(750, 100);
		heroGrid.setPosition(10, 200);
		content.addActor(heroGrid);

		setContent(content, 155, 10, 0, 10);
		clearButtons();
		
		setPreferredSize(780, 400);
	}
	
	final void startChallenge() {
		AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);	

		// Chapter ids 105 and 106 are the only two this dialog starts; golden selects 106.
		ChapterInfo missionData = ServiceLocator.get().getInstance(GameProfile.class).chapters.get(golden ? 106 : 105);		
		String musicName = missionData.bgm;

		ModeFlags.addFlag(1024);
		// If the chapter music is already loaded, the wave data is loaded synchronously and the
		// battle starts at once; otherwise both are queued and ChapterStartTask is posted to carry
		// on.
		if (assets.isLoaded(musicName, Music.class)) {
			DataLoaderParameters p = new DataLoaderParameters();
			p.dataKey = missionData.id;
			assets.load(String.format("data/chapter_wave%d.json", missionData.id), ChapterWaveTable.class, p);

			// Blocks until the queued wave table has loaded, so the dispatch below sees chapter
			// data that is already in memory.
			assets.finishLoading();

			// The event carries the chapter id in timestamp and a count of 1 to the controller's
			// system registry.
			MessageEvent refreshEvent = MessageEvent.of(3);
			refreshEvent.timestamp = missionData.id;
			refreshEvent.count = 1;

			ServiceLocator.get().getInstance(GameController.class).systemRegistry.dispatch(refreshEvent);							
			ServiceLocator.get().getInstance(EventBus.class).post(1008, null);
			ServiceLocator.get().getInstance(MusicManager.class).playClickSound();
		} else {
			assets.load(musicName, Music.class);

			DataLoaderParameters p = new DataLoaderParameters();
			p.dataKey = missionData.id;
			assets.load(String.format("data/chapter_wave%d.json", missionData.id), ChapterWaveTable.class, p);

			// No finishLoading on this path; the task receives the loader, music name and chapter
			// so the start can happen once loading is done.
			ServiceLocator.get().getInstance(EventBus.class).post(1001, new ChapterStartTask(this, assets, musicName, missionData));
		}
		// Runs after either branch, so battle preparation happens whether the start was immediate
		// or deferred.
		BattleHelper.prepareBattle();	
	}

	@Override
	protected void initFrame () {
		// Assigned before the base initFrame runs, so that call already sees the white close icon
		// name.
		closeDrawableName = "ic_close_white";
		super.initFrame();		

		// Copies the skin's nine-patch so any change prepareDrawable makes lands on this dialog's
		// copy and not on the skin's shared drawable.
		backgroundDrawable = new NinePatchDrawable((NinePatchDrawable)Drawables.getDrawable("vestige_dialog_bg"));
		UiUtils.prepareDrawable(backgroundDrawable);

		setBackground(backgroundDrawable);	
	}

	public void refreshHeroes() {
		GameProfile player = ServiceLocator.get().getInstance(GameProfile.class);
		SnapshotArray<Actor> actors = heroGrid.getChildren();
		TriggerTracker tracker = ServiceLocator.get().getInstance(TriggerTracker.class);

		// Each child is a HeroSlotWidget whose slotIndex keys player.pets; a slot is active when
		// the tracker reports its level trigger as fired.
		for (int i = 0; i < actors.size; i++) {
			HeroSlotWidget slot = (HeroSlotWidget)actors.get(i);
			HeroConfig config = player.pets.get(slot.slotIndex);
			int triggerLevel = golden ? config.levelTrigger180 : config.levelTrigger120;

			slot.setActive(tracker.isTriggered(triggerLevel));
		}

		// Refreshes the button text too, so one call brings the whole dialog up to date.
		updateCountdown();
	}

	protected void checkDayChange(long time) {
		GameProfile player = ServiceLocator.get().getInstance(GameProfile.class);
		// Does nothing while a battle is started or while BattleHelper.isReady is false, so a late
		// server reply cannot open a challenge mid-battle.
		if (!ServiceLocator.get().getInstance(BattleState.class).started && BattleHelper.isReady()) {
			Calendar calendar = Calendar.getInstance(Locale.getDefault());
			calendar.setTimeInMillis(time);

			int serverDay = calendar.get(Calendar.DAY_OF_MONTH);
			int serverHour = calendar.get(Calendar.HOUR_OF_DAY);

			// Only the day of month is compared, so a stored vestigeDate of 5 against a server day
			// of 6 counts as a new day and starts without cost, while the noon rule is not checked
			// here.
			if (serverDay != player.player.vestigeDate) {
				player.player.vestigeDate = serverDay;
				player.player.vestigeDate = serverDay;
				player.player.vestigeHour = serverHour;
				hide();
				startChallenge();

				ServiceLocator.get().getInstance(EventBus.class).post(1007, null);
			} else {
				// Same day: shows a timed tip with ChallengeRollTask, which charges diamonds
				// before starting.
				screen.showTimedTip(BattleHelper.localize("tip_challenge_vestige_immediately"), 100, new ChallengeRollTask(this, player));
			}
		}		
	}
	
	public void setGolden(boolean golden) {
		this.golden = golden;
		// Only the avatar is swapped here; hero states and the chapter follow the flag on the next
		// refreshHeroes or startChallenge.
		avatarImage.setDrawable(Drawables.getDrawable(golden ? "vestige_golden_avatar" : "vestige_avatar"));
	}
	
	@Override
	public void act (float delta) {
		super.act(delta);

		// Adds delta and, once past one second, resets to 0 instead of subtracting, so the
		// leftover fraction is dropped and refreshes run slightly more than a second apart.
		elapsed += delta;
		if (elapsed > 1) {
			elapsed = 0;
			updateCountdown();
		}	
	}
	public void updateCountdown() {
		GameProfile player = ServiceLocator.get().getInstance(GameProfile.class);

		GameController controller = ServiceLocator.get().getInstance(GameController.class);
		long serverTime = controller.getTime();

		// A server time of 0 means no time is known, so the button is grayed with an explanatory
		// text instead of a countdown.
		if (serverTime == 0) {
			startButton.getStyle().up = grayDrawable;

			startButton.setText(BattleHelper.localize("tip_cannot_get_vestige_time"));
		} else {
			Calendar calendar = Calendar.getInstance(Locale.getDefault());
			calendar.setTimeInMillis(serverTime);

			int serverDay = calendar.get(Calendar.DAY_OF_MONTH);
			int serverHour = calendar.get(Calendar.HOUR_OF_DAY);
			int serverMinute = calendar.get(Calendar.MINUTE);
			int serverSecond = calendar.get(Calendar.SECOND);		

			// The challenge becomes available again at noon and at midnight
			if (serverDay != player.player.vestigeDate) {
				startButton.getStyle().up = upDrawable;
				startButton.setText(BattleHelper.localize("text_start_fight"));
			} else {			
				// A challenge taken before noon becomes available again once the server clock
				// reaches 12:00 on the same day.
				if (player.player.vestigeHour < 12 && serverHour >= 12) {
					startButton.getStyle().up = upDrawable;
					startButton.setText(BattleHelper.localize("text_start_fight"));
				} else {
					startButton.getStyle().up = grayDrawable;
					int coolHour = 0;
					int coolMin = 0;
					int coolSec = 0;

					// Counts down to noon; at 09:15:30 this gives 12-9-1, 60-15-1, 60-30-1, shown
					// as 02:44:29.
					if (player.player.vestigeHour < 12) {
						coolHour = 12 - serverHour - 1;
						coolMin = 60 - serverMinute - 1;
						coolSec = 60 - serverSecond - 1;
					} else {
						// Counts down to midnight; at 20:00:00 this gives 03:59:59.
						coolHour = 24 - serverHour - 1;
						coolMin = 60 - serverMinute - 1;
						coolSec = 60 - serverSecond - 1;
					}

					String countdown = String.format("%02d:%02d:%02d", coolHour, coolMin, coolSec);
					startButton.setText(BattleHelper.localizeFormat("tip_vestige_challenge_cd", countdown));
				}
			}		
		}
	}
	
	@Override
	public void layout() {
		super.layout();
		float w = getWidth();
		float h = getHeight();

		if (closeButton != null) {
			// Placed by fixed offsets from the top-right corner so it sits over the dialog's
			// background frame.
			closeButton.setPosition(w - 90, h - 158);
		}
		// Centred horizontally and flush with the top edge, above the content area reserved by
		// setContent.
		avatarImage.setPosition((w - avatarImage.getWidth()) / 2, h - avatarImage.getHeight());

		// Stays centred on the avatar, 60 units above the avatar's bottom edge.
		eyeEffect.setPosition((w - eyeEffect.getWidth()) / 2, avatarImage.getY() + 60);
	}

	@Override
	public Dialog show (Stage stage) {
		Dialog act = super.show(stage);		
		// Recentres the dialog vertically on the stage after the base show, then raises it by 40
		// units.
		setY(Math.round((stage.getHeight() - getHeight()) / 2) + 40);
		return act;
	}
}
