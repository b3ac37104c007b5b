/*
 * Plays the scripted scene after the hero's defeat as an overlay on the battle stage.
 * showDefeatTip fades in a black layer, starts the music and reveals the centred hero; a tap then
 * starts the dragon's approach, and small Runnable steps chain showBillyTip, walkAway and
 * finishIntro, ending with cleanup after a fade-out. Every step is timed by scene2d actions, so
 * the sequence only advances while the overlay is acted on each frame.
 */
package com.game.screens;

import com.esotericsoftware.spine.AnimationStateData;
import com.c.a.a.assets.AnimationStateHolder;
import com.esotericsoftware.spine.Skeleton;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.artifactui.AnimatedActor;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DebugFlags;
import com.c.a.a.assets.ModeFlags;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.SpineCache;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.core.GameConfig;
import com.privodex.game.security.UiUtils;
import com.privodex.game.display.WrapLabel;
import com.privodex.game.widget.ImageWidget;
import com.privodex.game.widget.Marker;

class HeroIntroOverlay extends WidgetGroup implements Marker {
	final GameStage stage;
	Table infoTable;
	/**
	 * Looping sound for the dragon's approach, stopped and disposed by DragonSkillRunnable on
	 * arrival.
	 */
	Music moveMusic;
	AnimatedActor heroActor;
	Music bgmMusic;
	WrapLabel tipLabel;
	Image fadeImage;
	ImageWidget skipButton;
	AnimatedActor dragonActor;
	Label hintLabel;

	/**
	 * One listener shared by heroActor and skipButton, so tapping either starts the same sequence.
	 */
	ClickListener clickListener = new OverlayClickListener(this);

	/**
	 * Seconds the hint label has been visible; it only grows while the hint shows and is never
	 * reset.
	 */
	float elapsed;

	public HeroIntroOverlay(GameStage stage) {
		super();
		this.stage = stage;
		AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
		setSize(GameConfig.screenWidth, GameConfig.screenHeight);
		infoTable = new Table();
		infoTable.setBackground(UiUtils.toBackground(assets.getSkin().newDrawable("demo_top_bg")));
		infoTable.setSize(GameConfig.screenWidth-90, 140);
		bgmMusic = Gdx.audio.newMusic(Gdx.files.internal(DebugFlags.useOgg?"bgm_ohoshisama.ogg":"bgm_ohoshisama.mp3"));
		bgmMusic.setLooping(true);
		moveMusic = Gdx.audio.newMusic(Gdx.files.internal(DebugFlags.useOgg?"sounds/pet_move_kangaroo.ogg":"sounds/pet_move_kangaroo.mp3"));
		moveMusic.setLooping(true);
		tipLabel = new WrapLabel(BattleHelper.getText("tip_introduction"), assets.getMediumLabelStyle());
		tipLabel.setAlignment(Align.topLeft);
		tipLabel.setWrap(true);
		tipLabel.setFontScale(0.8f);
		tipLabel.setSpeed(30);
		tipLabel.start();
		tipLabel.setColor(Color.WHITE);
		infoTable.add(tipLabel).center().size(GameConfig.screenWidth-160, 100);
		// Centres the table horizontally and keeps its top 30 px below the overlay's top edge.
		infoTable.setPosition((getWidth()-infoTable.getWidth())/2, getHeight()-infoTable.getHeight()-30);
		fadeImage = new Image(assets.getBlackTexture());
		fadeImage.getColor().a = 0.0f;
		fadeImage.setFillParent(true);
		// Added first so the full-screen black layer draws beneath every other child while
		// covering the battle behind.
		addActor(fadeImage);
		addActor(infoTable);
		infoTable.setVisible(false);
		
		SpineCache cache = ServiceLocator.get().getInstance(SpineCache.class);
		AnimationStateData heroData = cache.getActor("hero_Alvis");
		AnimationStateHolder heroState = new AnimationStateHolder(heroData);
		heroState.setAnimation(0, "survive", true);
		// Offset 49,66 is about half of the 98x133 size, centring the skeleton; the -1000 position
		// hides the hero until FadeInRunnable centres it.
		heroActor = new AnimatedActor(assets.batches, new Skeleton(heroData.getSkeletonData()), heroState);
		heroActor.setOffset(49, 66);
		heroActor.setPosition(-1000, -1000);
		heroActor.setSize(98, 133);
		heroActor.addListener(clickListener);
		BattleHelper.setCharacterPose(heroActor.getModel(), false, false);
		skipButton = new ImageWidget();
		skipButton.setSize(196, 133);
		skipButton.addListener(clickListener);
		// At 196x133 the button shares the hero's centre but is twice as wide, giving a larger tap
		// area; the hero, added later, draws above it.
		skipButton.setPosition((GameConfig.screenWidth-skipButton.getWidth())/2, (GameConfig.screenHeight-skipButton.getHeight())/2);
		skipButton.setVisible(false);
		AnimationStateData dragonData = cache.getActor("red_fire_dragon");
		AnimationStateHolder dragonState = new AnimationStateHolder(dragonData);
		dragonState.setAnimation(0, "jump", true);
		dragonActor = new AnimatedActor(assets.batches, new Skeleton(dragonData.getSkeletonData()), dragonState);
		// Works out to 86x116, and the offset below to 43,58, its half.
		dragonActor.setSize(107-21, 174-58);
		dragonActor.setOffset(dragonActor.getWidth()/2, dragonActor.getHeight()/2);
		dragonActor.setPosition(-1000, -1000);
		dragonActor.setVisible(false);
		hintLabel = new Label(BattleHelper.getText("tip_tap_hero_cure"), assets.getMediumLabelStyle());
		hintLabel.setVisible(false);
		hintLabel.pack();
		hintLabel.setPosition((getWidth()-hintLabel.getWidth())/2, 30);
		addActor(hintLabel);
		addActor(skipButton);
		addActor(heroActor);
		addActor(dragonActor);
	}

