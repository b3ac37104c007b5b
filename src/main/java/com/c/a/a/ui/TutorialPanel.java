/*
 * Shows a modal dialogue overlay over a dim backdrop. show loads the dialogue lines for a group id
 * from GameProfile, adds the panel to the scene and shows the first line. The backdrop and both
 * labels share one StoryClickListener built with this panel. advance shows each line's translated
 * text and swaps the left and right portraits to the skeletons named by the line's resource ids.
 * Once every line is shown and the delay has passed, finish removes the panel and posts onFinish.
 * act accumulates the elapsed time that gates advance.
 */
package com.c.a.a.ui;

import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationStateData;
import com.c.a.a.assets.AnimationStateHolder;
import com.esotericsoftware.spine.Skeleton;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.c.a.a.artifactui.AnimatedActor;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.HudManager;
import com.c.a.a.assets.SpineCache;
import com.game.data.DialogueLine;
import com.game.data.ResInfo;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.core.GameConfig;
import com.privodex.game.core.TextProvider;
import com.engine.base.scene.Scene;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;

import java.util.ArrayList;

public class TutorialPanel extends Group {
	private HudManager context;

	private Table table;

	private Label tipLabel;
	private ArrayList<DialogueLine> steps;
	private int stepIndex;
	private int groupId;
	private Runnable onFinish;
	private float delay;
	
	private float elapsed;

	private SpriteBatch batch;

	private Rectangle bounds = new Rectangle(400, 300, 100, 100);

	private float alpha = 0.9f;

	float[] tint = new float[] { 0.5f, 0.5f, 0.2f };

	private ClickListener clickListener = new StoryClickListener(this);

	private AnimatedActor leftHero;
	private AnimatedActor rightHero;
	private Sprite background;

	public TutorialPanel(HudManager context) {
		super();
		this.context = context;
		this.setSize(GameConfig.width, GameConfig.height);
		build();
	}

	private void build() {
		AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);

		Skin skin = assets.getSkin();
		background = new Sprite(assets.getBlackTexture());
		batch = assets.batch;

		Image image = new Image(assets.getBlackTexture());
		image.setFillParent(true);
		// At alpha 0.7 and filling the parent, the backdrop dims the scene and catches taps
		// anywhere on the panel.
		image.getColor().a = 0.7f;
		image.addListener(clickListener);
		addActor(image);
		table = new Table();
		table.setSize(1000, 160);

		// Both portraits start on the same skeleton data, each with its own Skeleton instance so
		// they animate on their own; advance replaces them line by line.
		AnimationStateData skeletonData = ServiceLocator.get().getInstance(SpineCache.class).getActor("hero_Alvis_white");

		leftHero = new AnimatedActor(assets.batches, new Skeleton(skeletonData.getSkeletonData()), new AnimationStateHolder(skeletonData));
		leftHero.setOffset(49, 66);
		leftHero.getState().setAnimation(0, "idle", true);
		leftHero.setPosition(30, 100);

		rightHero = new AnimatedActor(assets.batches, new Skeleton(skeletonData.getSkeletonData()), new AnimationStateHolder(skeletonData));
		rightHero.setOffset(49, 66);
		rightHero.getState().setAnimation(0, "idle", true);
		// The right portrait sits at the table width minus 100, which is x 900 for the 1000-wide
		// table.
		rightHero.setPosition(table.getWidth() - 100, 100);

		table.addActor(leftHero);
		table.addActor(rightHero);

		tipLabel = new Label("", new Label.LabelStyle(assets.getMediumFont(), Color.WHITE));
		tipLabel.setWrap(true);
		tipLabel.setAlignment(Align.topLeft);
		tipLabel.setFontScale(0.8f);
		tipLabel.setText("");
		tipLabel.addListener(clickListener);
		table.add(tipLabel).width(700).height(120).left();
		Label tapLabel = new Label(BattleHelper.getString("tip_tap_to_next"), new Label.LabelStyle(assets.getMediumFont(), Color.WHITE));
		tapLabel.addListener(clickListener);
		tapLabel.setFontScale(0.6f);
		tapLabel.setPosition(880, 10);
		table.addActor(tapLabel);

		table.setBackground(skin.getDrawable("dlg_black_bg"));
		// Centres the table horizontally, 60 up from the bottom; for a width of 1280, x is (1280 -
		// 1000) / 2 = 140.
		table.setPosition((GameConfig.width - table.getWidth()) / 2, 60);

