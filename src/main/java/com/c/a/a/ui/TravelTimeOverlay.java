/*
 * Full-screen travel animation shown by the HUD: a dim backdrop, a pulsing line, 18 random streaks
 * and up to three spine characters running across the screen. show() starts one cycle, guarded by
 * started, recording the direction and either queueing the three audio files or starting the loop
 * music, then calls startTravel(). startTravel() refreshes skeletons, randomises streak tracks and
 * scripts each character's entry and exit; the left character's sequence ends in
 * TravelTimeEndTask, whose finish() updates player state, posts events and fades out.
 * TravelTimeResetTask then clears started and hides the popup, allowing the next show(). act()
 * polls audio loading and afterwards plays a tick sound about every four seconds.
 */
package com.c.a.a.ui;

import com.esotericsoftware.spine.AnimationStateData;
import com.c.a.a.assets.AnimationStateHolder;
import com.esotericsoftware.spine.Skeleton;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.artifactui.AnimatedActor;
import com.game.data.HeroConfig;
import com.game.data.HeroLevel;
import com.game.data.HeroLevelInfo;
import com.game.data.PetLevel;
import com.game.data.ResInfo;
import com.c.a.a.dialog.MainDialog;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.HudManager;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.SpineCache;
import com.game.app.client.util.SkeletonSetup;
import com.privodex.game.core.GameConfig;

public class TravelTimeOverlay extends WidgetGroup {
  AnimatedActor leftSpine;
  AnimatedActor rightSpine;
  /**
   * Third character for the player's companion; it has no skeleton until startTravel() finds a
   * companion.
   */
  AnimatedActor bonusSpine;
  ClickListener dismissListener;
  HudManager owner;
  /**
   * The 18 streak images; sizes are fixed at construction, tracks are reassigned on each
   * startTravel().
   */
  Array<Image> streaks;
  /**
   * Tick timer, only advanced once audio loading is done.
   */
  private float elapsed;
  Music loopMusic;
  Sound tickSound;
  Sound successSound;
  boolean started;
  /**
   * Travel direction for the current cycle; finish() also copies it into the player's foreign-land
   * and prestige flags.
   */
  boolean reverse;
  /**
   * True while the three audio files are being loaded; act() polls the loader until they arrive.
   */
  boolean audioPending;
  private int leftStageId;
  private int rightStageId;
  /**
   * Resource id of the companion skeleton, 0 when there is none.
   */
  private int bonusStageId;

  public TravelTimeOverlay(HudManager hud) {
    dismissListener = new TravelTimeClickListener(this);
    streaks = new Array<>();
    owner = hud;
    buildLayout();
    setFillParent(true);
  }

  private void buildLayout() {
    AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
    Skin skin = assets.getSkin();
    GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);

    Image dim = new Image(skin.getDrawable("color_black"));
    dim.setFillParent(true);
    dim.addListener(dismissListener);
    addActor(dim);

    // The line is 200 wider than the screen and placed at x -100, so it overhangs 100 on each
    // side; it stretches vertically to 1.4 over 0.5 s and back over 1 s, forever.
    Image line = new Image(skin.getDrawable("drag_line"));
    line.setSize(GameConfig.screenWidth + 200, 400);
    line.setOrigin(Align.center);
    line.setPosition(-100, (GameConfig.screenHeight - line.getHeight()) / 2);
    // Disabled so touches pass through to the dim image and its listener.
    line.setTouchable(Touchable.disabled);
    line.addAction(Actions.forever(
      Actions.sequence(
        Actions.scaleTo(1f, 1.4f, 0.5f),
        Actions.scaleTo(1f, 1f, 1f)
      )
    ));
    addActor(line);

    TextureAtlas atlas = assets.getAtlas("pack/time_travel.atlas");
    TextureRegionDrawable aa = new TextureRegionDrawable(atlas.findRegion("aa"));
    TextureRegionDrawable bb = new TextureRegionDrawable(atlas.findRegion("bb"));
    TextureRegionDrawable cc = new TextureRegionDrawable(atlas.findRegion("cc"));
    TextureRegionDrawable dd = new TextureRegionDrawable(atlas.findRegion("dd"));
    TextureRegionDrawable ee = new TextureRegionDrawable(atlas.findRegion("ee"));

