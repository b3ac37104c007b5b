/*
 * Offers a reward described by a BuffInfo in a modal dialog: an icon, a name, a wrapped
 * description and one button. The button either grants the reward at once or starts a rewarded ad.
 * show registers a back-key capture listener and plays a fade-in with an elastic scale-up, and
 * hide removes that listener. drawBackground dims the whole screen with a black sprite through a
 * separate batch before drawing the frame and the title. result puts the reward on
 * BattleState.currentTarget, then posts event 1012 when ads are disabled or asks the ad manager
 * for a rewarded ad.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.battle.BattleState;
import com.game.data.BuffInfo;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.DescriptionText;
import com.privodex.game.core.GameConfig;
import com.privodex.game.security.UiUtils;
import com.privodex.game.widget.ActionButton;
import com.privodex.game.widget.BaseButton;

public class MagicChestDialog extends Dialog {
	/**
	 * Multiplied by the dialog's own alpha for the full-screen black sprite: a fully shown dialog
	 * gives a 60% opaque backdrop.
	 */
	protected float bgAlpha = 0.6f;
	/**
	 * Lower bounds for getPrefWidth and getPrefHeight; a layout that prefers 350 wide still
	 * reports 400.
	 */
	protected float dialogWidth = 400;
	protected float dialogHeight = 300;
	/**
	 * When true, show adds inputListener as a stage capture listener and hide() removes it again.
	 */
	protected boolean captureInput = true;

	protected NinePatchDrawable background;
	protected Label titleLabel;
	protected InputListener inputListener = new KeyBackListener(this);
	protected TextButton okButton;
	protected Actor content;
	protected Skin skin;
	DialogManager owner;
	/**
	 * Taken from AssetLoader rather than created here; drawBackground ends the stage batch before
	 * drawing with it.
	 */
	private SpriteBatch spriteBatch;
	private Sprite bgSprite;
	private Image rewardIcon;
	private Label nameLabel;
	private Label descLabel;
	/**
	 * Null until setReward runs; result hands it to BattleState.currentTarget.
	 */
	private BuffInfo reward;

	public MagicChestDialog(final DialogManager owner) {
		super("", owner.getSkin());
		this.skin = owner.getSkin();
		this.owner = owner;

		setupButtons();
		buildLayout();
	}
	
	private void buildLayout() {

		AssetLoader assetLoader = ServiceLocator.current().getInstance(AssetLoader.class);
		Table main = new Table();
		Label label = new Label(BattleHelper.getLocalizedText("tip_magic_chest"), assetLoader.getMediumLabelStyle());
		main.add(label).colspan(2).padBottom(8);
		label.setFontScale(0.6f);
		label.setColor(Color.valueOf("3e3e3e"));

		main.row();

		Table reward = new Table();

		reward.add(this.nameLabel = new Label("", new LabelStyle(assetLoader.getMediumFont(), Color.valueOf("33b76e"))))
				.expandX().left().padTop(10);
		this.nameLabel.setFontScale(0.8f);

		reward.row();

		// A fixed 370x90 cell with wrapping makes long descriptions wrap to that width instead of
		// widening the dialog.
		reward.add(this.descLabel = new Label("", assetLoader.getMediumLabelStyle())).size(370, 90).left().top()
				.padTop(5);
		this.descLabel.setWrap(true);
		this.descLabel.setFontScale(0.8f);
		this.descLabel.setAlignment(Align.topLeft);

		reward.left();

		// The icon cell stays 100x100; setReward swaps in the drawable named by reward.icon.
		main.add(this.rewardIcon = new Image(skin.getDrawable("ic_artifact3"))).size(100).padLeft(10);
		main.add(reward).expandX().fillX().center().padLeft(10);

		main.row();

		label = new Label(BattleHelper.getLocalizedText("tip_watch_advideo"), assetLoader.getMediumLabelStyle());
		main.add(label).colspan(2).padBottom(5);
		label.setFontScale(0.6f);
		label.setColor(Color.valueOf("3e3e3e"));
		// The title label is not placed in a table: layout positions it and drawBackground draws
		// it.
		setTitle(BattleHelper.getLocalizedText("title_magic_chest"));
		setContent(main, 90, 10, 0, 10);
	}
	
	protected void setupButtons() {
		AssetLoader assetLoader = ServiceLocator.current().getInstance(AssetLoader.class);
		bgSprite = new Sprite(assetLoader.getBlackTexture());
		bgSprite.setSize(GameConfig.WIDTH, GameConfig.HEIGHT);
		spriteBatch = assetLoader.batch;

		background = new NinePatchDrawable((NinePatchDrawable) skin.getDrawable("dialog_reward_bg"));
		UiUtils.fixNinePatch(background);

		setBackground(background);
		
		TextButtonStyle textBtnStyle = new TextButtonStyle(skin.newDrawable("btn_lv_up"), null, null,
				assetLoader.getMediumFont());
		okButton = new ActionButton(BattleHelper.getLocalizedText("text_watch_video"), textBtnStyle);
		// Dialog passes "ok" to result when the button is clicked; result acts the same whatever
		// object it receives.
		button(okButton, "ok");
		getButtonTable().padBottom(20);
		UiUtils.setPadding(okButton, 30, 10, 30, 10);
		UiUtils.setMinWidth(okButton, 190);
		// closeVisible starts false, so this call creates the close button and adds it to the
		// dialog.
		setCloseVisible(true);
	}

	public void setContent(Actor content, float padTop, float padLeft, float padBottom, float padRight) {
		this.content = content;

		// reset clears the previous content and cell settings, so each call replaces the content
		// rather than adding to it.
		getContentTable().reset();
		getContentTable().add(content).expand().fill().pad(padTop, padLeft, padBottom, padRight);
	}
	
	public void setReward(BuffInfo reward) {
		this.reward = reward;
		// reward must be non-null and reward.icon must name a drawable in the skin, or
		// Skin.getDrawable throws.
		this.rewardIcon.setDrawable(skin.getDrawable(reward.icon));
		this.nameLabel.setText(BattleHelper.getLocalizedText(reward.name));
		this.descLabel.setText(DescriptionText.adRewardDesc(reward));

		GameProfile gp = ServiceLocator.current().getInstance(GameProfile.class);
		// The label reflects disableAd at the time of this call, matching the branch result takes
		// if the flag has not changed since.
		this.okButton.setText(
				BattleHelper.getLocalizedText(gp.player.disableAd ? "text_gain_immediately" : "text_watch_video"));
	}

	public void setTitle(String title) {
		// The label is created on the first call; later calls only change its text.
		if (titleLabel == null) {
			titleLabel = new Label(title, ServiceLocator.current().getInstance(AssetLoader.class).getMediumLabelStyle());
			titleLabel.setColor(Color.valueOf("31c3ff"));
		}

		if (titleLabel != null) {
			titleLabel.setText(title);
			// invalidateHierarchy makes layout run again, so a title of a new width is re-centred.
			invalidateHierarchy();
		}
	}

	protected Button closeButton;
	protected boolean closeVisible;

	public void setCloseVisible(boolean visible) {
		// Work happens only when the state changes. The button is created on the first show and
		// afterwards only shown or hidden.
		if (closeVisible != visible) {
			closeVisible = visible;
			if (visible) {

				if (closeButton == null) {

					Skin skin = ServiceLocator.current().getInstance(AssetLoader.class).getSkin();
					closeButton = new BaseButton(skin.getDrawable("ic_close_blue"));
					closeButton.addListener(new DismissClickListener(this));
					closeButton.pack();
					addActor(closeButton);
				} else {
					closeButton.setVisible(true);
				}
			} else {
				if (closeButton != null)
					closeButton.setVisible(false);
			}
		}
	}

	@Override
	protected void drawBackground(Batch batch, float parentAlpha, float x, float y) {
		// Ends the stage batch so the dim sprite can be drawn through spriteBatch with the same
		// projection, then restarts it for the frame and title.
		batch.end();
		spriteBatch.begin();
		spriteBatch.setProjectionMatrix(batch.getProjectionMatrix());
		// With the dialog at alpha 0.5 during its fade-in, the backdrop gets 0.5 × 0.6 = 0.3.
		bgSprite.setAlpha(getColor().a * this.bgAlpha);
		bgSprite.draw(spriteBatch);
		spriteBatch.end();
		batch.begin();
		super.drawBackground(batch, parentAlpha, x, y);
		// The title is drawn after the frame so it appears on top of it.
		if (titleLabel != null)
			titleLabel.draw(batch, batch.getColor().a);
	}

	@Override
	public float getPrefHeight() {
		return Math.max(dialogHeight, super.getPrefHeight());
	}

	@Override
	public float getPrefWidth() {
		return Math.max(dialogWidth, super.getPrefWidth());
	}

	@Override
	public void hide() {
		// Undoes the capture listener added in show; it is skipped when the dialog is no longer on
		// a stage.
		if (this.getStage() != null && captureInput) {
			this.getStage().removeCaptureListener(inputListener);
		}

		super.hide();
	}

	@Override
	public void hide(Action action) {
		super.hide(action);
	}

	@Override
	public void layout() {
		super.layout();

		final float width = getWidth();
		final float height = getHeight();
		if (titleLabel != null) {
			titleLabel.pack();
			// Centres the title horizontally 16 units below the top edge: width 400 with a 120x30
			// title gives (140, height - 46).
			titleLabel.setPosition((width - titleLabel.getWidth()) * 0.5f, height - titleLabel.getHeight() - 16);
		}

		if (closeButton != null) {
			// A fixed offset from the top-right corner: a 400x300 dialog puts the button at (310,
			// 222).
			closeButton.setPosition(width - 90, height - 78);
		}
	}

	@Override
	protected void result(Object o) {
		super.result(o);

		BattleState sceneState = ServiceLocator.current().getInstance(BattleState.class);
		GameProfile gp = ServiceLocator.current().getInstance(GameProfile.class);

		// Set before either branch, so the chosen reward is already on BattleState when 1012 is
		// posted or the ad is requested.
		sceneState.currentTarget = reward;
		if (gp.player.disableAd) {
			ServiceLocator.current().getInstance(EventBus.class).post(1012, null);
		} else {
			owner.getGameApp().getAdManager().showRewardAd();
		}
	}

	@Override
	public Dialog show(Stage stage) {

		if (captureInput) {
			stage.addCaptureListener(inputListener);
		}
		// The dialog starts invisible at 20% scale, then fades in and scales to full size together
		// over 0.8 seconds, the elastic curve overshooting before it settles.
		show(stage, Actions.sequence(Actions.alpha(0), Actions.scaleTo(.2f, .2f),
				Actions.parallel(Actions.fadeIn(.8f, Interpolation.fade),
				Actions.scaleTo(1, 1, .8f, Interpolation.elasticOut))));
		// Centres after show(stage, action) has packed the dialog, so the width and height are
		// final; rounding keeps it on whole pixels.
		setPosition(Math.round((stage.getWidth() - getWidth()) / 2), Math.round((stage.getHeight() - getHeight()) / 2));
		// A centre origin makes the 0.2-to-1 scale entrance grow from the middle of the dialog.
		setOrigin(getWidth() / 2, getHeight() / 2);

		return this;
	}

}