		addActor(table);
	}

	public void advance() {
		// Close once every line was shown and the delay has passed.
		if (steps == null || (stepIndex >= steps.size() && elapsed > delay)) {
			finish();
		} else if (elapsed > delay || stepIndex == 0) {
			DialogueLine step = steps.get(stepIndex);

			String msg = step.text;
			// If translation throws, the stack trace is printed and the raw text is shown.
			try {
				msg = ServiceLocator.get().getInstance(TextProvider.class).translate(step.text);
			} catch (Exception e) {
				e.printStackTrace();
			}
			tipLabel.setText(msg);
			if (step.leftRes == 0) {
				leftHero.setVisible(false);
			} else {
				// A skeleton is rebuilt only when the resource id changes. The id is recorded even
				// when resConfig has no entry, and then the previous skeleton stays and is shown.
				if (leftHeroId != step.leftRes) {
					GameProfile gameData = ServiceLocator.get().getInstance(GameProfile.class);
					leftHeroId = step.leftRes;
					ResInfo resInfo = gameData.resConfig.get(leftHeroId);
					if (resInfo != null) {
						AnimationStateData skeletonData = ServiceLocator.get().getInstance(SpineCache.class).getActor(resInfo.skeleton);

						AnimationStateHolder state = new AnimationStateHolder(skeletonData);
						Animation idleAnimation = skeletonData.getSkeletonData().findAnimation("idle");
						// Spine's findAnimation returns null when the skeleton has no idle
						// animation; the state is then left with no track set.
						if (idleAnimation != null) {
							state.setAnimation(0, idleAnimation, true);
						}

						leftHero.setState(state);
						leftHero.setModel(new Skeleton(skeletonData.getSkeletonData()));
						// Hero setup runs only for skeleton names that start with "hero".
						if (resInfo.skeleton.startsWith("hero")) {
							BattleHelper.setupHeroSkeleton(leftHero.getModel());
						}
					}
				}
				leftHero.setVisible(true);
			}
			if (step.rightRes == 0) {
				rightHero.setVisible(false);
			} else {
				if (rightHeroId != step.rightRes) {
					GameProfile gameData = ServiceLocator.get().getInstance(GameProfile.class);
					rightHeroId = step.rightRes;
					ResInfo info = gameData.resConfig.get(rightHeroId);
					if (info != null) {
						AnimationStateData skeletonData = ServiceLocator.get().getInstance(SpineCache.class).getActor(info.skeleton);

						AnimationStateHolder state = new AnimationStateHolder(skeletonData);
						Animation idleAnimation = skeletonData.getSkeletonData().findAnimation("idle");
						if (idleAnimation != null) {
							state.setAnimation(0, idleAnimation, true);
						}

						rightHero.setState(state);
						rightHero.setModel(new Skeleton(skeletonData.getSkeletonData()));
						// The right portrait is mirrored horizontally.
						rightHero.getModel().setFlipX(true);
						if (info.skeleton.startsWith("hero")) {
							BattleHelper.setupHeroSkeleton(rightHero.getModel());
						}
					}
				}
				rightHero.setVisible(true);
			}
			// Incremented only when a line was shown, so a tap during the delay repeats nothing.
			stepIndex++;

		}
	}
	
	public void show(Scene stage, int groupId, Runnable onFinish) {
		// A delay of 0 means any positive elapsed time allows advancing past the first line.
		this.show(stage, groupId, onFinish, 0);
	}

	public void show(Scene stage, int groupId, Runnable onFinish, float delay) {
		GameProfile gameData = ServiceLocator.get().getInstance(GameProfile.class);
		// If steps is null, the advance call below calls finish at once.
		this.steps = gameData.conversations.get(groupId);
		this.stepIndex = 0;
		this.groupId = groupId;
		this.onFinish = onFinish;
		this.delay = delay;
		stage.addActor(this);
		elapsed=0;
		advance();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		elapsed += delta;
	}

	public void finish() {
		remove();
		// onFinish is not run here; it is posted through the EventBus as event 1071.
		ServiceLocator.get().getInstance(EventBus.class).post(1071, onFinish);
	}
	
	@Override
	public boolean remove() {
		return super.remove();
	}

	/**
	 * Resource ids of the skeletons now in each portrait. They start at 0, the value that hides a
	 * portrait, so the first non-zero id always loads.
	 */
	private int leftHeroId;

	private int rightHeroId;
}