    Array<Drawable> streakDrawables = new Array<>();
    streakDrawables.add(aa);
    streakDrawables.add(bb);
    streakDrawables.add(cc);
    streakDrawables.add(dd);
    streakDrawables.add(ee);

    // Each streak gets one of the five regions at random, a width of 256–500, a height of 7–20 and
    // alpha 0.3–0.7; positions are set later in startTravel().
    for (int i = 0; i < 18; i++) {
      Image streak = new Image(streakDrawables.random(), Scaling.stretch);
      streak.setSize(MathUtils.random(256, 500), MathUtils.random(7, 20));
      streak.getColor().a = MathUtils.random(0.3f, 0.7f);
      streaks.add(streak);
      addActor(streak);
    }

    // Created empty so it has a fixed place among the children; startTravel() assigns a skeleton
    // only when a companion exists.
    bonusSpine = new AnimatedActor(assets.batches, null, null);
    addActor(bonusSpine);


    PetLevel petLevelInfo = profile.heroConfig.get(profile.player.getHeroLevel());
    ResInfo leftSpineInfo = profile.resConfig.get(petLevelInfo.resId);
    SpineCache spineCache = ServiceLocator.get().getInstance(SpineCache.class);
    leftStageId = leftSpineInfo.resId;
    AnimationStateData data = spineCache.getActor(leftSpineInfo.skeleton);
    leftSpine = new AnimatedActor(
      assets.batches,
      new Skeleton(data.getSkeletonData()),
      new AnimationStateHolder(data)
    );
    // The looping "move" animation plays at double speed; offsets are half the resource's width
    // and height.
    leftSpine.getState().setAnimation(0, "move", true).setTimeScale(2f);
    leftSpine.setOffset(
      leftSpineInfo.width / 2.0f,
      leftSpineInfo.height / 2.0f
    );

    SkeletonSetup.setupLeft(leftSpine.getModel());

    HeroLevelInfo heroLevelInfo = profile.getSwordmanConfig().findById(profile.player.swordman.getLevel());
    ResInfo rightSpineInfo = profile.resConfig.get(heroLevelInfo.rid);
    rightStageId = rightSpineInfo.resId;
    data = spineCache.getActor(rightSpineInfo.skeleton);
    rightSpine = new AnimatedActor(
      assets.batches,
      new Skeleton(data.getSkeletonData()),
      new AnimationStateHolder(data)
    );

    rightSpine.setOffset(
      rightSpineInfo.width / 2.0f,
      rightSpineInfo.height / 2.0f
    );

    rightSpine.getState().setAnimation(0, "move", true).setTimeScale(2f);
    SkeletonSetup.setupRight(rightSpine.getModel());

