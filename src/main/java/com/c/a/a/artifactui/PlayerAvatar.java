/*
 * Avatar tile that also acts as a key-navigable HitTarget. It draws an image over a frame
 * background, both replaceable, and can render through ShaderLib.overlayShader when useShader is
 * set. In handleInput, D-pad right tries to remove the hero panel's actionButton through
 * ActorRemover, and D-pad center simulates a click on the owner panel's click listeners.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.Scaling;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.effect.ActorRemover;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.widget.HitTarget;
import com.privodex.game.shader.ShaderLib;
import com.privodex.game.security.UiUtils;

class PlayerAvatar extends Table implements HitTarget {
	final SkillInfoPanel owner;
	SkillInfoPanel hero;
	Image avatarImage;
	boolean useShader;

	public PlayerAvatar(SkillInfoPanel owner, SkillInfoPanel hero) {
		super();
		this.owner = owner;
		this.hero = hero;
		AssetLoader assets = ServiceLocator.injector().getInstance(AssetLoader.class);
		Skin skin = assets.getSkin();

		setBackground(skin.getDrawable("avatar_bg"));

		add(avatarImage = new Image(skin.getDrawable("avatar_dragon_red"), Scaling.fit)).expand().center().pad(2);

		UiUtils.registerTarget(this);
	}

	@Override
	public boolean handleInput(InputEvent event, int keyCode) {
		if (keyCode == Keys.DPAD_RIGHT) {
			// The key counts as handled only if the removal succeeds; otherwise execution falls
			// through to return false.
			if (ActorRemover.tryRemove(hero.actionButton))
				return true;
		} else if (keyCode == Keys.DPAD_CENTER) {
			// Forward the press as a click at this avatar's center to the owner's click listeners
			Array<EventListener> listeners = owner.getListeners();
			for (int i = 0; i < listeners.size; i++) {
				EventListener listener = listeners.get(i);
				if (listener instanceof ClickListener) {
					// The synthetic event carries this avatar's center in stage coordinates, while
					// the local x and y passed to clicked are both 0.
					Rectangle bounds = UiUtils.getStageBounds(this);
					// The event is taken from the pool and returned right after the call, so a
					// listener must not keep a reference to it.
					InputEvent clickEvent = Pools.obtain(InputEvent.class);
					clickEvent.setListenerActor(hero);
					clickEvent.setStageX(bounds.x + bounds.width / 2);
					clickEvent.setStageY(bounds.y + bounds.height / 2);
					((ClickListener) listener).clicked(clickEvent, 0, 0);
					Pools.free(clickEvent);
				}
			}
			// DPAD_CENTER is reported as handled even when the owner has no ClickListener.
			return true;
		}
		return false;
	}
	
	@Override
	public Rectangle getBounds() {
		return UiUtils.getStageBounds(this);
	}
	
	public void setAvatarDrawable(Drawable d) {
		// A null drawable hides the image instead of clearing it, so the previous drawable stays
		// assigned.
		if(d == null)
			avatarImage.setVisible(false);
		else {
			avatarImage.setVisible(true);
			avatarImage.setDrawable(d);
		}
	}

	public void setFrameDrawable(Drawable drawable) {
		this.setBackground(drawable);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if(useShader) {
			// Resetting the shader to null afterwards returns the batch to its default shader for
			// the actors drawn next.
			batch.setShader(ShaderLib.overlayShader);
			super.draw(batch, parentAlpha);
			batch.setShader(null);
		} else {
			super.draw(batch, parentAlpha);
		}
	}
}
