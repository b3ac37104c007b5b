/*
 * Shows the localized summon title centred at 0.6 scale on a red background. The table is passed
 * to UiUtils.makeButton and registered with BattleHelper when it is constructed.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.security.UiUtils;
import com.privodex.game.widget.HitTarget;

class SummonTitlePanel extends Table implements HitTarget {
	final BattleHud owner;
	Label title;

	public SummonTitlePanel(BattleHud screen) {
		super();
		this.owner = screen;
		AssetLoader assets = ServiceLocator.injector().getInstance(AssetLoader.class);
		setBackground(UiUtils.fitDrawable(assets.getSkin().newDrawable("levelup_red")));
		title = new Label(BattleHelper.getLocalizedText("text_summon"), assets.getMediumLabelStyle());
		title.setAlignment(1);
		title.setFontScale(0.6F);
		add(title).expand().fill();
		UiUtils.makeButton(this);
		// Registration happens last, after the title and background are in place.
		BattleHelper.registerWidget(this);
	}

	@Override
	public Rectangle getBounds() {
		return UiUtils.getBounds((Actor) this);
	}

	/**
	 * Returning false leaves any input event unhandled by this panel.
	 */
	@Override
	public boolean handleInput(InputEvent event, int pointer) {
		return false;
	}
}
