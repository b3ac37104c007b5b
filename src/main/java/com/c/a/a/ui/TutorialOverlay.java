/*
 * Runs a tutorial step over the game. It darkens the screen through LightShader with the light
 * placed at the hand's target, animates a pointing hand with pulse rings at that target, and shows
 * a centred message. Touches inside hitArea fall through to the actors below; all other touches
 * land on the overlay. moveHand and loopHand each restart a 10-second timer, after which act
 * removes the overlay, so a timeout of -1 must be set after those calls.
 */
package com.c.a.a.ui;

import com.c.a.a.assets.AssetLoader;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.core.GameConfig;
import com.privodex.game.shader.LightShader;

public class TutorialOverlay extends Group {
	private Image handImage;
	private Label messageLabel;

	/**
	 * Added to each target point to place the hand image; act subtracts it again to find the
	 * target for the light.
	 */
	private float handOffsetX = -9;
	private float handOffsetY = -63;

	/**
	 * Area whose touches pass through; it starts as the whole screen, so nothing is blocked until
	 * setHitArea.
	 */
	private Rectangle hitArea = new Rectangle();

	private float lightAlpha = 0.5f;
	public float elapsedTime;
	private float timeout = 10;

	private Sprite lightSprite;
	/**
	 * Light x and y as fractions of the overlay size, plus a fixed third value, sent to the shader
	 * as u_light.
	 */
	float[] lightPosition = new float[] { 0.5f, 0.5f, 0.2f };
	private SpriteBatch spriteBatch;
	private Texture pixelTexture;
	private Image pulseRing;
	private Image fadeRing;

	public TutorialOverlay() {
		AssetLoader assets = ServiceLocator.getInjector().getInstance(AssetLoader.class);
		Skin skin = assets.getSkin();

		lightSprite = new Sprite(assets.getBlackTexture());
		lightSprite.setSize(GameConfig.width, GameConfig.height);
		spriteBatch = assets.batch;

		Pixmap pixmap = new Pixmap(8, 8, Pixmap.Format.RGBA8888);
		pixmap.setColor(1, 0, 0, 0.5f);
		pixmap.fill();
		pixelTexture = new Texture(pixmap);
		pixmap.dispose();

		// Init stage.
		setSize(GameConfig.width, GameConfig.height);
		hitArea.set(0, 0, GameConfig.width, GameConfig.height);

		handImage = new Image(skin.getDrawable("hand"));
		handImage.setTouchable(Touchable.disabled);
		handImage.setVisible(false);

		addActor(handImage);

		messageLabel = new Label("", assets.getMediumLabelStyle());
		messageLabel.setColor(Color.YELLOW);
		messageLabel.setWrap(true);
		messageLabel.setAlignment(Align.center);
		addActor(messageLabel);
	}

	public void moveHand(float handX, float handY, boolean tweening) {
		elapsedTime = 0;
		timeout = 10;
		handImage.setVisible(true);
		handImage.clearActions();
		hidePulse();

		// The move takes 0.6s when tweening and is instant otherwise. Only after it ends does
		// PulseTask show the rings at the raw target point.
		SequenceAction actions = Actions.sequence(
				Actions.moveTo(handOffsetX + handX, handOffsetY + handY, tweening ? .6f : 0, Interpolation.linear),
				Actions.run(new PulseTask(this, handX, handY)));
		handImage.addAction(actions);
	}

	public void setMessage(String message) {
		messageLabel.setText(message);
		// A fixed 700x100 box gives wrapping a width; it is placed 100 above the screen centre.
		messageLabel.setSize(700, 100);
		messageLabel.setPosition((getWidth() - messageLabel.getWidth()) / 2,
				(getHeight() - messageLabel.getHeight()) / 2 + 100);
	}

	public void setHitArea(float x, float y, float width, float height) {
		hitArea.set(x, y, width, height);
	}