    addActor(leftSpine);
    addActor(rightSpine);
  }

  /**
   * Player flags follow the travel direction. foreignBoxTime is set to 60 * 720 = 43200 only while
   * it still holds -100, so later travels keep the running value. A reverse travel also unlocks
   * the companion's hero id when nonzero, then clears the companion.
   */
  final void finish() {
    GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
    profile.player.inForeignLand = reverse;
    // the swordsman's panel levels him (and shows his prestige) in the foreign land only
    profile.player.prestigeUnlocked = reverse;
    profile.player.addUnlock(16);
    profile.player.addUnlock(8);
    if (profile.player.foreignBoxTime == -100) {
      profile.player.foreignBoxTime = 60 * 720;
    }
    if (reverse) {
      if (profile.player.companion.heroId != 0) {
        profile.player.addUnlock(profile.player.companion.heroId);
      }
      profile.player.addUnlock(13);
      profile.player.companion.clear();
    }

    // Both events are posted with a null payload.
    ServiceLocator.get().getInstance(EventBus.class).post(1068, null);

    ServiceLocator.get().getInstance(EventBus.class).post(1007, null);

    MainDialog dialog = owner.getGame().getUi().mainPanel;
    if (dialog != null) {
      dialog.refreshAll();
    }

    // Drops the fade-in and any earlier fade so the 1.2 s fade-out starts cleanly, after which
    // TravelTimeResetTask re-arms the overlay.
    clearActions();
    addAction(Actions.sequence(
      Actions.fadeOut(1.2f, Interpolation.pow3In),
      Actions.run(new TravelTimeResetTask(this))
    ));
  }

  @Override
  public void act(float delta) {
    super.act(delta);

    // While loading, only the loader is polled, so tickSound is never played before it is fetched.
    if (audioPending) {
      AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
      // Each call advances loading; once it reports true all three files are fetched, the music
      // set to loop and started.
      if (assets.update()) {
        audioPending = false;
        loopMusic = assets.get("sounds/travel_time_loop.mp3", Music.class);
        loopMusic.setLooping(true);
        tickSound = assets.get("sounds/travel_time_tick.mp3", Sound.class);
        successSound = assets.get("sounds/travel_time_success.mp3", Sound.class);
        startLoopMusic();
      }
    } else {
      elapsed += delta;
      // Every time more than 4 s accumulate the timer resets and one tick plays, muted when sound
      // is off.
      if (elapsed > 4) {
        elapsed = 0;
        MusicManager mm = ServiceLocator.get().getInstance(MusicManager.class);
        if (mm.getSoundEnabled()) {
          tickSound.play(
            mm.getSoundVolume()
          );
        }
      }
    }
  }

  /**
   * Music plays only when enabled. Setting elapsed to 4 makes the next act() exceed the threshold,
   * e.g. 4 + 0.016, so the first tick plays at once.
   */
  private void startLoopMusic() {
    MusicManager mm = ServiceLocator.get().getInstance(MusicManager.class);
    if (mm.getMusicEnabled()) {
      loopMusic.setVolume(mm.getMusicVolume());
      loopMusic.play();
    }
    elapsed = 4;
  }

  public void stopMusic() {
    // Music exists only after loading finished, hence the null check.
    if (loopMusic != null) {
      loopMusic.stop();
    }
  }

  /**
   * Must run after the skeletons exist; each call rebuilds the whole scripted motion, so calling
   * again restarts the cycle.
   */
  public void startTravel(boolean shouldReverse) {
    GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);

    // Characters are parked far off-screen until their sequences' first instant moveTo places
    // them.
    leftSpine.setPosition(-1000, -10000);
    rightSpine.setPosition(-2000, -10000);
    bonusSpine.setPosition(-2000, -10000);

    // Shared baseline for all characters, e.g. (1280 - 133) / 2 = 573.5 on a 1280-high screen.
    float line = (GameConfig.screenHeight - 133) / 2;

    PetLevel petLevelInfo = profile.heroConfig.get(profile.player.getHeroLevel());
    HeroLevelInfo heroLevelInfo = profile.getSwordmanConfig().findById(profile.player.swordman.getLevel());

    int targetleftSpineStageId;
    int dressId = profile.player.dressId;
    // As in the skill widget, a nonzero dress id chooses the left skeleton's resource over the pet
    // level's.
    if (dressId != 0) {
      targetleftSpineStageId = profile.dresses.get(dressId).resId;
    } else {
      targetleftSpineStageId = petLevelInfo.resId;
    }
    // Skeletons are rebuilt only on a changed resource id; a rebuilt actor needs its "move"
    // animation, speed, offset and side setup set again.
    if (leftStageId != targetleftSpineStageId) {
      leftStageId = targetleftSpineStageId;
      ResInfo info = profile.resConfig.get(targetleftSpineStageId);
      AnimationStateData layersSkeletonData = ServiceLocator.get().getInstance(SpineCache.class).getActor(info.skeleton);

      leftSpine.setModel(new Skeleton(layersSkeletonData.getSkeletonData()));
      leftSpine.setState(new AnimationStateHolder(layersSkeletonData));
      leftSpine.getState().setAnimation(0, "move", true).setTimeScale(2f);
      leftSpine.setOffset(info.width / 2.0f, info.height / 2.0f);
      SkeletonSetup.setupLeft(leftSpine.getModel());
    }

    if (rightStageId != heroLevelInfo.rid) {
      rightStageId = heroLevelInfo.rid;
      ResInfo info = profile.resConfig.get(heroLevelInfo.rid);
      AnimationStateData bodySkeletonData = ServiceLocator.get().getInstance(SpineCache.class).getActor(info.skeleton);
      rightSpine.setModel(new Skeleton(bodySkeletonData.getSkeletonData()));
      rightSpine.setState(new AnimationStateHolder(bodySkeletonData));
      rightSpine.getState().setAnimation(0, "move", true).setTimeScale(2f);
      rightSpine.setOffset(info.width / 2.0f, info.height / 2.0f);
      SkeletonSetup.setupRight(rightSpine.getModel());
    }

    int bonusHeroId = profile.player.companion.heroId;
    // With no companion (id 0), the bonus spine is left with no skeleton. A pet without a current
    // level falls back to its first level, whose rangeDamage value is used as the resource id.
    if (bonusHeroId != 0) {
      HeroConfig heroConfig = profile.pets.get(bonusHeroId);
      HeroLevel heroLevel = heroConfig.getCurrentLevel();
      if (heroLevel == null) {
        heroLevel = heroConfig.levels.get(0);
      }
      int targetStageId = heroLevel.rangeDamage;
      if (bonusStageId != targetStageId) {
        bonusStageId = targetStageId;
        ResInfo info = profile.resConfig.get(targetStageId);
        AnimationStateData bonusSkeletonData = ServiceLocator.get().getInstance(SpineCache.class).getActor(info.skeleton);
        bonusSpine.setModel(new Skeleton(bonusSkeletonData.getSkeletonData()));
        bonusSpine.setState(new AnimationStateHolder(bonusSkeletonData));
        bonusSpine.getState().setAnimation(0, "move", true).setTimeScale(2f);
        // The companion is drawn 15 higher than its half-height offset.
        bonusSpine.setOffset(info.width / 2.0f, info.height / 2.0f + 15.0f);
      }
    } else {
      // Resetting to 0 makes a later companion always rebuild its skeleton.
      bonusStageId = 0;
      bonusSpine.setModel(null);
      bonusSpine.setState(null);
    }

    // Band the full screen width wide and 200 high, centred on screen; since x 100 lies inside it,
    // the test below checks whether gapY is within 100 of the vertical centre.
    Rectangle rect = new Rectangle();
    rect.setSize(GameConfig.screenWidth, 200);
    rect.setCenter(GameConfig.screenWidth / 2, GameConfig.screenHeight / 2);

    float gapY;
    for (int ii = 0; ii < streaks.size; ii++) {
      Image streak = streaks.get(ii);
      float startX;
      float endX;

      // Forward streaks start right of the screen and end past the left edge by their own width
      // plus 300–1600; reverse streaks run the other way.
      if (!shouldReverse) {
        startX = GameConfig.screenWidth + MathUtils.random(1300);
        gapY = MathUtils.random(100, GameConfig.screenHeight - 100);
        endX = -streak.getWidth() - MathUtils.random(300, 1600);
      } else {
        startX = -streak.getWidth() - MathUtils.random(300, 1600);
        gapY = MathUtils.random(100, GameConfig.screenHeight - 100);
        endX = GameConfig.screenWidth + streak.getWidth() + MathUtils.random(300, 1000);
      }

      // Most streaks inside the central band get pushed out of it
      if (rect.contains(100, gapY)) {
        if (MathUtils.randomBoolean(0.6f)) {
          float off = rect.height / 2;
          // Shift is half the band, 100, away from centre; on a 1280-high screen a y of 600 moves
          // to 500, outside the 540–740 band.
          gapY += (gapY < GameConfig.screenHeight / 2 ? -1 : 1) * off;
        }
      }

      // Each loop jumps back to the start instantly, then moves over a duration of 1–2 s chosen
      // once here; the y and duration stay fixed until the next startTravel().
      RepeatAction action = Actions.forever(
        Actions.sequence(
          Actions.moveTo(startX, gapY),
          Actions.moveTo(
            endX,
            gapY,
            MathUtils.random(1, 2f)
          )
        )
      );

      streak.setPosition(startX, gapY);
      // Clearing first stops the previous cycle's loop from running alongside the new one.
      streak.clearActions();
      streak.addAction(action);
    }

    // Characters are flipped when travelling forward, that is right to left.
    leftSpine.getModel().setFlipX(!shouldReverse);
    rightSpine.getModel().setFlipX(!shouldReverse);
    // Without a companion the bonus spine has no skeleton to turn.
    if (bonusSpine.getModel() != null) bonusSpine.getModel().setFlipX(!shouldReverse);
    float baseXLeft;
    float xRight;
    float xBonus;
    float exitXLeft;
    float exitXRight;
    float exitXBonus;

    // Reverse travel enters from the left and exits right; forward enters staggered 350, 400 and
    // 450 beyond the right edge and exits at x -300.
    if (shouldReverse) {
      baseXLeft = -300;
      xRight = -250;
      xBonus = -450;
      exitXLeft = GameConfig.screenWidth + 200;
      exitXRight = GameConfig.screenWidth + 200;
      exitXBonus = GameConfig.screenWidth + 150;
    } else {
      baseXLeft = GameConfig.screenWidth + 350;
      xRight = GameConfig.screenWidth + 400;
      xBonus = GameConfig.screenWidth + 450;

      exitXLeft = -300;
      exitXRight = -300;
      exitXBonus = -300;
    }

    leftSpine.clearActions();
    // The left character waits 3 s, exits over 3 s, then runs the end task, so finish() happens
    // about 6 s after start.
    leftSpine.addAction(
      Actions.sequence(
        Actions.moveTo(baseXLeft, line),
        Actions.delay(3f),
        Actions.moveTo(exitXLeft, line, 3f, Interpolation.pow2Out),
        Actions.run(new TravelTimeEndTask(this))
      )
    );

    rightSpine.clearActions();
    // The right character runs faster: 2.5 s wait and 2.5 s linear exit, with no end task.
    rightSpine.addAction(
      Actions.sequence(
        Actions.moveTo(xRight, line),
        Actions.delay(2.5f),
        Actions.moveTo(exitXRight, line, 2.5f, Interpolation.linear)
      )
    );

    bonusSpine.clearActions();
    bonusSpine.addAction(
      Actions.sequence(
        Actions.moveTo(xBonus, line),
        Actions.delay(3f),
        Actions.moveTo(exitXBonus, line, 3f, Interpolation.pow2Out)
      )
    );

    // Alpha restarts at 0 and the stale fade-out of a previous cycle is cleared before the 0.6 s
    // fade-in.
    clearActions();
    getColor().a = 0;
    addAction(Actions.fadeIn(
      0.6f,
      Interpolation.pow3InInverse
    ));
  }

  public void show(boolean shouldReverse) {
    // Calls while a cycle runs are ignored until TravelTimeResetTask clears started.
    if (!started) {
      started = true;
      reverse = shouldReverse;

      // Audio is loaded only the first time; later cycles reuse the fetched music and sounds.
      if (loopMusic == null) {
        audioPending = true;
        AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
        assets.load("sounds/travel_time_loop.mp3", Music.class);
        assets.load("sounds/travel_time_tick.mp3", Sound.class);
        assets.load("sounds/travel_time_success.mp3", Sound.class);
      } else {
        startLoopMusic();
      }

      startTravel(shouldReverse);
    }
  }

  public boolean isStarted() {
    return started;
  }
}
