/*
 * Full-screen intro panel with a dark background, a centered story label revealed at a typewriter
 * pace, a heading above it and a skip label at the lower right. Looping music starts in the
 * constructor. act grows the visible prefix from elapsed time. Once the text is complete, act sets
 * finished, which IntroTapListener checks, and if the music is still playing it stops and disposes
 * it and changes the skip label to the start-game text. Both listeners read bgm and finished
 * directly.
 */
package com.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DebugFlags;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.core.GameConfig;
import com.privodex.game.widget.LabelWidget;
import com.privodex.game.widget.Marker;

class IntroWidget extends WidgetGroup implements Marker {
    final IntroScreen owner;
    Image background;
    Label storyLabel;
    Label skipLabel;
    StringBuffer fullText;
    int visibleChars;
    float elapsed;
    boolean finished;
    /**
     * At 30 characters per second, 0.5 s shows 15 characters.
     */
    int charsPerSecond = 30;
    Music bgm;

    public IntroWidget(IntroScreen introScreen) {
        this.owner = introScreen;
        AssetLoader assets = ServiceLocator.instance().getInstance(AssetLoader.class);
        setFillParent(true);
        background = new Image(assets.getWhiteTexture());
        background.setColor(Color.valueOf("292828"));
        background.setFillParent(true);
        // The background takes taps for the whole panel; the story label is made untouchable below
        // so taps on it reach this listener.
        background.addListener(new IntroTapListener(this));
        addActor(background);
        storyLabel = new Label("", assets.getMediumLabelStyle());
        storyLabel.setSize(800f, 200f);
        storyLabel.setWrap(true);
        // 10 is libGDX Align.top | Align.left (2 | 8), so wrapped text grows down from the
        // top-left corner.
        storyLabel.setAlignment(10);
        storyLabel.setColor(Color.valueOf("d7d5d7"));
        storyLabel.setPosition((GameConfig.screenWidth - storyLabel.getWidth()) / 2f, (GameConfig.screenHeight - storyLabel.getHeight()) / 2f);
        // Lets taps pass through the label to the background listener.
        storyLabel.setTouchable(Touchable.disabled);
        addActor(storyLabel);
        float introLabelBaseY = storyLabel.getY();
        Label.LabelStyle introLabelStyle = new Label.LabelStyle(assets.getMediumFont(), Color.WHITE);
        introLabelStyle.background = assets.getSkin().newDrawable("text_deco");
        introLabelStyle.background.setBottomHeight(10f);
        Label introLabel = new Label(BattleHelper.getLocalizedText("text_game_introduce"), introLabelStyle);
        introLabel.setSize(420f, 60f);
        introLabel.setAlignment(1);
        // Centers the heading in the gap above the story label. On a 720-high screen the story
        // label's y is 260, so the heading's y is 200 + 260 + (260 − 60) / 2 = 560, centered in
        // the 460–720 gap.
        introLabel.setPosition((GameConfig.screenWidth - introLabel.getWidth()) / 2f, storyLabel.getHeight() + introLabelBaseY + (introLabelBaseY - introLabel.getHeight()) / 2f);
        addActor(introLabel);
        skipLabel = new LabelWidget(BattleHelper.getLocalizedText("text_skip"), assets.getMediumLabelStyle());
        skipLabel.setSize(120f, 40f);
        skipLabel.setAlignment(1);
        // pack replaces the 120×40 size with the label's preferred size, so the position below
        // uses the packed width.
        skipLabel.pack();
        skipLabel.setPosition(GameConfig.screenWidth - skipLabel.getWidth() - 20f, 20f);
        skipLabel.setColor(Color.valueOf("d7d5d7"));
        skipLabel.addListener(new SkipClickListener(this));
        addActor(skipLabel);
        // The intro text is formatted with the localized hero name filled in.
        fullText = new StringBuffer(BattleHelper.getFormattedText("tip_introduction", new Object[]{BattleHelper.getLocalizedText("text_hero_name")}));
        bgm = Gdx.audio.newMusic(Gdx.files.internal(DebugFlags.useOggAudio ? "sounds/scissors3.ogg" : "sounds/scissors3.mp3"));
        bgm.setLooping(true);
        bgm.play();
    }

    // Reveals the story text a few characters at a time; once done, stops the music
    @Override
    public void act(float delta) {
        elapsed += delta;
        // Computed from total elapsed time, not added per frame, so a long frame jumps ahead: 1.25
        // s gives 37 characters.
        this.visibleChars = (int) (elapsed * (float) charsPerSecond);
        if (this.visibleChars < this.fullText.length()) {
            storyLabel.setText(this.fullText.subSequence(0, this.visibleChars));
        } else {
            storyLabel.setText(this.fullText);
            finished = true;
            if (bgm.isPlaying()) {
                bgm.stop();
                bgm.dispose();
                skipLabel.setText(BattleHelper.getLocalizedText("text_start_game"));
            }
        }
        super.act(delta);
    }
}
