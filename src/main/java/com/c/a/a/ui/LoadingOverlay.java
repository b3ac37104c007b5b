/*
 * Builds a modal full-screen loading layer with a 70% black dim and a centred spinner that turns a
 * full circle each second. It also adds an input actor the size of the spinner, which calls the
 * screen's hideFlight on Escape or Back. All layout runs once, in the constructor.
 */
package com.c.a.a.ui;

import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.HudManager;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.core.GameConfig;
import com.privodex.game.widget.ImageWidget;
import com.privodex.game.widget.Marker;

public class LoadingOverlay extends Group implements Marker {
	HudManager screen;

	public LoadingOverlay(HudManager screen) {
		this.screen = screen;
		// The size must be set before buildLayout, because buildLayout centres every child using
		// this group's width and height.
		setSize(GameConfig.width, GameConfig.height);
		buildLayout();
	}

	private void buildLayout() {
		AssetLoader assets = ServiceLocator.getInjector().getInstance(AssetLoader.class);
		Skin skin = assets.getSkin();

		Image bgImage = new Image(assets.getBlackTexture());
		bgImage.getColor().a = 0.7f;
		bgImage.setFillParent(true);
		addActor(bgImage);

		Stack stack = new Stack();
		stack.add(new Image(skin.getDrawable("pic_loading_bg")));

		Image loadingImage = new Image(skin.getDrawable("pic_loading"));
		loadingImage.pack();
		// pack first gives the image its drawable's size, so the origin lands at the centre and
		// the -360 rotation spins it in place.
		loadingImage.setOrigin(loadingImage.getWidth() / 2, loadingImage.getHeight() / 2);
		stack.add(loadingImage);
		loadingImage.addAction(Actions.forever(Actions.rotateBy(-360, 1)));
		// Packing sizes the stack to its largest child, so it can then be centred.
		stack.pack();
		stack.setPosition((getWidth() - stack.getWidth()) / 2, (getHeight() - stack.getHeight()) / 2);
		addActor(stack);

		ImageWidget backKey = new BackKeyActor(this);
		backKey.setSize(stack.getWidth(), stack.getHeight());
		backKey.setPosition((getWidth() - backKey.getWidth()) / 2, (getHeight() - backKey.getHeight()) / 2);
		backKey.setTouchable(Touchable.disabled);
		addActor(backKey);
	}

}