	final void startDragonSkill() {
		// While the dragon stays visible, taps after the first do nothing here, so the sequence
		// and moveMusic start only once.
		if (!dragonActor.isVisible()) {
			moveMusic.play();
			hintLabel.setVisible(false);
			dragonActor.setVisible(true);
			// The dragon jumps to x=-50 at the hero's height, eases to 100 px left of the hero
			// over 5 s, performs its skill, waits 1 s, then triggers showBillyTip.
			SequenceAction action = Actions.sequence(Actions.moveTo(-50, heroActor.getY()), Actions.moveTo(heroActor.getX()-100, heroActor.getY(), 5.0f, Interpolation.pow2Out), Actions.run(new DragonSkillRunnable(this)),
					Actions.delay(1), Actions.run(new DragonSkillStartRunnable(this)));
			dragonActor.clearActions();
			dragonActor.addAction(action);
		}
	}

	final void showBillyTip() {
		heroActor.getState().setAnimation(0, "idle", true);
		tipLabel.showText(BattleHelper.getText("tip_hero_and_billy_go"));
		tipLabel.clearActions();
		// The tip stays 9 s before the walk-off; clearing first stops an earlier timer from also
		// firing.
		tipLabel.addAction(Actions.sequence(Actions.delay(9), Actions.run(new WalkAwayRunnable(this))));
	}

	final void walkAway() {
		// Both move at double animation speed to 300 px past the right edge in 2 s; only the
		// hero's sequence ends in FinishRunnable, so finishing runs once.
		heroActor.getState().setAnimation(0, "move", true).setTimeScale(2.0f);
		dragonActor.getState().setAnimation(0, "move", true).setTimeScale(2.0f);
		heroActor.addAction(Actions.sequence(Actions.moveTo(GameConfig.screenWidth+300, heroActor.getY(), 2.0f), Actions.run(new FinishRunnable(this))));
		dragonActor.addAction(Actions.moveTo(GameConfig.screenWidth+300, dragonActor.getY(), 2.0f));
	}
	
	final void finishIntro() {
		// Leaves intro mode and hides the stage's scrolling background before the overlay fades
		// out over 1 s.
		ModeFlags.clearMode();
		GameState.introMode = false;
		stage.hud.setVisible(false);
		addAction(Actions.sequence(Actions.fadeOut(1.0f), Actions.run(new CleanupRunnable(this))));
	}

	/**
	 * Clearing fadeImage actions lets a repeat call restart the fade sequence instead of running a
	 * second one alongside.
	 */
	public void showDefeatTip() {
		infoTable.setVisible(true);
		fadeImage.clearActions();
		tipLabel.showText(BattleHelper.getText("tip_hero_defeat_by_lord"));
		// Black fades in over 2 s, music starts, and 2 s later FadeInRunnable reveals the hero, 4
		// s in all.
		fadeImage.addAction(Actions.sequence(Actions.fadeIn(2), Actions.run(new ShowMusicRunnable(this)), Actions.delay(2), Actions.run(new FadeInRunnable(this))));
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (hintLabel.isVisible()) {
			// Counting happens only from the hero's reveal until the first tap hides the hint.
			elapsed += delta;
			// after 15 seconds without a tap, point at the hero
			if (elapsed > 15 && !stage.app.getHud().isBubbleVisible()) {
				// The bubble targets the hero's bounds moved 50 px down; the isBubbleVisible check
				// keeps it from being reshown every frame.
				Rectangle rect = new Rectangle(heroActor.getX(), heroActor.getY(), heroActor.getWidth(), heroActor.getHeight());
				rect.y -= 50;
				stage.app.getHud().showBubbleAt(rect, false);
			}
		}
	}
}
