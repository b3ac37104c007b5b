/*
 * Avatar box used on each PetCardView. It has a skinned background and one fitted image that
 * starts as a placeholder drawable. setAvatar swaps or hides that image. When the highlighted flag
 * is set, draw renders the whole widget through the gray shader.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.c.a.a.assets.AssetLoader;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.widget.ScaledImage;
import com.privodex.game.shader.ShaderLib;
import com.privodex.game.security.UiUtils;

class PetAvatarWidget extends Table {

	public PetAvatarWidget(PetPickerDialog petPickerDialog) {
		dialog = petPickerDialog;
		Skin skin = ServiceLocator.get().getInstance(AssetLoader.class)
				.getSkin();
		this.setBackground(skin.getDrawable("avatar_bg"));

		add(avatarImage = new ScaledImage(
				skin.getDrawable("avatar_dragon_red"), Scaling.fit)).expand()
				.center().pad(2);

		UiUtils.stylize(this);
	}

	public void setAvatar(Drawable drawable) {
		// A null drawable only hides the image; the previous drawable stays set until a non-null
		// one arrives.
		if (drawable == null) {
			avatarImage.setVisible(false);
		} else {
			avatarImage.setVisible(true);
			avatarImage.setDrawable(drawable);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// PetCardView sets highlighted when the pet is still locked by prestige or has no levels.
		// The shader is reset to null right after drawing, so later actors in the same batch use
		// the default shader.
		if (highlighted) {
			batch.setShader(ShaderLib.gray);
			super.draw(batch, parentAlpha);
			batch.setShader(null);
		} else {
			super.draw(batch, parentAlpha);
		}
	}

	boolean highlighted;
	final PetPickerDialog dialog;
	ScaledImage avatarImage;
}
