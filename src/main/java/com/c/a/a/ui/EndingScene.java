/*
 * Ending screen that types out the ending text under a decorative top panel, then offers a choice
 * menu. The ending theme is only queued at build time. act polls the asset loader each frame until
 * the music is ready, then loops it, restarting it every 72 seconds. Taps on the panel area go to
 * EndingTapListener: a tap swaps the finished text for the menu, or asks for confirmation to
 * leave. refreshText replays the music, restarts the text and hides the menu.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.effect.BattleHelper;
import com.game.screens.GameStage;
import com.c.a.a.system.MessageEvent;
import com.privodex.game.core.GameConfig;
import com.privodex.game.display.WrapLabel;

public class EndingScene extends WidgetGroup {
    WrapLabel endingText;
    StatsPanel choiceMenu;
    Image topDecor;
    Image tapArea;
    Music bgMusic;
    boolean musicReady;
    float timer;
    ClickListener tapListener = new EndingTapListener(this);
    GameStage host;

    public EndingScene(GameStage p_host) {
        host = p_host;
        setSize(GameConfig.screenWidth, GameConfig.screenHeight);
        buildLayout();
    }

    private void buildLayout() {
        AssetLoader am = ServiceLocator.container().getInstance(AssetLoader.class);
        Skin skins = am.getSkin();
        topDecor = new Image(skins.newDrawable("ending_top_decobg"));
        topDecor.setSize(getWidth() - 40.0F, 200.0F);
        topDecor.setPosition((getWidth() - topDecor.getWidth()) / 2.0F, getHeight() - topDecor.getHeight() - 10.0F);
        addActor(topDecor);
        endingText = new WrapLabel(BattleHelper.getFormattedText("tip_ending_text2", new Object[]{BattleHelper.getHeroName()}), am.getMediumLabelStyle());
        // 10 is the libgdx alignment for top combined with left.
        endingText.setAlignment(10);
        endingText.setWrap(true);
        endingText.setFontScale(0.8F);
        endingText.setSpeed(20);
        endingText.setColor(Color.WHITE);
        endingText.setSize(1200.0F, 150.0F);
        endingText.setPosition((getWidth() - endingText.getWidth()) / 2.0F, getHeight() - endingText.getHeight() - 30.0F);
        addActor(endingText);
        Image tapNext = new Image(skins.getDrawable("ic_tap_next"));
        tapNext.pack();
        tapNext.setPosition(getWidth() - tapNext.getWidth() - 40.0F, topDecor.getY() + 10.0F);
        addActor(tapNext);
        tapArea = new Image();
        // This invisible image has the decor's bounds and takes taps over the whole text area. It
        // is added last so that it sits above the text and the tap icon.
        tapArea.setBounds(topDecor.getX(), topDecor.getY(), topDecor.getWidth(), topDecor.getHeight());
        tapArea.addListener(tapListener);
        addActor(tapArea);
        // The music is only queued here; act finishes loading it.
        am.load("sounds/game_maoudamashii_3_theme14.mp3", Music.class);
        musicReady = false;
    }

    final void showChoice() {
        // The menu is built on first use and then reused; updateStats refreshes it each time it is
        // shown.
        if (choiceMenu == null) {
            choiceMenu = new StatsPanel(this);
            choiceMenu.setSize(1200.0F, 170.0F);
            choiceMenu.setPosition((getWidth() - choiceMenu.getWidth()) / 2.0F, getHeight() - choiceMenu.getHeight() - 30.0F);
            addActor(choiceMenu);
        }

        choiceMenu.updateStats();
        choiceMenu.setVisible(true);
        endingText.setVisible(false);
    }

    private void playMusic() {
        // The timer resets even when music is off or not yet loaded, so act calls this again about
        // every 72 seconds.
        timer = 0.0F;
        if (bgMusic != null) {
            MusicManager soundManager = ServiceLocator.container().getInstance(MusicManager.class);
            bgMusic.setVolume(soundManager.getMusicVolume());
            if (soundManager.getMusicEnabled()) {
                // Stopping before play makes the track start again from the beginning.
                bgMusic.stop();
                bgMusic.play();
                MessageEvent gc = MessageEvent.of(78);
                ServiceLocator.container().getInstance(GameController.class).addSystem(gc);
            }
        }
    }

    public void refreshText() {
        // Until loading finishes, act starts the music itself, so only a loaded track is replayed
        // here.
        if (musicReady && bgMusic != null) {
            playMusic();
        }

        endingText.restart(BattleHelper.getFormattedText("tip_ending_text2", new Object[]{BattleHelper.getHeroName()}));
        endingText.setVisible(true);
        if (choiceMenu != null) {
            choiceMenu.setVisible(false);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        timer += delta;
        if (!musicReady) {
            AssetLoader am = ServiceLocator.container().getInstance(AssetLoader.class);
            // When update returns true, the queued music can be fetched.
            if (am.update()) {
                bgMusic = am.get("sounds/game_maoudamashii_3_theme14.mp3", Music.class);
                bgMusic.setLooping(true);
                musicReady = true;
                playMusic();
            }
        } else if (timer > 72.0F) {
            // Restart the theme once it has played through
            playMusic();
        }
    }
}
