/*
 * Shows the vestige challenge dialog: an intro picture and three text lines, a start button, an
 * avatar with an animated fire overlay, and a row of badge slots. A start click goes to the server
 * first; the reply time feeds checkDailyReset. That check allows one free challenge per half-day,
 * stored as the day of month and hour in the player profile. A repeat in the same half goes
 * through a diamond-paid ChallengeAttempt instead. startChallenge loads the chapter 100 music and
 * wave data, either at once or through a deferred ChallengeLoader. The start button's look and
 * text are recomputed about once a second from the same two stored fields.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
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
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.SnapshotArray;

import java.util.Calendar;
import java.util.Locale;

public class VestigeDialog extends BaseDialog {

	Label line1Label;
	
	Label line2Label;
	
	Label line3Label;
	
	Drawable upButtonDrawable;
	
	Drawable grayButtonDrawable;
	
	Image avatarImage;
	
	/**
	 * Holds one VestigeSlot per qualifying store item; refreshCards casts every child to
	 * VestigeSlot, so nothing else may be added to it.
	 */
	com.framework.core.ui.ActorGrid cardGrid;
	
	com.c.a.a.assets.DialogManager screen;
	
	com.privodex.game.widget.TextButtonWidget startButton;
	
	com.c.a.a.artifactui.AnimatedActor dragonActor;
	
	// Used to refresh UI periodically
	float elapsed;
	
	public VestigeDialog(com.c.a.a.assets.DialogManager manager) {
		super(manager.getSkin());
		screen = manager;
		
		buildUi();
	}

	private void buildUi() {
		com.c.a.a.assets.AssetLoader assets = com.framework.core.service.ServiceLocator.get().getInstance(com.c.a.a.assets.AssetLoader.class);
		
		Table introTable = new Table();
		introTable.defaults().space(6);
		Image flagImage = new Image(skin.getDrawable("thumb_vestige"), Scaling.fit);
		introTable.add(flagImage).size(747, 231);
		
		introTable.row();
		Color darkGray = Color.valueOf("292f34");
		introTable.add(line1Label = new Label(com.c.a.a.effect.BattleHelper.getLocalizedText("tip_vestige_intro1"), assets.getMediumLabelStyle())).left();
		line1Label.setFontScale(0.7f);
		line1Label.setColor(darkGray);
		
		introTable.row();
		introTable.add(line2Label = new Label(com.c.a.a.effect.BattleHelper.getLocalizedText("tip_vestige_intro2"), assets.getMediumLabelStyle())).left();
		line2Label.setFontScale(0.7f);
		line2Label.setColor(darkGray);
		
		introTable.row();
		introTable.add(line3Label = new Label(com.c.a.a.effect.BattleHelper.getLocalizedText("tip_vestige_intro3"), assets.getMediumLabelStyle())).left();
		line3Label.setFontScale(0.7f);
		line3Label.setColor(darkGray);
		
		introTable.row();
		
		upButtonDrawable = com.privodex.game.security.UiUtils.wrap(skin.newDrawable("btn_lv_up"));
		grayButtonDrawable = com.privodex.game.security.UiUtils.wrap(skin.newDrawable("btn_bg_gray"));
		
		TextButtonStyle buttonStyle = new TextButtonStyle();
		buttonStyle.up = upButtonDrawable;
		buttonStyle.font = assets.getMediumFont();
		
		startButton = new com.privodex.game.widget.TextButtonWidget(com.c.a.a.effect.BattleHelper.getLocalizedText("text_start_fight"), buttonStyle);
		startButton.addListener(new StartClickListener(this));
			
		// The start button is the last cell of the intro table; the countdown text replaces its
		// label later.
		introTable.add(startButton).size(400, 60).padBottom(8).padTop(20);
		
		avatarImage = new Image(skin.getDrawable("vestige_avatar"));
		avatarImage.pack();
		// Disabled so the decorative avatar drawn over the dialog does not swallow clicks meant
		// for the close button or content.
		avatarImage.setTouchable(Touchable.disabled);
		addActor(avatarImage);
		
		// Frames advance every 0.1 seconds and loop forever; the actor is positioned relative to
		// the avatar in layout().
		Animation fireAnimation = new Animation<>(0.1f, assets.getAtlas("pack/ui.atlas").findRegions("dragon_eye_fire"));
		fireAnimation.setPlayMode(PlayMode.LOOP);
		dragonActor = new com.c.a.a.artifactui.AnimatedActor(new com.privodex.game.widget.AnimationDrawable(fireAnimation));
		dragonActor.pack();
		addActor(dragonActor);
				
		cardGrid = new com.framework.core.ui.ActorGrid(1, 11);
		com.c.a.a.assets.GameProfile profile = com.framework.core.service.ServiceLocator.get().getInstance(com.c.a.a.assets.GameProfile.class);
		int count = profile.stores.getAll().size;
		
		for (int i = 0; i < count; ++i) {
			com.game.data.StoreItem item = profile.stores.getAll().get(i);
			// Only store items of category 3 become slots, skipping those whose parami1 is 12 or
			// 13; parami1 is used as the slot's stage id.
			if (item.category != 3 || item.parami1 == 12 || item.parami1 == 13) {
				continue;
			}
			
			cardGrid.addActor(new VestigeSlot(this, item.parami1));
		}
		
		cardGrid.setSize(750, 100);
		cardGrid.setPosition(10, 200);
		// Added as a free child at a fixed position (10, 200) rather than as a cell, so the intro
		// table's layout does not move it.
		introTable.addActor(cardGrid);
		
		// The large top inset leaves room for the avatar image that layout() places at the top of
		// the dialog.
		setContent(introTable, 155, 10, 0, 10);
		clearButtons();
		
		setPreferredSize(780, 400);
	}

	/**
	 * Called after the dialog is hidden, both from checkDailyReset and from a paid
	 * ChallengeAttempt.
	 */
	final void startChallenge() {
		com.c.a.a.assets.AssetLoader assets = com.framework.core.service.ServiceLocator.get().getInstance(com.c.a.a.assets.AssetLoader.class);
		com.game.data.ChapterInfo c = com.framework.core.service.ServiceLocator.get().getInstance(com.c.a.a.assets.GameProfile.class).chapters.get(100);
		
		String path = c.bgm;
		// The flag is added before either loading branch, so it is set whether the challenge
		// starts now or after the deferred load.
		com.c.a.a.assets.ModeFlags.addFlag(1024);
		// If the music is already loaded, only the wave table still needs loading; finishLoading
		// blocks until it is ready, so the start events can be sent at once.
		if (assets.isLoaded(path, Music.class)) {
			com.c.a.a.loader.DataLoaderParameters loaderParam = new com.c.a.a.loader.DataLoaderParameters();
			loaderParam.dataKey = c.id;
			assets.load(String.format("data/chapter_wave%d.json", c.id), com.game.data.ChapterWaveTable.class, loaderParam);
			assets.finishLoading();
		
			com.c.a.a.system.MessageEvent event = com.c.a.a.system.MessageEvent.of(3);
			event.timestamp = 100L;
			event.count = 1;
			com.framework.core.service.ServiceLocator.get().getInstance(com.c.a.a.assets.GameController.class).systemRegistry.dispatch(event);
			
			com.framework.core.service.ServiceLocator.get().getInstance(com.framework.core.service.EventBus.class).post(1008, null);
			com.framework.core.service.ServiceLocator.get().getInstance(com.c.a.a.assets.MusicManager.class).playClickSound();
		} else {
			// Otherwise both assets are queued without blocking, and the follow-up steps move into
			// a ChallengeLoader posted with bus event 1001.
			assets.load(path, Music.class);
			
			com.c.a.a.loader.DataLoaderParameters loaderParam = new com.c.a.a.loader.DataLoaderParameters();
			loaderParam.dataKey = c.id;
			assets.load(String.format("data/chapter_wave%d.json", c.id), com.game.data.ChapterWaveTable.class, loaderParam);
			
			com.framework.core.service.ServiceLocator.get().getInstance(com.framework.core.service.EventBus.class).post(1001, new ChallengeLoader(this, assets, path));
		}
		
		// Runs on both branches, right after the synchronous start or after the deferred loader is
		// posted.
		com.c.a.a.effect.BattleHelper.markRoundStart();
	}
	
	@Override
	protected void initFrame() {
		// Assigned before super.initFrame() so that call already sees the white close icon name.
		closeDrawableName = "ic_close_white";
		super.initFrame();
		
		// Builds a separate drawable copied from the skin's nine-patch before it is wrapped and
		// set as the background.
		backgroundDrawable = new NinePatchDrawable((NinePatchDrawable) skin
				.getDrawable("vestige_dialog_bg"));
		com.privodex.game.security.UiUtils.wrap(backgroundDrawable);
		setBackground(backgroundDrawable);
				
	}
	
	/**
	 * Marks each slot locked unless the player owns the badge for its stage id, then refreshes the
	 * start button at once instead of waiting for act().
	 */
	public void refreshCards() {
		
		com.c.a.a.assets.GameProfile data = com.framework.core.service.ServiceLocator.get().getInstance(com.c.a.a.assets.GameProfile.class);
		SnapshotArray<Actor> children = cardGrid.getChildren();
		int count = children.size;
		for (int i = 0; i < count; ++i) {
			VestigeSlot slot = (VestigeSlot) children.get(i);
			slot.setLocked(!data.player.hasBadge(slot.stageId));
		}
		
		updateCountdown();
	}

	protected void checkDailyReset(long time) {
		com.c.a.a.assets.GameProfile data = com.framework.core.service.ServiceLocator.get().getInstance(com.c.a.a.assets.GameProfile.class);
		
		// Nothing happens when a battle has already started or the currency check fails; the
		// dialog stays open.
		if (!com.framework.core.service.ServiceLocator.get().getInstance(com.c.a.a.battle.BattleState.class).started && com.c.a.a.effect.BattleHelper.checkCurrencyConsistency()) {
			Calendar c = Calendar.getInstance(Locale.getDefault());
			c.setTimeInMillis(time);
			
			int day = c.get(Calendar.DAY_OF_MONTH);
			int hour = c.get(Calendar.HOUR_OF_DAY);	
			
			// Already challenged in the current half-day period
			if (day == data.player.vestigeDate && (data.player.vestigeHour >= 12 || hour < 12)) {
				// Same-day repeats are detected by day of month and half-day: last start at 9 and
				// now 10 counts as a repeat, last start at 9 and now 14 does not.
				screen.showTimedTip(com.c.a.a.effect.BattleHelper.getLocalizedText("tip_challenge_vestige_immediately"), 100, new ChallengeAttempt(this, data));
			} else {
				// Recording the server day and hour here is what makes the next start in the same
				// half-day a repeat.
				data.player.vestigeDate = day;
				data.player.vestigeHour = hour;
				
				hide();
				startChallenge();
				
				// The paid ChallengeAttempt path posts the same 1007 event, plus 1016.
				com.framework.core.service.ServiceLocator.get().getInstance(com.framework.core.service.EventBus.class).post(1007, null);
			}
		}
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
		elapsed += delta;
		// Checked once per second of accumulated frame time; resetting to 0 drops the leftover
		// fraction, so updates drift slightly later than exact seconds.
		if (elapsed > 1) {
			elapsed = 0;
			updateCountdown();
		}
	}

	/**
	 * Reads the controller's clock and redraws the start button with the same half-day rule as
	 * checkDailyReset.
	 */
	public void updateCountdown() {
		com.c.a.a.assets.GameProfile data = com.framework.core.service.ServiceLocator.get().getInstance(com.c.a.a.assets.GameProfile.class);
		
		long time = com.framework.core.service.ServiceLocator.get().getInstance(com.c.a.a.assets.GameController.class).getTime();
		
		// A zero time means no clock is available, so the button is greyed and shows the
		// cannot-get-time text.
		if (time == 0) {
			startButton.getStyle().up = grayButtonDrawable;
			startButton.setText(com.c.a.a.effect.BattleHelper.getLocalizedText("tip_cannot_get_vestige_time"));
		} else {
			
			Calendar c = Calendar.getInstance(Locale.getDefault());
			c.setTimeInMillis(time);
			int day = c.get(Calendar.DAY_OF_MONTH);
			
			int hour = c.get(Calendar.HOUR_OF_DAY);	
			int min = c.get(Calendar.MINUTE);
			int sec = c.get(Calendar.SECOND);
			
			// A different day of month always re-enables the start button.
			if (day != data.player.vestigeDate) {
				startButton.getStyle().up = upButtonDrawable;
				startButton.setText(com.c.a.a.effect.BattleHelper.getLocalizedText("text_start_fight"));
			} else {
				// A morning start followed by an afternoon check opens the second half-day.
				if (data.player.vestigeHour < 12 && hour >= 12) {
					startButton.getStyle().up = upButtonDrawable;
					startButton.setText(com.c.a.a.effect.BattleHelper.getLocalizedText("text_start_fight"));
				} else {
					startButton.getStyle().up = grayButtonDrawable;
					
					int hourCount, minCount;
					// Counts down to the next half-day boundary: at 09:30:15 after a morning start
					// this shows 02:29:44, and at 20:00:00 after an afternoon start it shows
					// 03:59:59.
					if (data.player.vestigeHour < 12) {
						hourCount = (12 - hour - 1);
						minCount = (59 - min);
					} else {
						hourCount = (24 - hour - 1);
						minCount = (59 - min);
					}
					int secCount = (59 - sec);
					
					String countdown = String.format("%02d:%02d:%02d", hourCount, minCount, secCount);
					startButton.setText(com.c.a.a.effect.BattleHelper.getFormattedText("tip_vestige_challenge_cd", new Object[] { countdown }));
				}
			}
		}
	}
	
	@Override
	public void layout() {
		super.layout();
		
		float width = getWidth();
		float height = getHeight();
		
		if (closeButton != null) {
			// Pinned 90 pixels from the right edge and 158 from the top; closeButton can be null,
			// hence the guard.
			closeButton.setPosition(width - 90, height - 158);
		}
		
		// The avatar is centred horizontally with its top at the dialog's top edge.
		avatarImage.setPosition((width -  avatarImage.getWidth()) / 2, height - this.avatarImage.getHeight());
		// The fire animation is centred too and sits 60 pixels above the avatar's bottom edge.
		dragonActor.setPosition((width -  dragonActor.getWidth()) / 2, 60 + avatarImage.getY());
		
	}

	@Override
	public Dialog show(Stage stage) {
		Dialog dialog = super.show(stage);
		// Overrides the vertical position chosen by super.show: the dialog is centred on the stage
		// and then raised 40 pixels, rounded to a whole pixel.
		setY(Math.round((stage.getHeight() - getHeight()) / 2) + 40);
		return dialog;
	}
	
}