	@Override
	public void act(float delta) {
		// A timeout of -1 keeps the overlay open.
		if (timeout != -1) {
			elapsedTime += delta;
			if (elapsedTime > timeout) {
				dismiss();
			}
		}

		// This runs before super.act moves the hand, so the light uses last frame's position. For
		// example, a hand at (291, 237) gives target (300, 300); on a 1280x720 overlay that is
		// 0.234 and 1 - 0.417 = 0.583.
		lightPosition[0] = (handImage.getX() - handOffsetX) / getWidth();
		lightPosition[1] = 1 - (handImage.getY() - handOffsetY) / getHeight();

		super.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	@Override
	protected void drawChildren(Batch batch, float parentAlpha) {
		// The stage batch is ended so the separate shader batch can draw the darkening sprite
		// first. The children are then drawn over it once the stage batch restarts.
		batch.end();

		spriteBatch.setShader(LightShader.shader);
		spriteBatch.begin();
		spriteBatch.setProjectionMatrix(batch.getProjectionMatrix());
		// The uniform is set after begin, which binds the shader. The sprite alpha is the group
		// alpha times 0.5.
		LightShader.shader.setUniform3fv("u_light", lightPosition, 0, 3);
		lightSprite.setAlpha(getColor().a * lightAlpha);
		lightSprite.draw(spriteBatch);
		spriteBatch.end();
		spriteBatch.setShader(null);

		batch.begin();
		super.drawChildren(batch, parentAlpha);
	}

	public void dismiss() {
		remove();
	}

	public void setTimeout(float timeout) {
		this.timeout = timeout;
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// Returning null inside hitArea lets the touch reach the actors beneath; anywhere else the
		// overlay itself is hit, whatever the touchable flag.
		return hitArea.contains(x, y) ? null : this;
	}

	final void showPulseAt(float handX, float handY) {
		// Both rings are created once, from one shared texture, and added below the hand image so
		// the hand draws on top.
		if (pulseRing == null) {
			Texture ringTexture = new Texture(Gdx.files.internal("textures/circle.png"));
			pulseRing = new Image(ringTexture);
			pulseRing.setTouchable(Touchable.disabled);
			pulseRing.setVisible(false);
			pulseRing.pack();
			addActorBefore(handImage, pulseRing);
			pulseRing.setOrigin(pulseRing.getWidth() / 2, pulseRing.getHeight() / 2);

			pulseRing.addAction(Actions.forever(Actions.sequence(
					Actions.scaleTo(1f, 1f), Actions.alpha(1f),
					Actions.parallel(
							Actions.scaleTo(3f, 3f, 0.6f, Interpolation.linear),
							Actions.fadeOut(0.6f, Interpolation.linear)))));

			fadeRing = new Image(ringTexture);
			fadeRing.setTouchable(Touchable.disabled);
			fadeRing.setVisible(false);
			fadeRing.pack();
			addActorBefore(handImage, fadeRing);
			fadeRing.setOrigin(fadeRing.getWidth() / 2, fadeRing.getHeight() / 2);
			// fadeIn starts from the ring's current alpha, which is 1, so it acts as a 0.3s delay.
			// That puts this ring half of a 0.6s cycle behind the first.
			fadeRing.addAction(Actions.sequence(
					Actions.fadeIn(0.3f),
					Actions.forever(Actions.sequence(
							Actions.scaleTo(1f, 1f), Actions.alpha(1f),
							Actions.parallel(
									Actions.scaleTo(3f, 3f, 0.6f, Interpolation.linear),
									Actions.fadeOut(0.6f, Interpolation.linear))))));
		}

		pulseRing.setPosition(handX - pulseRing.getWidth() / 2, handY - pulseRing.getHeight() / 2);
		fadeRing.setPosition(pulseRing.getX(), pulseRing.getY());
		pulseRing.setVisible(true);
		fadeRing.setVisible(true);
	}

	void hidePulse() {
		if (pulseRing != null) {
			pulseRing.setVisible(false);
			fadeRing.setVisible(false);
		}
	}

	public void loopHand(float handX1, float handY1, float handX2, float handY2) {
		elapsedTime = 0;
		timeout = 10;
		handImage.setVisible(true);
		handImage.clearActions();
		hidePulse();

		// Each 1.6s cycle jumps to the first point, eases to the second in 0.8s and back in 0.8s;
		// no pulse is shown.
		RepeatAction actions = Actions.forever(Actions.sequence(
				Actions.moveTo(handOffsetX + handX1, handOffsetY + handY1),
				Actions.moveTo(handOffsetX + handX2, handOffsetY + handY2, 0.8f, Interpolation.pow3Out),
				Actions.moveTo(handOffsetX + handX1, handOffsetY + handY1, 0.8f, Interpolation.pow3Out)));

		handImage.addAction(actions);
	}
}
