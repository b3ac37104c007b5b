/*
 * Group that draws a full-screen black sprite through a lighting shader behind its children.
 * drawChildren ends the stage batch, draws the backdrop with its own batch and the shader's light
 * uniform, then restarts the stage batch before drawing the children normally.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.HudManager;
import com.privodex.game.core.GameConfig;
import com.privodex.game.shader.LightShader;

public class ShadedBackdropGroup extends Group {

	private Sprite backdrop;
	float[] lightDirection = new float[] {0.5f, 0.5f, 0.2f};
	
	private SpriteBatch spriteBatch;
	private HudManager screenRef;
	
	public ShadedBackdropGroup(HudManager screen) {
		this.screenRef = screen;
		
		AssetLoader helper = ServiceLocator.get().getInstance(AssetLoader.class);
		helper.getSkin();
		
		backdrop = new Sprite(helper.getBlackTexture());
		backdrop.setSize(GameConfig.width, GameConfig.height);
		spriteBatch = helper.batch;
		
		setSize(GameConfig.width, GameConfig.height);
	}
	
	/**
	 * Positions are normalised by the group size with y flipped; for example, on a 480x800 group
	 * the point (240, 200) gives 0.5 and 0.75.
	 */
	public void setLightPosition(float x, float y, float z) {
		lightDirection[0] = x / getWidth();
		lightDirection[1] = 1 - y / getHeight();
		lightDirection[2] = z;
	}
	
	@Override
	protected void drawChildren(Batch batch, float parentAlpha) {
		batch.end();
		spriteBatch.setShader(LightShader.shader);
		spriteBatch.begin();
		
		LightShader.shader.setUniform3fv("u_light", lightDirection, 0, 3);
		
		// The backdrop is at most 60% opaque and fades with the group's alpha.
		backdrop.setAlpha(getColor().a * 0.6f);
		backdrop.draw(spriteBatch);
		
		spriteBatch.end();
		spriteBatch.setShader(null);
		batch.begin();
		
		super.drawChildren(batch, parentAlpha);
	}
}
