/*
 * Builds the top-right action bar as a row of challenge, settings and feedback buttons that share
 * one dispatching listener. The challenge button starts visible in a 60-wide cell only when the
 * hero can level up or has reincarnated at least once. setExpanded later resizes and re-anchors
 * the bar, and the show methods swap the challenge button's up image among three preloaded icons.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.privodex.game.security.UiUtils;
import com.privodex.game.widget.ButtonWidget;

class ActionBarTable extends Table {
	
	final TopBar screen;
	
	ClickListener listener;
	
	Button challengeButton;
	Button settingButton;
	Button feedbackButton;
	
	Drawable challengeIcon;
	Drawable goldenIcon;
	Drawable mirrorIcon;
	
	public ActionBarTable(TopBar screen) {
		this.screen = screen;
		// One listener instance serves all three buttons and reads this table's button fields to
		// tell them apart.
		this.listener = new ActionBarClickListener(this);
		
		AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
		Skin skin = assets.getSkin();
		
		setBackground(UiUtils.createBackground(skin.newDrawable("shadow_bg")));
		defaults().expand().space(8).center();
		pad(0, 10, 0, 20);
		
		challengeIcon = skin.getDrawable("ic_vestige_challenge");
		goldenIcon = skin.getDrawable("ic_vestige_golden");
		mirrorIcon = skin.getDrawable("ic_vestige_mirror");
		
		GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
		
		boolean visible = profile.player.canHeroLevelUp() || profile.player.getReincarnationCount() > 0;
		
		// A zero-width cell keeps the hidden button from taking space in the row.
		add(challengeButton = new ButtonWidget(challengeIcon)).width(visible? 60: 0);
		add(settingButton = new ButtonWidget(skin.getDrawable("ic_setting")));
		add(feedbackButton = new ButtonWidget(skin.getDrawable("ic_feedback")));
		
		challengeButton.setVisible(visible);
		
		settingButton.addListener(listener);
		feedbackButton.addListener(listener);
		challengeButton.addListener(listener);
	}
	
	public void showGolden() {
		challengeButton.getStyle().up = goldenIcon;
	}
	
	/**
	 * Size is set before positioning because the position is computed from getWidth and getHeight;
	 * for example, an 800x480 screen with the expanded 260x100 size gives (530, 370).
	 */
	public void setExpanded(boolean value) {
		if (value) {
			setSize(260, 100);
			challengeButton.setVisible(true);
			getCell(challengeButton).width(60);
			padLeft(10);
			
			setPosition(screen.getWidth() - getWidth() - 10,
					screen.getHeight() - getHeight() - 10);
		} else {
			setSize(200, 100);
			padLeft(0);
			challengeButton.setVisible(false);
			getCell(challengeButton).width(0);
			setPosition(screen.getWidth() - getWidth() - 10,
					screen.getHeight() - getHeight() - 10);
		}
	}
	
	public void showChallenge() {
		challengeButton.getStyle().up = challengeIcon;
	}
	
	public void showMirror() {
		challengeButton.getStyle().up = mirrorIcon;
	}
}
