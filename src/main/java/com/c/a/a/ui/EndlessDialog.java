/*
 * Builds and drives the endless-mode dialog: a wave slider with step buttons, a three-image
 * chapter carousel, four tip labels, a start button, and free-floating avatar, wave, rank and time
 * actors. The slider can move by drag, by the step buttons or by the arrow keys through
 * StartFightButton; each move updates its label and, through updateChapter, the carousel scene for
 * that wave. Starting flows through confirmStart, optionally waiting for server time, into
 * startEndless, whose request callback spends endless time and hides the dialog. buildUi sets the
 * slider range once and leaves the wave and time labels empty; refresh re-reads the profile to
 * fill them.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Slider.SliderStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.Scaling;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.battle.ActionParams;
import com.c.a.a.dialog.BaseDialog;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.ServerSyncService;
import com.game.data.SpawnRule;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.widget.ScaleButton;
import com.privodex.game.widget.TextButtonWidget;
import com.privodex.game.security.UiUtils;

public class EndlessDialog extends BaseDialog {
	/**
	 * Written by SliderChangeListener and refresh. It stays empty after construction because the
	 * initial setValue happens before any listener exists.
	 */
	Label sliderLabel;
	TextButtonWidget startButton;
	/**
	 * Wave picker running from 1 to the unlocked wave count (never below 1) in steps of 1. Its
	 * float value is truncated to an int wherever it is used.
	 */
	Slider slider;
	ScaleButton decreaseButton;
	ScaleButton increaseButton;
	/**
	 * Drawable names at indices 0 to 7. showChapter wraps around this array for the neighbouring
	 * images, so its length sets the carousel cycle.
	 */
	static String[] chapterNames = {"chapter_forest", "chapter_pyramid",
		"chapter_lava", "chapter_snow", "chapter_sky", "chapter_castle",
		"chapter_sea", "chapter_magic"
	};
	/**
	 * Maps a scene id to a 1-based position in chapterNames. An id missing from the map reads as
	 * 1, the first name.
	 */
	static IntIntMap chapterLevels = new ChapterIndexMap();
	private Image prevImage;
	private Image currentImage;
	private Image nextImage;
	private ScrollPane scrollPane;
	private Label tipLabel1;
	private Label tipLabel2;
	private Label tipLabel3;
	private Label tipLabel4;
	private Label rankLabel;
	private Label waveLabel;
	private Label timeLabel;
	private Image avatarImage;
	/**
	 * -1 until showChapter first runs. updateChapter redraws only when a rule's sceneId differs
	 * from this value.
	 */
	private int selectedChapter = -1;
	/**
	 * Shared by the start and both step buttons. As a field initializer it exists before the
	 * constructor calls buildUi, which attaches it.
	 */
	ClickListener clickListener = new ChapterClickListener(this);
	DialogManager dialogManager;

	public EndlessDialog(DialogManager dialogManager) {
		super(dialogManager.getSkin());
		this.dialogManager = dialogManager;
		buildUi();
	}

	/**
	 * Shows scene n in the centre image and its wrap-around neighbours on each side. Adding the
	 * array length before the modulo keeps the left index from going negative. Example: if scene n
	 * maps to position 1, one is 0, two is (8+0-1)%8 = 7 and three is 1, giving magic, forest and
	 * pyramid from left to right.
	 */
	private void showChapter(int n) {
		Skin uiSkin = skin;
		this.selectedChapter = n;
		int one = chapterLevels.get(n, 1) - 1;
		int two = (chapterNames.length + one - 1) % chapterNames.length;
		int three = (chapterNames.length + one + 1) % chapterNames.length;
		prevImage.setDrawable(uiSkin.getDrawable(chapterNames[two]));
		currentImage.setDrawable(uiSkin.getDrawable(chapterNames[one]));
		nextImage.setDrawable(uiSkin.getDrawable(chapterNames[three]));
	}

	/**
	 * Fills the content table top to bottom with the slider row, carousel, tips and start button.
	 * The avatar, wave, rank and time labels are added as direct children so that layout can place
	 * them by hand.
	 */
	private void buildUi() {
		Skin uiSkin = skin;
		AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
		GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
		Table mostTable = new Table();
		mostTable.defaults().space(3);
		Table t1 = new Table();
		SliderStyle style = new SliderStyle();
		// newDrawable returns copies, so changing their side widths below leaves the skin's shared
		// bar drawables untouched.
		style.background = uiSkin.newDrawable("bar_brown");
		style.knob = uiSkin.getDrawable("cursor_pb");
		style.knobAfter = uiSkin.newDrawable("bar_gray");
		style.background.setLeftWidth(0);
		style.background.setRightWidth(0);
		style.knobAfter.setLeftWidth(0);
		style.knobAfter.setRightWidth(0);
		// The slider needs max to be at least min, so with no waves unlocked the range is 1 to 1.
		// For example, getUnlimitWave 0 gives 1..1, and 12 gives 1..12 starting at 12.
		int max = Math.max(1, profile.player.getUnlimitWave());
		slider = new Slider(1, max, 1, false, style);
		// Set before the change listener is added, so this initial value fires no
		// SliderChangeListener.
		slider.setValue(max);
		slider.addListener(new SliderChangeListener(this));
		sliderLabel = new Label("", assets.getMediumLabelStyle());
		sliderLabel.setFontScale(0.8f);
		sliderLabel.setAlignment(Align.left);
		// Spans the three cells of the row below it; the negative bottom pad pulls the number
		// toward the slider.
		t1.add(sliderLabel).center().colspan(3).bottom().padBottom(-8);
		t1.row();
		t1.add(decreaseButton = new ScaleButton(uiSkin.getDrawable("ic_reduce"))).size(30).padLeft(20);
		t1.add(slider).expandX().fillX().pad(0, 6, 0, 6).height(20);
		t1.add(increaseButton = new ScaleButton(uiSkin.getDrawable("ic_increase"))).size(30).padRight(20);
		decreaseButton.addListener(clickListener);
		increaseButton.addListener(clickListener);
		mostTable.add(t1).expand().fill().height(30).padBottom(5).padTop(5);
		mostTable.row();
		Table chapterTable = new Table();
		// These drawables are placeholders until showChapter replaces all three.
		chapterTable.add(prevImage = new Image(uiSkin.getDrawable("chapter_forest"), Scaling.fit)).size(400, 200).center();
		chapterTable.add(currentImage = new Image(uiSkin.getDrawable("chapter_lava"), Scaling.fit)).size(480, 240).pad(0, 30, 0, 30);
		chapterTable.add(nextImage = new Image(uiSkin.getDrawable("chapter_magic"), Scaling.fit)).size(400, 200).center();
		scrollPane = new ScrollPane(chapterTable);
		// With scrolling disabled both ways, drags do not move the carousel; only the fixed
		// scrollX set in layout positions it.
		scrollPane.setScrollingDisabled(true, true);
		mostTable.add(scrollPane).size(800, 240).padBottom(5);
		mostTable.row();
		Color highlightColor = Color.valueOf("c2c9cf");
		mostTable.add(tipLabel1 = new Label(BattleHelper.getLocalizedText("tip_unlimit1"), assets.getMediumLabelStyle()))
			.left().padLeft(20).padTop(10).width(800);
		tipLabel1.setFontScale(0.7f);
		tipLabel1.setColor(highlightColor);
		tipLabel1.setWrap(true);
		mostTable.row();
		mostTable.add(tipLabel2 = new Label(BattleHelper.getLocalizedText("tip_unlimit2"), assets.getMediumLabelStyle()))
			.left().padLeft(20).width(800);
		tipLabel2.setFontScale(0.7f);
		tipLabel2.setColor(highlightColor);
		tipLabel2.setWrap(true);
		mostTable.row();
		mostTable.add(tipLabel3 = new Label(BattleHelper.getLocalizedText("tip_unlimit3"), assets.getMediumLabelStyle()))
			.left().padLeft(20).width(800);
		tipLabel3.setFontScale(0.7f);
		tipLabel3.setColor(highlightColor);
		tipLabel3.setWrap(true);
		mostTable.row();
		mostTable.add(tipLabel4 = new Label(BattleHelper.getLocalizedText("tip_unlimit4"), assets.getMediumLabelStyle()))
			.left().padLeft(20).padBottom(10).width(800);
		tipLabel4.setFontScale(0.7f);
		tipLabel4.setColor(highlightColor);
		tipLabel4.setWrap(true);
		mostTable.row();
		TextButtonStyle style2 = new TextButtonStyle();
		style2.up = UiUtils.scale(uiSkin.newDrawable("btn_lv_up"));
		style2.disabled = UiUtils.scale(uiSkin.newDrawable("btn_bg_gray"));
		style2.font = assets.getMediumFont();
		mostTable.add(startButton = new StartFightButton(this, BattleHelper.getLocalizedText("text_start_fight"), style2))
			.center().pad(14, 0, 10, 0).size(260, 50);
		startButton.addListener(clickListener);
		avatarImage = new Image(uiSkin.getDrawable("endless_avatar"));
		avatarImage.pack();
		// Keeps the avatar, a direct child of the dialog, from taking touch input.
		avatarImage.setTouchable(Touchable.disabled);
		addActor(avatarImage);
		highlightColor = Color.valueOf("fed559");
		waveLabel = new Label("", assets.getMediumLabelStyle());
		waveLabel.setColor(highlightColor);
		waveLabel.pack();
		addActor(waveLabel);
		rankLabel = new Label(BattleHelper.getLocalizedText("tip_current_endless_rank"), assets.getMediumLabelStyle());
		rankLabel.setFontScale(0.8f);
		rankLabel.setColor(highlightColor);
		rankLabel.setSize(190, 30);
		rankLabel.setAlignment(Align.right);
		addActor(rankLabel);
		setContent(mostTable, 150, 5, 0, 5);
		clearButtons();
		setPreferredSize(800, 530);
		timeLabel = new Label("", assets.getMediumLabelStyle());
		timeLabel.setFontScale(0.8f);
		timeLabel.setSize(140, 40);
		timeLabel.setAlignment(Align.right);
		addActor(timeLabel);
	}

	/**
	 * Looks up the spawn rule for the slider's wave and switches the carousel only when that
	 * rule's scene differs from the one shown. A wave with no rule leaves the carousel as it is.
	 * Example: a slider value of 12.0 reads rule 12, and if its sceneId is already selected
	 * nothing is redrawn.
	 */
	final void updateChapter() {
		GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
		int level = (int)slider.getValue();
		SpawnRule rule = profile.challengeConfig.get(level);
		if (rule != null && selectedChapter != rule.sceneId) {
			showChapter(rule.sceneId);
		}
	}

	/**
	 * When battles are locked, server time is requested first and InternetTimeCallback calls
	 * startEndless once a calendar arrives; otherwise the start happens at once.
	 */
	final void confirmStart() {
		if (BattleHelper.isBattleLocked()) {
			BattleHelper.requestServerTime(new InternetTimeCallback(this), true);
		} else {
			startEndless();
		}
	}

	/**
	 * Returns without sending if the currency check fails or the chosen wave exceeds the unlocked
	 * count. For example, with no waves unlocked the slider still reads 1, so 1 <= 0 fails.
	 * Otherwise it sends the wave and the remaining endless time, and EndlessStartCallback
	 * completes the start.
	 */
	final void startEndless() {
		if (!BattleHelper.checkCurrencyConsistency()) return;
		GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
		int level = (int)slider.getValue();
		if (level <= profile.player.getUnlimitWave()) {
			ServerSyncService service = ServiceLocator.get().getInstance(ServerSyncService.class);
			ActionParams param = new ActionParams(2);
			param.paramInt1 = level;
			param.paramInt2 = profile.player.getEndlessModelTime();
			service.send(param, true, new EndlessStartCallback(this, profile, level));
		}
	}

	@Override
	protected void initFrame() {
		Skin uiSkin = skin;
		// Assigned before super.initFrame() so that call sees this name.
		closeDrawableName = "ic_close_white";
		super.initFrame();
		// A new drawable object is made so the scale call below acts on this dialog's copy rather
		// than the one held by the skin.
		backgroundDrawable = new NinePatchDrawable((NinePatchDrawable)uiSkin.getDrawable("endless_dialog_bg"));
		UiUtils.scale(backgroundDrawable);
		setBackground(backgroundDrawable);
	}

	/**
	 * Re-syncs the dialog with the profile. setRange pulls the current value into the new range,
	 * and the label is set directly because an unchanged value fires no change event. The time is
	 * split by 60 into two zero-padded fields, so 125 shows as 02:05, while 6000 shows as 100:00.
	 */
	public void refresh() {
		GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
		slider.setRange(1, Math.max(1, profile.player.getUnlimitWave()));
		sliderLabel.setText(String.valueOf((int)slider.getValue()));
		updateChapter();
		int time = profile.player.getEndlessModelTime();
		int minutes = time / 60;
		int seconds = time % 60;
		timeLabel.setText(BattleHelper.getFormattedText("tip_time_left", String.format("%02d:%02d", minutes, seconds)));
		waveLabel.setText(BattleHelper.getFormattedText("tip_current_endless_wave", profile.player.getUnlimitWave()));
	}

	@Override
	public void layout() {
		super.layout();
		float width = getWidth();
		float height = getHeight();
		scrollPane.setScrollX(260);
		if (closeButton != null) {
			closeButton.setPosition(width - 90, height - 158);
		}
		waveLabel.setPosition(30, height - 128);
		rankLabel.setPosition(width - rankLabel.getWidth() - 85, height - 126);
		timeLabel.setPosition(getWidth() - timeLabel.getWidth() - 25, 15);
		avatarImage.setPosition((width - avatarImage.getWidth()) / 2, height - avatarImage.getHeight());
	}

	@Override
	public Dialog show(Stage stage) {
		Dialog dialog = super.show(stage);
		setY(Math.round((stage.getHeight() - getHeight()) / 2) + 40);
		return dialog;
	}
}
