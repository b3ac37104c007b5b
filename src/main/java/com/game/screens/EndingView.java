/*
 * Ending view made of a full-screen background that takes clicks, a centred 800x200 wrapped label,
 * and a looping track that starts in the constructor. On each frame, act works out from the
 * elapsed time how many characters of the ending text to show. Once the whole text is shown it
 * sets finished and stops the music. EndingClickListener ignores clicks until finished is true.
 */
package com.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Align;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DebugFlags;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.widget.Marker;
import com.privodex.game.core.GameConfig;

class EndingView extends WidgetGroup implements Marker {
	
	Image background;
	Label textLabel;
	StringBuffer text;

	int charIndex;
	int charsPerSecond = 30;
	float elapsed;
	
	boolean finished;

	Music music;
	
	final EndingScreen screen;
	
	public EndingView(EndingScreen screen) {
		this.screen = screen;
		
		AssetLoader assets = ServiceLocator.instance().getInstance(AssetLoader.class);
		
		setFillParent(true);
		
		background = new Image(assets.getWhiteTexture());
		background.setColor(Color.valueOf("292828"));
		background.setFillParent(true);
		background.addListener(new EndingClickListener(this));
		addActor(background);
		
		textLabel = new Label("", assets.getMediumLabelStyle());
		textLabel.setSize(800.0f, 200.0f);
		textLabel.setWrap(true);
		textLabel.setAlignment(Align.top | Align.left);
		textLabel.setColor(Color.valueOf("d7d5d7"));
		textLabel.setPosition((GameConfig.width - textLabel.getWidth()) / 2.0f, (GameConfig.height - textLabel.getHeight()) / 2.0f);
		// The label ignores touches so that clicks pass through to the background and its
		// EndingClickListener.
		textLabel.setTouchable(Touchable.disabled);
		addActor(textLabel);
		
		// The hero's name is put into the ending text only once, here in the constructor.
		text = new StringBuffer(BattleHelper.getFormattedText("tip_ending_text", new Object[] { BattleHelper.getHeroName() }));
		
		music = Gdx.audio.newMusic(Gdx.files.internal(DebugFlags.isAndroid ? "sounds/scissors3.ogg" : "sounds/scissors3.mp3"));
		music.setLooping(true);
		music.play();
	}

	@Override
	public void act(float delta) {
		elapsed += delta;
		// Example: at 30 characters per second, 0.5 s elapsed gives charIndex 15, so the first 15
		// characters are shown.
		charIndex = (int)(elapsed * charsPerSecond);
		
		if(charIndex < text.length()) {
			textLabel.setText(text.subSequence(0, charIndex));
		} else {
			textLabel.setText(text);
			finished = true;
			// Every later frame also lands in this branch and sets the full text again; the
			// isPlaying check keeps stop and dispose for the frame where the track is still
			// playing.
			if(music.isPlaying()) {
				music.stop();
				music.dispose();
			}
		}
		
		super.act(delta);
	}
	
}
