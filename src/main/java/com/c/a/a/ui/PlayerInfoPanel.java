/*
 * Panel showing the player's avatar, level and hero name; it also catches Escape and Back to ask
 * the screen to confirm exit. refresh reads the profile. In the screen's alternate mode it uses
 * the swordman level and config, otherwise the hero level and hero config, then looks up the
 * avatar through the resource config. Until refresh runs, the panel shows placeholder text and the
 * default player avatar.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.game.data.ResInfo;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.security.UiUtils;
import com.privodex.game.widget.HitTarget;

public class PlayerInfoPanel extends Table implements HitTarget {

	final TopBar screen;
	
	Image avatar;
	Label levelLabel;
	Label tipLabel;
	
	public PlayerInfoPanel(TopBar screen) {
		this.screen = screen;
		
		AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
		Skin skin = assets.getSkin();
		
		setBackground(UiUtils.createBackground(skin.newDrawable("shadow_bg")));
		
		// Empty expanding cells on both sides centre the avatar and level, and the name row spans
		// all four columns.
		add().expandX();
		add(avatar = new Image(skin.getDrawable("avatar_player"), Scaling.fit)).size(50).pad(4);
		add(levelLabel = new Label("Lv.10", assets.getMediumLabelStyle())).padLeft(6);
		add().expandX();
		row();
		add(tipLabel = new Label(BattleHelper.getHeroName(), assets.getMediumLabelStyle())).colspan(4).expandX().fillX();
		tipLabel.setAlignment(Align.center);
		
		pad(4);
		UiUtils.register(this);
		BattleHelper.addClickListener(this);
	}
	
	@Override
	public Rectangle getBounds() {
		return UiUtils.getBounds((Actor) this);
	}

	@Override
	public boolean handleInput(InputEvent event, int keycode) {
		switch (keycode) {
		case Keys.ESCAPE:
		case Keys.BACK:
			event.stop();
			screen.confirmExit();
			return true;
		}
		
		// Other keys return false so they reach other handlers.
		return false;
	}

	public void refresh() {
		GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
		
		levelLabel.setText(BattleHelper.getFormattedText("tip_lv",
				new Object[] {screen.alternateMode ? profile.player.swordman.getLevel(): profile.player.getHeroLevel()}));
		
		tipLabel.setText(BattleHelper.getHeroName());
		
		// The config entry for the current level is read directly, while a missing resource entry
		// keeps the current avatar.
		int itemId = screen.alternateMode ? profile.getSwordmanConfig().findById(profile.player.swordman.getLevel()).rid:
				profile.heroConfig.get(profile.player.getHeroLevel()).resId;
		
		ResInfo res = profile.resConfig.get(itemId);
		if (res != null) {
			Skin skin = ServiceLocator.get().getInstance(AssetLoader.class).getSkin();
			avatar.setDrawable(skin.getDrawable(res.avatar));
		}
	}
}
