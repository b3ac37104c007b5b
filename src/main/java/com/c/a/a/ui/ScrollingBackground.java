/*
 * Draws a level's scenery behind play: a flat coloured block above y=367, four TickerRow layers
 * and a strip of repeating 273-wide ground tiles. The constructor builds empty actors, and
 * setLevelData fills them from a ChapterInfo. scroll then moves every layer and the ground to a
 * position. scroll reads levelData.decoWidth, so setLevelData must be called first.
 */
package com.c.a.a.ui;

import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.game.data.ChapterInfo;
import com.game.data.SlotInfo;
import com.game.screens.GameStage;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.core.GameConfig;

public class ScrollingBackground extends WidgetGroup {
	GameStage host;
	ChapterInfo levelData;
	Image background;
	TickerRow layerNear;
	TickerRow layerMid;
	TickerRow layerFar;
	TickerRow layerFull;
	Array<Image> tiles = new Array<Image>();

	public ScrollingBackground(GameStage host) {
		this.host = host;

		// With transform off, the group skips its own matrix push, so its scale and rotation are
		// not applied to children.
		setTransform(false);

		// use skin.
		final Skin skin = ServiceLocator.getInjector().getInstance(AssetLoader.class).getSkin();

		// Main background.
		background = new Image(skin.getDrawable("block_white"));
		// height - 369 + 2 equals height - 367, so the block reaches from y=367 exactly to the top
		// edge.
		background.setSize(GameConfig.width, GameConfig.height - 369 + 2);
		background.setPosition(0, 367);
		addActor(background);

		layerNear = new TickerRow(this, 3, 0f);
		layerNear.setSize(GameConfig.width, 1000);
		layerNear.setPosition(0, 363);
		addActor(layerNear);

		layerMid = new TickerRow(this, 2, 0.2f);
		layerMid.setSize(GameConfig.width, 1000);
		layerMid.setPosition(0, 363);
		addActor(layerMid);

		layerFar = new TickerRow(this, 1, 1f);
		layerFar.setSize(GameConfig.width, 1000);
		layerFar.setPosition(0, 363);
		addActor(layerFar);

		layerFull = new TickerRow(this, 4, 1f);
		layerFull.setSize(GameConfig.width, GameConfig.height);
		layerFull.setPosition(0, 0);
		addActor(layerFull);

		// ground images.
		int itc = GameConfig.width / 273 + 2;
		// The tile count is integer division plus two spares. A width of 800 gives 4 tiles
		// spanning 1092, which still covers the screen when scroll shifts them left by up to 273.
		for (int i = 0; i < itc; i++) {
			Image img = new Image();
			img.setPosition(i * 273, 0);
			img.setTouchable(Touchable.disabled);
			// With no drawable yet this packs to zero size; setLevelData re-packs once the ground
			// is set.
			img.pack();
			tiles.add(img);
			addActor(img);
		}
	}

	public ChapterInfo getLevelData() {
		return levelData;
	}

	public void setLevelData(ChapterInfo data) {
		levelData = data;

		// background decorations.
		Array<SlotInfo> decorators = ServiceLocator.getInjector().getInstance(GameProfile.class).sceneDecorators.getSlots(data.sceneId);

		// All four layers get the same decorator slots, looked up by the scene id.
		layerFar.populate(data, decorators);
		layerMid.populate(data, decorators);
		layerNear.populate(data, decorators);
		layerFull.populate(data, decorators);

		// set background color.
		background.setColor(data.bgColor);

		// the ground.
		TextureAtlas spriteSheet = ServiceLocator.getInjector().getInstance(AssetLoader.class).getAtlas(data.decoRes);

		// One drawable from the level's atlas is shared by every ground tile.
		TextureRegionDrawable groundDrawable = new TextureRegionDrawable(spriteSheet.findRegion(data.ground));
		for (int i = 0; i < tiles.size; i++) {
			Image img = tiles.get(i);
			img.setDrawable(groundDrawable);
			img.pack();
		}
	}

	public void scroll(float pos) {
		layerFar.scroll(pos, levelData.decoWidth);
		layerMid.scroll(pos, levelData.decoWidth);
		layerNear.scroll(pos, levelData.decoWidth);
		layerFull.scroll(pos, levelData.decoWidth);

		// px ends up in (-273, 0]. Java's % keeps the sign of pos, so 300 gives 27, which is
		// shifted to -246, while -300 gives -27 and stays as it is.
		float px = pos % 273;
		if (px > 0) {
			px -= 273;
		}
		for (int i = 0; i < tiles.size; i++) {
			Image img = tiles.get(i);
			img.setX(i * 273 + px);
		}
	}
}
