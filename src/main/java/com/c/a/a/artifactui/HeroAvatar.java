/*
 * Framed avatar box used by HeroInfoPanel: a single 80-pixel image centered over a background,
 * starting with a default drawable that the owner replaces or hides through the two setters.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.c.a.a.assets.AssetLoader;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.security.UiUtils;

class HeroAvatar extends Table {
	final HeroInfoPanel owner;
	Image avatarImage;

	public HeroAvatar(HeroInfoPanel owner) {
		this.owner = owner;
		AssetLoader assets = ServiceLocator.injector().getInstance(AssetLoader.class);
		Skin skin = assets.getSkin();

		this.setBackground(UiUtils.wrapDrawable(skin.newDrawable("bg_road_avatar_bg")));
		add(avatarImage = new Image(skin.getDrawable("avatar_dragon_red"), Scaling.fit)).center().size(80);
	}

	public void setAvatarDrawable(Drawable d) {
		avatarImage.setDrawable(d);
	}

	public void setAvatarVisible(boolean b) {
		// Hiding only the image leaves the frame background visible.
		avatarImage.setVisible(b);

	}
}
