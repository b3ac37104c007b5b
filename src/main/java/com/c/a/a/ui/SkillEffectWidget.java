/*
 * Full-screen overlay that plays one skill effect between two spine characters, the left one built
 * from the player's pet level (or dress) and the right one from the swordman level. The
 * constructor builds both characters, a 90% black dim layer and two looping beam actors. play()
 * looks the skill up by id, rebuilds either skeleton whose resource id has changed, lays out
 * beams, effect actor and animations by the skill's type, then pauses the game state. act() times
 * the effect and, after duration, calls cleanup(), which resumes the game state, removes the
 * widget and posts a message carrying the skill.
 */
package com.c.a.a.ui;

import com.c.a.a.assets.AnimationListener;
import com.esotericsoftware.spine.AnimationStateData;
import com.c.a.a.assets.AnimationStateHolder;
import com.esotericsoftware.spine.Skeleton;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.framework.core.service.ServiceLocator;
import com.game.data.AttackSkillInfo;
import com.game.data.HeroLevelInfo;
import com.game.data.PetLevel;
import com.game.data.ResInfo;
import com.c.a.a.system.MessageEvent;
import com.c.a.a.assets.AnimationCache;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.game.app.client.manager.Globals;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.SpineCache;
import com.game.screens.GameStage;
import com.game.app.client.util.SkeletonSetup;
import com.privodex.game.core.GameConfig;
import com.c.a.a.artifactui.AnimatedActor;
import com.privodex.game.widget.AnimationDrawable;
import com.privodex.game.widget.BeamActor;

public class SkillEffectWidget extends WidgetGroup {
  AnimatedActor leftSpine;
  AnimatedActor rightSpine;
  AnimatedActor effectActor;
  BeamActor leftBeam;
  BeamActor rightBeam;
  Image overlay;
  GameStage owner;
  /**
   * Resource id of the skeleton the left actor currently holds; play() compares it to skip
   * rebuilding an unchanged skeleton.
   */
  int leftStageId;
  /**
   * Same role as leftStageId, for the right actor and the swordman's resource id.
   */
  int rightStageId;
  /**
   * Seconds since the last play(); act() compares it with duration.
   */
  float elapsed;
  float duration;
  /**
   * Each handled skill type sets this to false in play(); act() runs cleanup() only while it is
   * false.
   */
  boolean finished;
  AnimationListener animationListener;
  /**
   * Skill looked up by play(); while non-null an effect is running, and cleanup() consumes it, so
   * resume and message happen once per play().
   */
  AttackSkillInfo pendingReward;

  public SkillEffectWidget(GameStage ref) {
    // Created before buildLayout() because buildLayout() registers it on the right actor's
    // animation state.
    animationListener = new DialogListener(this);
    owner = ref;
    setSize(GameConfig.screenWidth, GameConfig.screenHeight);
    buildLayout();
  }

  /**
   * Left actor takes the pet level's resource id and right actor the swordman level's rid; both
   * ids are stored so play() can detect changes. Children are added dim, beams, then actors, so
   * later ones draw on top.
   */
  private void buildLayout() {
    AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
    GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
    PetLevel petLevelInfo = profile.heroConfig.get(profile.player.getHeroLevel());
    HeroLevelInfo heroLevelInfo = profile.getSwordmanConfig().findById(profile.player.swordman.getLevel());
    SpineCache spineCache = ServiceLocator.get().getInstance(SpineCache.class);

    TextureAtlas atlas = assets.getAtlas("pack/fxv4.atlas");

    leftStageId = petLevelInfo.resId;
    rightStageId = heroLevelInfo.rid;

    AnimationStateData leftSpineData = spineCache.getActor(profile.resConfig.get(petLevelInfo.resId).skeleton);
    AnimationStateData rightSpineData = spineCache.getActor(profile.resConfig.get(heroLevelInfo.rid).skeleton);

    leftSpine = new AnimatedActor(
      assets.batches,
      new Skeleton(leftSpineData.getSkeletonData()),
      new AnimationStateHolder(leftSpineData)
    );

    rightSpine = new AnimatedActor(
      assets.batches,
      new Skeleton(rightSpineData.getSkeletonData()),
      new AnimationStateHolder(rightSpineData)
    );

    // Only the right actor's state reports animation events to the listener.
    rightSpine.getState().addListener(animationListener);
    leftSpine.getState().setAnimation(0, "prepare", true);

    SkeletonSetup.setupLeft(leftSpine.getModel());
    SkeletonSetup.setupRight(rightSpine.getModel());

    Image dim = new Image(assets.getSkin().getDrawable("color_black"));
    dim.setFillParent(true);
    dim.getColor().a = 0.9f;
    addActor(dim);

    // Both beams share this one looping 0.1 s-per-frame animation, each through its own drawable.
    Animation<TextureRegion> beamAnim = new Animation<>(0.1f, atlas.findRegions("two_punch_connect"), Animation.PlayMode.LOOP);

    leftBeam = new BeamActor(new AnimationDrawable(beamAnim), 90);
    rightBeam = new BeamActor(new AnimationDrawable(beamAnim), 90);
    addActor(leftBeam);
    addActor(rightBeam);

    addActor(leftSpine);
    addActor(rightSpine);
  }

