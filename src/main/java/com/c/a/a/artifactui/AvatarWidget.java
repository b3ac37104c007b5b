/*
 * Framed avatar picture for the progress bar: the skin's avatar background sits behind an image
 * fitted with Scaling.fit and padded by 2, and setAvatarDrawable swaps the picture later.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.c.a.a.assets.AssetLoader;
import com.framework.core.service.ServiceLocator;

class AvatarWidget extends Table {
	final WaveProgressBar parent;

	Image avatarImage;

	public AvatarWidget(WaveProgressBar owner) {
		this.parent = owner;

		Skin skin = ServiceLocator.getInjector()
				.getInstance(AssetLoader.class).getSkin();
		setBackground(skin.getDrawable("pb_avatar_bg"));
		// The image is kept in avatarImage so its drawable can be replaced without rebuilding the
		// table.
		add(avatarImage = new Image(skin.getDrawable("avatar_player"),
				Scaling.fit)).expand().center().pad(2);
	}

	public void setAvatarDrawable(Drawable drawable) {
		avatarImage.setDrawable(drawable);
	}
}
