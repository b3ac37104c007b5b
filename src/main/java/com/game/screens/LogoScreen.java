/*
 * Shows the startup logo, plays optional logo music and hands off to the next scene. setUp builds
 * the centred logo, a notice when save data is off, and an optional full-screen flash layer.
 * onShow starts a fade sequence; a runnable partway through fades the logo again and, through a
 * switch runnable, posts event 1002. Meanwhile act keeps pumping the AssetLoader, so loading moves
 * forward while the logo is shown. release disposes the textures, pixmap, font and music held in
 * fields.
 */
package com.game.screens;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.engine.base.scene.Scene;
import com.engine.base.scene.Layer;
import com.framework.core.service.ServiceLocator;
import com.game.client.main.MainGame;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DebugFlags;
import com.c.a.a.assets.GamePrefs;
import com.privodex.game.core.GameConfig;
import com.privodex.game.security.UiUtils;

public class LogoScreen
extends Scene 
{
	
	Texture logoTexture;
	Texture fallbackTexture;
	Texture flashTexture;
	Pixmap flashPixmap;
	
	Image logoImage;
	/**
	 * Non-null only while the flash is pending; onShow reads it to choose the longer logo delays.
	 */
	FlashActor flashActor;
	Table root;
	Music logoMusic;
	BitmapFont font;

	MainGame game;
	AssetLoader assets;
	
	
	public LogoScreen(MainGame game) {
		this.game = game;
		
		// setUp runs before assets is assigned; it uses only static AssetLoader members, so any
		// new code there that needs the assets field would see null.
		setUp();
		
		assets = ServiceLocator.instance().getInstance(AssetLoader.class);
	}


	private void setUp() {
		Layer container = new Layer();
		root = new LogoRoot(this);
		root.setFillParent(true);

		logoTexture = new Texture(Gdx.files.internal("textures/logo.png"));
		logoTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		logoImage = new Image(new TextureRegionDrawable(new TextureRegion(logoTexture)));
		// pack sizes the image to its texture, so the origin set next sits at the true centre.
		logoImage.pack();
		logoImage.setOrigin(logoImage.getWidth() / 2.0f, logoImage.getHeight() / 2.0f);
		
		root.add(logoImage).expand().center();

		// The save-data notice is centred horizontally, 60 px below the top edge, and uses the
		// font that getFont creates on first use.
		if(!DebugFlags.saveDataEnabled) {
			Label saveDataInfo = new Label("SaveData: false", new LabelStyle(getFont(), Color.WHITE));
			saveDataInfo.pack();
			saveDataInfo.setPosition((GameConfig.width - saveDataInfo.getWidth()) / 2.0f, GameConfig.height - saveDataInfo.getHeight() - 60.0f);
			root.addActor(saveDataInfo);
		}
		String httpUrl = "http://www.game-server.example:8080/app/game/%s?versionCode=%s&versionName=%s&channelId=%s&tc=%d&hl=%d";
		if(httpUrl.contains("test")) {
			Label testInfo = new Label("use test URL", new LabelStyle(getFont(), Color.WHITE));
			testInfo.pack();
			testInfo.setPosition((GameConfig.width - testInfo.getWidth()) / 2.0f, GameConfig.height - testInfo.getHeight() - 160.0f);
			root.addActor(testInfo);
		}
		
		container.addActor(root);

		container.setSize(GameConfig.width, GameConfig.height);
		addLayer(container);
		
		FileHandle flashFh = Gdx.files.internal("textures/flash.png");
		
		// Without textures/flash.png no FlashActor is created, and onShow uses the shorter delays.
		if(flashFh.exists()) {
			// pad the flash image to power-of-two dimensions
			Pixmap image = new Pixmap(flashFh);
			int fw = image.getWidth();
			int fh = image.getHeight();
			// Example: a 600x400 flash gives a 1024x512 pixmap, and the image is copied into its
			// top-left corner.
			int f2w = MathUtils.nextPowerOfTwo(image.getWidth());
			int f2h = MathUtils.nextPowerOfTwo(image.getHeight());
			Pixmap pad = new Pixmap(f2w, f2h, image.getFormat());
			pad.drawPixmap(image, 0, 0, 0, 0, image.getWidth(), image.getHeight());
			// The source pixmap is not needed once it has been copied; the padded one is kept in
			// flashPixmap so that release can dispose it.
			image.dispose();
			flashTexture = new Texture(pad);
			flashPixmap = pad;
			// The region covers only the original fw by fh area, so the padding is never drawn.
			TextureRegion flashRegion = new TextureRegion(flashTexture, 0, 0, fw, fh);
			flashActor = new FlashActor(this, flashRegion);
			addLayer(flashActor);
		}
		
	}
	
	/**
	 * Builds the font on first use and caches it for both notice labels; release disposes it.
	 */
	private BitmapFont getFont() {
		if(font == null) {
			font = UiUtils.createFont(Gdx.files.internal(AssetLoader.fontPath), 20, null, new Color(0.0f, 0.0f, 0.0f, 0.75f), 1, 1);
		}
		
		return font;
	}
	
	@Override
	public void release() {
		// Each resource is disposed only if present and then set to null, so a second release
		// skips it.
		super.release();
		if(logoTexture != null) {
			logoTexture.dispose();
			logoTexture = null;
		}
		if(logoMusic != null) {
			logoMusic.dispose();
			logoMusic = null;
		}
		if(flashTexture != null) {
			flashTexture.dispose();
			flashTexture = null;
			// flashPixmap is set together with flashTexture in setUp, so it is disposed inside the
			// same check.
			flashPixmap.dispose();
			flashPixmap = null;
		}
		if(fallbackTexture != null) {
			fallbackTexture.dispose();
			fallbackTexture = null;
		}
		if(font != null) {
			font.dispose();
			font = null;
		}
	}

	
	@Override
	public void act(float delta) {
		// init() runs on every frame where update() reports true, before the stage's actions run.
		if(assets.update()) {
			assets.init();
		}
		super.act(delta);
	}

	
	@Override
	public void onShow() {
		super.onShow();
		// Music left from an earlier show is disposed first, so showing the screen again does not
		// stack a second player.
		if(logoMusic != null) {
			logoMusic.dispose();
			logoMusic = null;
		}
		if(GamePrefs.isMusicOn()) {
			String logoPath = DebugFlags.isAndroid ? "logo.ogg" : "logo.mp3";
			logoMusic = Gdx.audio.newMusic(Gdx.files.internal(logoPath));
			logoMusic.setVolume(GamePrefs.getMusicVolume());
			logoMusic.play();
		}
		
		// Clearing pending actions lets a repeated show restart the sequence instead of running
		// two sequences at once.
		logoImage.clearActions();
		
		SequenceAction sa;
		if(Gdx.app.getType() == ApplicationType.iOS) {
			// On iOS the logo does not fade in: it waits 1 s, or 3 s while a flash layer exists,
			// then runs LogoFadeOutRunnable.
			float iosDelay = flashActor == null ? 1.0f : 3.0f;
			sa = Actions.sequence(Actions.delay(iosDelay), Actions.run(new LogoFadeOutRunnable(this)), Actions.fadeOut(0.5f));
		} else {
			// Elsewhere the logo starts transparent, fades in over 0.5 s and holds for 2 s, or 6 s
			// with a flash. EndingFadeOutRunnable then adds a second fade that runs alongside the
			// trailing fadeOut. Example without a flash: the hand-off fires at 2.5 s.
			float enterDelay = flashActor == null ? 2.0f : 6.0f;
			sa = Actions.sequence(Actions.alpha(0.0f), Actions.fadeIn(0.5f, Interpolation.pow4In), Actions.delay(enterDelay), Actions.run(new EndingFadeOutRunnable(this)), Actions.fadeOut(0.5f));
		}
		logoImage.addAction(sa);
	}

}