  private void cleanup() {
    // The resume, widget removal and message run only while a skill is pending; clearing it
    // afterwards makes later calls only remove the effect actor and overlay.
    if (pendingReward != null) {
      owner.getApp().getGameState().resume();
      remove();

      MessageEvent event = MessageEvent.of(70);
      event.sender = pendingReward;
      owner.getApp().getGameState().removeSystem(event);
      pendingReward = null;
    }

    if (effectActor != null) {
      effectActor.remove();
    }
    if (overlay != null) {
      overlay.remove();
    }
  }

  final void resetEffect() {
    cleanup();
  }

  /**
   * An id with no skill sets pendingReward to null and returns before anything is shown or the
   * game paused. The spines are placed at source and target after the switch, and a type outside
   * 3001–3004 keeps the previous finished and duration values.
   */
  public void play(float sourceX, float sourceY, float targetX, float targetY, int sourceBullet) {
    GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
    PetLevel petLevelInfo = profile.heroConfig.get(profile.player.getHeroLevel());
    HeroLevelInfo heroLevelInfo = profile.getSwordmanConfig().findById(profile.player.swordman.getLevel());

    pendingReward = profile.attackSkills.get(sourceBullet);
    if (pendingReward == null) {
      return;
    }

    // The left beam first links source to target; some skill types below re-link or hide it.
    leftBeam.setVisible(true);
    leftBeam.connect(sourceX, sourceY, targetX, targetY);

    int targetStageId;
    int dressId = profile.player.dressId;

    // A nonzero dress id overrides the pet level's resource id for the left skeleton, e.g. dressId
    // 0 keeps petLevelInfo.resId.
    if (dressId != 0) {
      targetStageId = profile.dresses.get(dressId).resId;
    } else {
      targetStageId = petLevelInfo.resId;
    }

    // A new Skeleton and state are built only when the resource differs, and setupLeft is
    // reapplied to the new model.
    if (leftStageId != targetStageId) {
      ResInfo leftInfo = profile.resConfig.get(targetStageId);
      AnimationStateData leftSpineData = ServiceLocator.get().getInstance(SpineCache.class).getActor(leftInfo.skeleton);
      leftSpine.setModel(new Skeleton(leftSpineData.getSkeletonData()));
      leftSpine.setState(new AnimationStateHolder(leftSpineData));

      leftStageId = targetStageId;
      SkeletonSetup.setupLeft(leftSpine.getModel());
    }

    if (rightStageId != heroLevelInfo.rid) {
      ResInfo rightInfo = profile.resConfig.get(heroLevelInfo.rid);
      AnimationStateData rightSpineData = ServiceLocator.get().getInstance(SpineCache.class).getActor(rightInfo.skeleton);
      rightSpine.setModel(new Skeleton(rightSpineData.getSkeletonData()));
      rightSpine.setState(new AnimationStateHolder(rightSpineData));

      rightStageId = heroLevelInfo.rid;
      SkeletonSetup.setupRight(rightSpine.getModel());
    }

    switch (pendingReward.type) {
      // Right actor plays "skill" once; the effect sits centred at the top, and both beams meet at
      // its horizontal centre 150 above its bottom edge. On a 720×1280 screen the effect is at
      // (260, 1028) and the meeting point is (360, 1178).
      case 3001:
        rightSpine.getState().setAnimation(0, "skill", false);
        AnimationCache effectCache = ServiceLocator.get().getInstance(AnimationCache.class);

        if (effectActor == null) {
          AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);

          effectActor = new AnimatedActor(new AnimationDrawable(effectCache.getAnimation("bolt_yellow")));
          effectActor.setSize(200, 252);
          effectActor.setOrigin(Align.center);
          addActor(effectActor);
        }

        // Keeps the effect actor a child of this widget after cleanup() removed it.
        if (!effectActor.hasParent()) {
          addActor(effectActor);
        }

        effectActor.getDrawable().setAnimation(effectCache.getAnimation("bolt_yellow"));

        effectActor.setPosition(
          (getWidth() - effectActor.getWidth()) / 2,
          getHeight() - effectActor.getHeight() - 0
        );

        float x = effectActor.getX() + effectActor.getWidth() / 2;
        float y = effectActor.getY() + 150;

        leftBeam.setVisible(true);
        rightBeam.setVisible(true);
        leftBeam.connect(sourceX, sourceY, x, y);
        rightBeam.connect(targetX, targetY, x, y);

        finished = false;
        duration = 1;
        break;
      // Effect is packed to its preferred size and placed at bottom centre; the beams meet at its
      // centre x, 0.65 of its width above its bottom.
      case 3002:
        AnimationCache effectCache2 = ServiceLocator.get().getInstance(AnimationCache.class);
        finished = false;
        duration = 1;

        rightSpine.getState().setAnimation(0, "prepare", true);

        if (effectActor == null) {
          effectActor = new AnimatedActor(
            new AnimationDrawable(effectCache2.getAnimation("bolt_yellow")),
            Scaling.fill
          );
        }
        effectActor.pack();
        effectActor.getDrawable().setAnimation(effectCache2.getAnimation("bolt_yellow"));
        effectActor.setPosition((getWidth() - effectActor.getWidth()) / 2, 0);

        if (!effectActor.hasParent()) {
          addActor(effectActor);
        }

        float x2 = effectActor.getX() + effectActor.getWidth() / 2;
        float y2 = effectActor.getY() + effectActor.getWidth() * 0.65f;

        leftBeam.setVisible(true);
        rightBeam.setVisible(true);
        leftBeam.connect(sourceX, sourceY, x2, y2);
        rightBeam.connect(targetX, targetY, x2, y2);

        // The right actor is flipped when the target lies to the right of the beams' meeting
        // point.
        boolean flipRight = targetX > x2;
        rightSpine.getModel().setFlipX(flipRight);
        break;
      // No beams for this type: the effect starts at the source, vertically centred on sourceY,
      // and slides to x 1200 in 0.5 s while the right actor slides to x -100.
      case 3003:
        Globals.tracker.mark("tg_swordman");

        AnimationCache effectCache3 = ServiceLocator.get().getInstance(AnimationCache.class);
        finished = false;
        duration = 0.5f;

        rightSpine.getState().setAnimation(0, "attack_rush", false);
        rightSpine.getModel().setFlipX(false);

        if (effectActor == null) {
          AnimationDrawable anim = new AnimationDrawable(effectCache3.getAnimation("bullet_storm"));
          effectActor = new AnimatedActor(anim, Scaling.fit);
        }
        effectActor.getDrawable().setAnimation(effectCache3.getAnimation("bullet_storm"));

        if (!effectActor.hasParent()) {
          addActor(effectActor);
        }

        leftBeam.setVisible(false);
        rightBeam.setVisible(false);

        effectActor.setSize(220, 214);
        // Drops any slide still running from an earlier play() before restarting at the source.
        effectActor.clearActions();

        effectActor.setPosition(
          sourceX,
          sourceY - effectActor.getHeight() / 2
        );

        effectActor.addAction(
          Actions.moveTo(
            1200,
            effectActor.getY(),
            0.5f,
            Interpolation.pow2Out
          )
        );

        // This overrides the false set above, so the right actor ends up flipped while rushing.
        rightSpine.getModel().setFlipX(true);
        // The move starts from targetX because the setPosition after the switch runs before
        // actions are next advanced.
        rightSpine.addAction(
          Actions.moveTo(
            -100,
            targetY,
            0.5f,
            Interpolation.pow2Out
          )
        );

        ServiceLocator.get()
          .getInstance(MusicManager.class)
          .playSound("swordman_twopunch_storm.mp3");
        break;
      // Only the left beam shows, linking source directly to target for half a second.
      case 3004:
        finished = false;
        duration = 0.5f;

        rightSpine.getState().setAnimation(0, "skill", true);
        leftSpine.getState().setAnimation(0, "prepare", true);

        leftBeam.setVisible(true);
        rightBeam.setVisible(false);
        leftBeam.connect(sourceX, sourceY, targetX, targetY);
        break;
    }

    leftSpine.setPosition(sourceX, sourceY);
    rightSpine.setPosition(targetX, targetY);

    // Restarts the timer; the pause holds the game until cleanup() resumes it.
    elapsed = 0;
    owner.getApp().getGameState().pause();
  }

  @Override
  public void act(float delta) {
    // Children's actions advance before the timeout check, so effects run their final frame.
    super.act(delta);
    elapsed += delta;
    // With duration 1 cleanup starts on the first frame where elapsed exceeds one second, e.g.
    // after 61 frames of 1/60 s.
    if (elapsed > duration) {
      if (!finished) {
        cleanup();
      }
    }
  }
}
