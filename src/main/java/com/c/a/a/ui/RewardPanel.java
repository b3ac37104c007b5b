/*
 * Shows a newly gained orb skill as a modal layer: a dim background, a spinning light behind the
 * orb, an orb button that pops in, and an info panel. show loads a skill and resets the state. The
 * first orb tap reveals the info, and once holdTime exceeds 3, a tap on the orb or the background
 * calls close. close flies the orb to the target and then runs DismissTask. The click listeners
 * read and write selected, dismissed and holdTime directly.
 */
package com.c.a.a.ui;

import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.HudManager;
import com.game.data.Skill;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.core.GameConfig;
import com.privodex.game.widget.ImageWidget;
import com.privodex.game.widget.Marker;

public class RewardPanel extends WidgetGroup implements Marker {
	HudManager screen;

	ImageWidget orbButton;
	OrbInfoPanel infoPanel;
	Image lightImage;

	Skill orbData;

	boolean selected;
	/**
	 * Set at the start of close, so clicks during the fly-away animation are ignored.
	 */
	boolean dismissed;
	float targetX;
	float targetY;
	/**
	 * Seconds added up in act since the last show, selection or close.
	 */
	float holdTime;

	// Click listener for the orb button.
	ClickListener clickListener = new OrbClickListener(this);

	public RewardPanel(HudManager screen) {
		this.screen = screen;
		buildLayout();
	}

	private void buildLayout() {
		AssetLoader assets = ServiceLocator.getInjector().getInstance(AssetLoader.class);

		setSize(GameConfig.width, GameConfig.height);

		Image bgImage = new Image(assets.getBlackTexture());
		bgImage.getColor().a = 0.4f;
		bgImage.setFillParent(true);
		bgImage.addListener(new PanelClickListener(this));
		addActor(bgImage);

		lightImage = new Image(assets.getTexture("textures/light_bg.png"));
		lightImage.setSize(200, 200);
		lightImage.setOrigin(lightImage.getWidth() / 2, lightImage.getHeight() / 2);
		lightImage.setPosition((getWidth() - lightImage.getWidth()) / 2, (getHeight() - lightImage.getHeight()) / 2);
		addActor(lightImage);

		// orb button.
		orbButton = new ImageWidget();
		// Field initialisers run before the constructor body, so clickListener is already set
		// here.
		orbButton.addListener(clickListener);
		addActor(orbButton);

		// orb info panel.
		infoPanel = new OrbInfoPanel(this);
		infoPanel.setSize(470, 220);
		infoPanel.setPosition(100, 100);
		addActor(infoPanel);
	}

	public void show(Skill orb, float buttonY, float tx, float ty) {
		orbData = orb;
		targetX = tx;
		targetY = ty;

		AssetLoader assets = ServiceLocator.getInjector().getInstance(AssetLoader.class);
		Skin skin = assets.getSkin();

		orbButton.setDrawable(skin.getDrawable(orb.icon));
		orbButton.pack();
		orbButton.setOrigin(orbButton.getWidth() / 2, orbButton.getHeight() / 2);
		orbButton.setPosition((getWidth() - orbButton.getWidth()) / 2, buttonY);

		// Centres the 200-high light on the orb vertically; with a 100-high orb it sits at buttonY
		// - 50.
		lightImage.setPosition((getWidth() - lightImage.getWidth()) / 2,
				buttonY - (lightImage.getHeight() - orbButton.getHeight()) / 2);

		// Clearing first keeps repeated show calls from stacking animations.
		lightImage.clearActions();
		lightImage.addAction(Actions.sequence(
				Actions.scaleTo(0, 0),
				Actions.scaleTo(1, 1, 0.5f, Interpolation.swing),
				Actions.forever(Actions.rotateBy(-60, 1))));

		orbButton.clearActions();
		orbButton.setScale(0.1f);
		orbButton.getColor().a = 0;
		orbButton.addAction(Actions.sequence(
				Actions.parallel(
						Actions.scaleTo(1, 1, 0.5f, Interpolation.swingOut),
						Actions.fadeIn(0.5f))));

		infoPanel.bind(orb);
		// Places the info panel 10 units above the orb's top edge.
		infoPanel.setPosition((getWidth() - infoPanel.getWidth()) / 2, buttonY + orbButton.getHeight() + 10);
		infoPanel.setVisible(false);

		holdTime = 0;
		selected = false;
		dismissed = false;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		holdTime += delta;
	}

	final void close() {
		dismissed = true;
		// Offset from the orb's lower-left corner to the target: an orb at (300, 400) with target
		// (50, 700) moves by (-250, 300).
		float hx = targetX - orbButton.getX();
		float hy = targetY - orbButton.getY();
		orbButton.clearActions();
		// Alpha and scale snap back to 1 in case the pop-in is still running. Then, over 0.8s, the
		// orb shrinks to 0.1, fades out and moves.
		orbButton.addAction(Actions.sequence(Actions.alpha(1), Actions.scaleTo(1f, 1f),
				Actions.parallel(
						Actions.scaleTo(0.1f, 0.1f, 0.8f, Interpolation.pow2Out),
						Actions.alpha(0, 0.8f),
						Actions.moveBy(hx, hy, 0.8f, Interpolation.pow2Out)),
				Actions.run(new DismissTask(this))));
	}
}
